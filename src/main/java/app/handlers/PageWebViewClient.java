/*
 * WebView client for the main page (kind 1, owner MainActivity) and for popup children (kind 0,
 * owner a ChromeWebClient whose owner is MainActivity). Both kinds send links that are not http or
 * https to other apps. For the main page it injects package, device and push globals at page start
 * and finish. It tracks success or failure of the home URL through MainActivity's loadFailed and
 * homeUrl, and saves the domain of a successful home load to prefs. It also keeps the splash view
 * up for at least 2.5 seconds after startTime, and a home-page error switches to the fallback and
 * clears the in-memory domain list.
 */
package app.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.speed.client.AppClient;
import com.speed.client.MainActivity;

import java.util.ArrayList;

import common.DeviceInfo;
import common.Prefs;
import common.Storage;
import logging.Logger;

public final class PageWebViewClient extends WebViewClient {

    public final  int kind;
    public final Object owner;

    public PageWebViewClient(int i, Object obj) {
        this.   kind = i;
        this. owner = obj;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

        switch(this.kind){

            case 0:
                try {

                    String uri = webResourceRequest.getUrl().toString();
                    Logger.log("MainActivity", "" + uri);
                    // http and https stay in the WebView, with the default handling deciding the
                    // return value.
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                    }
                    // Non-web schemes are handed to other apps
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                      // A popup child reaches MainActivity through its owning ChromeWebClient.
                      MainActivity mainActivity = (MainActivity) ((ChromeWebClient)this.owner).owner;
                    mainActivity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // Any failure, such as no app for the scheme, falls back to default handling.
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }

            default:
                try {
                      String uri = webResourceRequest.getUrl().toString();
                    Logger.log("MainActivity", "" + uri);
                    // Unlike the popup branch, the main view also steps back in its history after
                    // handing the link off.
                    if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                         MainActivity mainActivity = (MainActivity) this.owner;
                        mainActivity.startActivity(intent);
                        ((MainActivity) this.owner).webView.goBack();
                    } else {
                        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                    }
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
                // Reached only after a hand-off; true keeps the WebView from loading the URL
                // itself.
                return true;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (kind) {
            case 1:

                super.onPageFinished(webView, url);
                String device = DeviceInfo.getDevice();
                String version = DeviceInfo.getVersion();
             ((MainActivity) owner).webView.evaluateJavascript(  "javascript:window.WgPackage = {name:'" + ((MainActivity) owner).getPackageName() + "', version:'" + version + "', device:'" + device + "'}", new PageScriptCallback(  0));
                    WebView  mainWebView = ((MainActivity) owner).webView;
                // pushId is cached in a static field and fetched only while it is empty, so an ID
                // that is missing at first is fetched again on the next finish.
                if (TextUtils.isEmpty(DeviceInfo.pushId)) {
                    DeviceInfo.pushId = MTCorePrivatesApi.getRegistrationId(AppClient.context);
                }
                mainWebView.evaluateJavascript("javascript:window.SpeedPackaeInit = {pushId:'" + DeviceInfo.pushId + "',isSpeedPackae:true, osType:2,pkgVersion:'" + version + "'}", new PageScriptCallback(1));

                MainActivity pageObj = (MainActivity) this.owner;

                // Only a load that has not failed, while the splash is still visible, records the
                // domain and times the splash; after the splash is hidden, later pages skip this.
                if (!pageObj.loadFailed && pageObj.splashView.getVisibility() == View.VISIBLE) {
                    // Only the exact home URL counts; any other URL goes straight to the splash
                    // timing.
                    if (TextUtils.equals(url, pageObj.homeUrl)) {
                        // Remembers the domain that loaded successfully
                        String domain;
                        String homeUrl = pageObj.homeUrl;
                        // The domain is everything before "/?", so base/?query gives base; a
                        // homeUrl without "/?" makes indexOf return -1, and substring throws.
                        domain = homeUrl.substring(0, homeUrl.indexOf("/?"));
                        ArrayList domains = DomainRegistry.domains;
                        // The domain is appended on every successful home load, so it can appear
                        // more than once.
                        domains.add(domain);
                        // The Storage instance's lock is held while the list is joined and
                        // written.
                        synchronized (Storage.getInstance()) {
                            try {
                                // Each entry is followed by "#@#", so [a, b] is stored as
                                // a#@#b#@#.
                                StringBuilder webDomainStr = new StringBuilder();
                                for (Object entry : domains) {
                                    webDomainStr.append(entry);
                                    webDomainStr.append("#@#");
                                }
                                Prefs.putString("web_domain", webDomainStr.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.log("launcheTime", "web加载结束onPageFinished: " + domain);
                    }

                    // Keeps the splash view up for at least 2.5 seconds
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsed = currentTimeMillis - pageObj.startTime;
                    if (elapsed < 2500) {

                        AppClient.handler.postDelayed(new ActionRunnable(1, this), 2500 - elapsed);

                    } else {
                        pageObj.splashView.setVisibility(View.GONE);
                    }
                }
                Logger.log("launcheTime", "web加载结束onPageFinished: " + (System.currentTimeMillis() - AppClient.launchTime));
                return;
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.kind) {
            case 1:
                super.onPageStarted(webView, str, bitmap);
                String device = DeviceInfo.getDevice();
                MainActivity mainActivity = (MainActivity) this.owner;
                mainActivity.webView.evaluateJavascript("javascript:window.WgPackage = {name:'" + mainActivity.getPackageName() + "', version:'" + DeviceInfo.getVersion() + "', device:'" + device + "'}", new PageScriptCallback( 2));
                // A new start of the home URL resets loadFailed, so a retry can pass the splash
                // check in onPageFinished.
                if (TextUtils.equals(str, mainActivity.homeUrl)) {
                    mainActivity.loadFailed = false;
                    return;
                }
                return;
            default:
                super.onPageStarted(webView, str, bitmap);

        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        switch (kind) {
            case 1:

                super.onReceivedError(webView, i, str, str2);

                Logger.log("launcheTime", "onReceivedError: " + str2);
                MainActivity mainActivity = (MainActivity) owner;
                // The home page failed: fall back and forget the stored domains
                if (TextUtils.equals(str2, mainActivity.homeUrl)) {
                    // loadFailed is set and homeUrl cleared, so the onPageFinished that follows
                    // for the failed page neither hides the splash nor records a domain.
                    mainActivity.loadFailed = true;
                    mainActivity.homeUrl = "";
                    mainActivity.loadFallback();
                    mainActivity.splashView.setVisibility(View.VISIBLE);

                    // Only the in-memory list is cleared; the web_domain preference written
                    // earlier stays as it is.
                    DomainRegistry.domains.clear();

                    return;
                }
                return;
            default:
                super.onReceivedError(webView, i, str, str2);
                return;
        }
    }
}
