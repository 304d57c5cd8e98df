/*
 * A second screen for addresses the page opens through openUrl. It loads the intent's "url" extra
 * in its own WebView with JavaScript on, and a plain WebViewClient keeps links inside it.
 * ChromeWebClient kind 2 handles window closing and DownloadHandler kind 1 handles downloads.
 * PageJobsTest shows that closing the window or pressing the close button finishes with RESULT_OK,
 * and that a download hands its URL to another activity.
 */
package com.speed.client;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.speed.shell.app.R;

import app.handlers.ChromeWebClient;
import app.handlers.ClickHandler;
import app.handlers.DownloadHandler;

// Shows the address in its intent's "url" extra, with a close button
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.close).setOnClickListener(new ClickHandler(1, this));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ChromeWebClient(2, this));
        webView.setDownloadListener(new DownloadHandler(this, 1));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
