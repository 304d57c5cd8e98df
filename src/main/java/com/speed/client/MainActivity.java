/*
 * Hosts the main WebView. On create it wires the page clients and the "SpeedPackage" bridge, reads
 * the saved history back once, and then opens the newest remembered domain or, failing that, the
 * first built-in one. Every opened domain goes into triedDomains, so loadFallback() steps through
 * R.array.domains one domain at a time. Page calls arrive on the bridge thread and are posted to
 * AppClient.handler. The file picker (888), login (10003) and download permission (1001) answer
 * through onActivityResult and onRequestPermissionsResult. apkUrl and updateDialog carry the
 * update from update() to onUpdateConfirmed().
 */
package com.speed.client;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.adjust.sdk.webbridge.AdjustBridge;
import com.speed.shell.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

import app.handlers.ActionRunnable;
import app.handlers.ActivityHolder;
import app.handlers.ChromeWebClient;
import app.handlers.ContextHolder;
import app.handlers.DomainHistory;
import app.handlers.DownloadHandler;
import app.handlers.LoginRunnable;
import app.handlers.PageWebViewClient;
import app.handlers.ProgressUpdate;
import app.handlers.UpdateDialog;
import app.handlers.UpdateHolder;
import common.Prefs;
import logging.Logger;
import share.ShareData;

public class MainActivity extends Activity {

    public View splashView;
    public RelativeLayout webContainer;
    public WebView webView;
    /**
     * Set while a file chooser is open. onActivityResult gives it the picked Uri, or null, and
     * then clears it, so each chooser is answered only once.
     */
    public ValueCallback fileCallback;
    /**
     * The address waiting on permission request 1001. It is cleared after the answer, whether the
     * permission was granted or not.
     */
    public String pendingDownloadUrl;
    /**
     * Becomes domain + "/?" for the most recently opened domain, and starts empty.
     */
    public String homeUrl = "";
    public boolean loadFailed;
    public long startTime;

    // The domains opened in this run, so that loadFallback() tries each built-in one once
    private final HashSet<String> triedDomains = new HashSet<>();
    /**
     * Written on the main thread by update() and read by onUpdateConfirmed(); a later update()
     * replaces both this and apkUrl.
     */
    private UpdateDialog updateDialog;
    private String apkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_main);
        splashView = findViewById(R.id.splashView);
        webContainer = findViewById(R.id.webContainer);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Multiple windows together with automatic window opening let page popups reach the chrome
        // client's onCreateWindow; PageJobsTest shows the popup being added to webContainer.
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new PageWebViewClient(1, this));
        webView.setWebChromeClient(new ChromeWebClient(1, this));
        webView.setDownloadListener(new DownloadHandler(this, 0));
        // Exposes the @JavascriptInterface methods of this activity to the page as
        // window.SpeedPackage; only annotated methods can be called from script.
        webView.addJavascriptInterface(this, "SpeedPackage");
        AdjustBridge.registerAndGetInstance(getApplication(), webView);

        // Locks on the class and checks ready so the saved history is loaded once per process.
        // Without the flag, a second onCreate would append every entry again.
        synchronized (DomainHistory.class) {
            if (!DomainHistory.ready) {
                // Prefs returns "" for a missing key, and "".split gives [""], which is why empty
                // pieces are skipped. For example, "a#@#b" gives [a, b].
                for (String entry : Prefs.getString("domain_history").split("#@#")) {
                    if (!entry.isEmpty()) {
                        DomainHistory.entries.add(entry);
                    }
                }
                DomainHistory.ready = true;
            }
        }
        String[] remembered = Prefs.getString("web_domain").split("#@#");
        String newest = remembered[remembered.length - 1];
        if (newest.isEmpty()) {
            loadFallback();
        } else {
            open(newest);
        }
    }

    private void open(String domain) {
        triedDomains.add(domain);
        homeUrl = domain + "/?";
        new LoginRunnable(this, domain, 1).run();
    }

    // Opens the next built-in domain not yet tried in this run
    public void loadFallback() {
        // Tries domains in array order. A remembered domain that is not in the array never blocks
        // an array entry. Once every built-in domain has been tried, nothing opens and homeUrl is
        // left untouched here.
        for (String domain : getResources().getStringArray(R.array.domains)) {
            if (!triedDomains.contains(domain)) {
                open(domain);
                return;
            }
        }
    }

    public void startDownload(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    // Downloads the APK on a background thread, then opens the installer on it and closes
    public void onUpdateConfirmed() {
        // Copies both fields into locals before the thread starts, so an update() that replaces
        // them later cannot change this download.
        UpdateDialog dialog = updateDialog;
        String url = apkUrl;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Returns -1 when the server sends no length; in that case every posted percent is
                // 0.
                long length = connection.getContentLengthLong();
                // Always the same cache file, so each download overwrites the previous one.
                File file = new File(getCacheDir(), "update.apk");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    int shown = -1;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Multiplies as a long before dividing so the result neither truncates nor
                        // overflows. For example, with length 50000 and done 8192, 819200 / 50000
                        // gives 16.
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        // Posts only when the whole percent changes, which sends about 101 updates
                        // to the main thread rather than one per 8 KB buffer.
                        if (percent != shown) {
                            shown = percent;
                            AppClient.handler.post(new ActionRunnable(3, new ProgressUpdate(dialog, percent)));
                        }
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FileProvider gives the installer a content: URI for the private cache file, and
                // the flag below grants it read access. The authority has to match a provider
                // declared as the package name + ".fileprovider".
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both calls are posted to the main thread in order, so the installer starts
                // before ActionRunnable kind 0 receives this activity. The update test then sees
                // the activity finishing.
                AppClient.handler.post(() -> startActivity(intent));
                AppClient.handler.post(new ActionRunnable(0, new ActivityHolder(this)));
            } catch (Exception e) {
                // A network or file error is only logged; the dialog is left as it is.
                Logger.log("MainActivity", "update download failed: " + e);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && fileCallback != null) {
            // A cancel, or a result with no data, reaches the page as null rather than an empty
            // array.
            Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
            // Cleared so that a later result with code 888 is not delivered to a callback that was
            // already answered.
            fileCallback = null;
        } else if (requestCode == 10003 && resultCode == RESULT_OK && data != null) {
            AppClient.handler.post(new LoginRunnable(this, data.getStringExtra("access_token"), 2));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001 && pendingDownloadUrl != null) {
            // grantResults can be empty if the request is interrupted, hence the length check. The
            // pending URL is dropped either way, so a refused download is never retried.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(pendingDownloadUrl);
            }
            pendingDownloadUrl = null;
        }
    }

    // The page's calls: they come on the bridge thread, so the work is posted to the main thread

    @JavascriptInterface
    public void lineLogin(String channelId) {
        // Kind 0 receives the channel id; PageJobsTest shows the login activity then starting for
        // result 10003.
        AppClient.handler.post(new LoginRunnable(this, channelId, 0));
    }

    // json: {title, text, url, images: [addresses]}
    @JavascriptInterface
    public void share(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ShareData share = new ShareData();
            // optString returns "" for a missing key, so title, text and url are never null.
            share.title = object.optString("title");
            share.text = object.optString("text");
            share.url = object.optString("url");
            JSONArray images = object.optJSONArray("images");
            // A missing or non-array "images" value leaves the list empty. Any JSONException drops
            // the whole share after it is logged.
            for (int i = 0; images != null && i < images.length(); i++) {
                share.images.add(Uri.parse(images.getString(i)));
            }
            share.host = new ContextHolder(this);
            AppClient.handler.post(new ActionRunnable(2, share));
        } catch (JSONException e) {
            Logger.log("MainActivity", "share: " + e.getMessage());
        }
    }

    @JavascriptInterface
    public void update(String url) {
        // Sets both fields inside the posted block, so apkUrl and updateDialog are only written on
        // the main thread that shows the dialog.
        AppClient.handler.post(() -> {
            apkUrl = url;
            updateDialog = new UpdateDialog(this);
            updateDialog.holder = new UpdateHolder(this);
            updateDialog.show();
        });
    }

    @JavascriptInterface
    public void openUrl(String url) {
        // WebActivity loads the address from the "url" extra.
        AppClient.handler.post(() -> startActivity(new Intent(this, WebActivity.class).putExtra("url", url)));
    }
}
