/*
 * Robolectric tests for each job MainActivity does for its page: popups, external links, file
 * picking, downloads with and without permission, sharing, login, the APK update and WebActivity.
 * start() gives every test a fresh activity. bridge is the object the WebView exposes as
 * SpeedPackage, so calls arrive as the page would make them. Work posted to the main looper only
 * runs when idle() drains it, which is why each bridge call is followed by idle() before anything
 * is checked.
 */
package com.speed.client;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.speed.shell.app.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import app.handlers.UpdateDialog;

// The page's calls and the web engine's events: the test plays both, through what MainActivity joined to its WebView
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    private MainActivity activity;
    private ShadowActivity shadow;
    private ShadowWebView web;
    private MainActivity bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        web = shadowOf(activity.webView);
        // The registered interface is the activity itself, so this is the same object as activity,
        // reached the way the page reaches it.
        bridge = (MainActivity) web.getJavascriptInterface("SpeedPackage");
    }

    private static void idle() {
        // Runs everything queued on the main looper, including AppClient.handler posts, without
        // moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupOpensOverThePageAndClosesAgain() {
        assertTrue(activity.webView.getSettings().supportMultipleWindows());
        assertTrue(activity.webView.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        // onCreateWindow has to place the new WebView in this transport, which the message
        // carries, as platform window creation expects.
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // true means the popup was accepted and attached to webContainer; onCloseWindow on the
        // popup detaches it again.
        assertTrue(web.getWebChromeClient().onCreateWindow(activity.webView, false, true, message));
        WebView popup = transport.getWebView();
        assertSame(activity.webContainer, popup.getParent());
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertNull(popup.getParent());
    }

    @Test
    public void linkToAnotherAppIsHandedOnAndThePageGoesBack() {
        // A main-frame tel: link made with a user gesture; the remaining methods only complete the
        // interface.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("tel:123"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        // Lets the client go back after passing the link to another app; the check below expects
        // exactly one goBack.
        web.setCanGoBack(true);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, request));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:123", intent.getDataString());
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void pickedImageReachesThePageAndCancelGivesNull() {
        ArrayList<Uri[]> given = new ArrayList<>();
        WebChromeClient chrome = web.getWebChromeClient();
        // given collects each answer. true means the chooser was taken, and the picker starts for
        // result 888.
        assertTrue(chrome.onShowFileChooser(activity.webView, given::add, null));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(888, picker.requestCode);
        Uri image = Uri.parse("content://media/images/1");
        // receiveResult passes through MainActivity.onActivityResult, which is where fileCallback
        // is answered and cleared.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        // A second chooser reuses the same picker intent; its cancel must give null rather than an
        // empty array.
        chrome.onShowFileChooser(activity.webView, given::add, null);
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(image), Arrays.asList(given.get(0)));
        assertNull(given.get(1));
    }

    private ShadowDownloadManager download() {
        // Starts a 10-byte zip download through the listener MainActivity registered, then returns
        // the shadow used to count enqueued requests.
        web.getDownloadListener().onDownloadStart("https://a.test/file.zip", "", "", "application/zip", 10);
        return shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadWithThePermissionIsEnqueued() {
        // With the permission already granted, the request goes straight to DownloadManager
        // without being asked for.
        shadowOf(activity.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        ShadowDownloadManager downloads = download();
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://a.test/file.zip", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void downloadWaitsForThePermissionAndStopsWhenRefused() {
        // Without the permission, request 1001 is made and nothing is enqueued yet. A 0 in
        // grantResults grants it and the download is enqueued; a -1 refuses it, so the second
        // download never is.
        ShadowDownloadManager downloads = download();
        assertEquals(1001, shadow.getLastRequestedPermission().requestCode);
        assertEquals(0, downloads.getRequestCount());
        activity.onRequestPermissionsResult(1001, new String[]{READ_MEDIA_IMAGES}, new int[]{0});
        assertEquals(1, downloads.getRequestCount());
        download();
        activity.onRequestPermissionsResult(1001, new String[]{READ_MEDIA_IMAGES}, new int[]{-1});
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void shareOpensTheChooserForTextOrImages() {
        bridge.share("{\"title\":\"T\",\"text\":\"Hello\",\"url\":\"https://a.test\"}");
        idle();
        // The started activity is a chooser, and the real send intent sits inside it as
        // EXTRA_INTENT.
        Intent sent = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // text and url are joined with a newline; title does not become part of the text.
        assertEquals("Hello\nhttps://a.test", sent.getStringExtra(Intent.EXTRA_TEXT));
        // With images, the chooser carries ACTION_SEND_MULTIPLE and the URIs in order as
        // EXTRA_STREAM.
        bridge.share("{\"title\":\"T\",\"images\":[\"https://a.test/1.png\",\"https://a.test/2.png\"]}");
        idle();
        sent = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(Arrays.asList(Uri.parse("https://a.test/1.png"), Uri.parse("https://a.test/2.png")),
                sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void lineLoginTokenReachesThePageEscaped() {
        // Given the channel id, the login activity starts for result 10003 with its configuration
        // and parameters extras.
        bridge.lineLogin("1234");
        idle();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(10003, login.requestCode);
        assertEquals(LineAuthenticationActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.hasExtra("authentication_config") && login.intent.hasExtra("authentication_params"));
        // A cancel must not call the page at all, so nothing has been evaluated yet.
        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(web.getLastEvaluatedJavascript());
        // The token contains a quote and a newline; both must be escaped so the injected call
        // stays one valid string literal.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "a'b\nc"));
        idle();
        assertEquals("javascript:window.SpeedPackageThirdLoginCallback({type:3,payload:{access_token:'a\\'b\\nc'}})",
                web.getLastEvaluatedJavascript());
    }

    @Test
    public void updateDownloadsTheApkThenOpensTheInstaller() throws Exception {
        // Serves 50000 zero bytes from a local server on a port the system picks, so the download
        // does real network I/O on the background thread.
        byte[] apk = new byte[50000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            bridge.update("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            idle();
            UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
            assertEquals("OK", dialog.updateButton.getText().toString());
            // The click starts the download thread. The loop polls up to 200 × 50 ms, about 10 s,
            // draining the posted progress and finish work each time until the activity finishes.
            dialog.updateButton.performClick();
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                idle();
            }
            // The final percent is 50000 × 100 / 50000 = 100.
            assertEquals("100%", dialog.percentageText.getText().toString());
            // The installer intent is found first because MainActivity posts it before the finish.
            assertEquals("application/vnd.android.package-archive", shadow.getNextStartedActivity().getType());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void openUrlShowsWebActivityThatEndsWithOk() {
        bridge.openUrl("https://a.test/page");
        idle();
        Intent intent = shadow.getNextStartedActivity();
        // Runs WebActivity twice from the same intent: first closed by its button after a
        // download, then by the page closing its window. Both runs must finish with RESULT_OK.
        for (int closeBy = 0; closeBy < 2; closeBy++) {
            WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            WebView webView = page.findViewById(R.id.webView);
            assertEquals("https://a.test/page", shadowOf(webView).getLastLoadedUrl());
            if (closeBy == 0) {
                shadowOf(webView).getDownloadListener().onDownloadStart("https://a.test/file.zip", "", "", "", 10);
                // Here a download is handed to another activity with the URL as its data, instead
                // of going to DownloadManager.
                assertEquals("https://a.test/file.zip", shadowOf(page).getNextStartedActivity().getDataString());
                page.findViewById(R.id.close).performClick();
            } else {
                shadowOf(webView).getWebChromeClient().onCloseWindow(webView);
            }
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        }
    }
}
