/*
 * Robolectric tests of how MainActivity chooses and opens its home domain. They cover the newest
 * remembered domain, the reordered saved history, the scripts injected when a page starts and
 * finishes, the splash timing, and stepping through built-in domains when loads fail.
 * DomainRegistry and DomainHistory are static and outlive each test, so forgetRun resets them
 * first.
 */
package com.speed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.handlers.DomainHistory;
import app.handlers.DomainRegistry;
import common.Prefs;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void forgetRun() {
        DomainRegistry.domains.clear();
        DomainHistory.entries.clear();
        DomainHistory.ready = false;
    }

    private static MainActivity start() {
        // setup() runs create, start and resume, so a domain has already been opened when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensNewestRememberedDomainAndHidesSplashAfterLoad() {
        // The trailing separator leaves an empty last piece that split drops, so new.test is the
        // newest domain.
        Prefs.putString("web_domain", "https://old.test#@#https://new.test#@#");
        Prefs.putString("domain_history", "https://new.test#@#https://other.test");
        MainActivity activity = start();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://new.test/?", web.getLastLoadedUrl());
        // new.test was already in the saved history. After it opens, its older copy is gone and it
        // sits last, and it is saved in the same order.
        assertEquals(Arrays.asList("https://other.test", "https://new.test"), DomainHistory.entries);
        assertEquals("https://other.test#@#https://new.test", Prefs.getString("domain_history"));

        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(activity.webView, activity.homeUrl, null);
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:window.WgPackage = {name:'com.speed.shell.app', version:'1.0'"));
        // Counts the splash delay from now. The checks below find the splash still visible at 2000
        // ms and gone by 2600 ms.
        activity.startTime = System.currentTimeMillis(); // the page loads as soon as the activity starts
        client.onPageFinished(activity.webView, activity.homeUrl);
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:window.SpeedPackaeInit = {pushId:''"));
        // After the page finishes, the remembered list holds only new.test, still followed by the
        // separator.
        assertEquals("https://new.test#@#", Prefs.getString("web_domain"));

        // Moves the main looper's clock forward without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.splashView.getVisibility());
    }

    @Test
    public void failedHomeOpensNextBuiltInDomainUntilAllWereTried() {
        MainActivity activity = start();
        WebView webView = activity.webView;
        ShadowWebView web = shadowOf(webView);
        // With no remembered domain, the first built-in domain opens.
        assertEquals("https://home.example.com/?", web.getLastLoadedUrl());
        // Records the home domain as loaded and hides the splash, so the checks below can see the
        // error undo both.
        DomainRegistry.domains.add("https://home.example.com");
        activity.splashView.setVisibility(View.GONE);

        // A failed home load opens the next built-in domain, sets loadFailed, brings the splash
        // back and empties the registry.
        web.getWebViewClient().onReceivedError(webView, -2, "failed", "https://home.example.com/?");
        assertEquals("https://backup.example.com/?", web.getLastLoadedUrl());
        assertTrue(activity.loadFailed);
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        assertTrue(DomainRegistry.domains.isEmpty());

        // When backup.example.com also fails, no new URL loads and homeUrl ends up empty.
        web.getWebViewClient().onReceivedError(webView, -2, "failed", "https://backup.example.com/?");
        assertEquals("https://backup.example.com/?", web.getLastLoadedUrl());
        assertEquals("", activity.homeUrl);
    }

    @Test
    public void rememberedDomainThatIsNoAddressFallsBack() {
        // A remembered entry that is not an address is passed over in favour of the first built-in
        // domain.
        Prefs.putString("web_domain", "not an address#@#");
        assertEquals("https://home.example.com/?", shadowOf(start().webView).getLastLoadedUrl());
    }
}
