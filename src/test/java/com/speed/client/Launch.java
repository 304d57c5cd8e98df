/*
 * Runs MainActivity under Robolectric and prints what happens instead of asserting. It prints the
 * URL opened, the scripts run when the page starts and finishes, the splash state before and 2.5 s
 * later, and the remembered domains. It plays the web engine by calling the WebViewClient
 * callbacks itself on the URL that was opened.
 */
package com.speed.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import common.Prefs;

// The start (README): MainActivity from the launcher intent, in Robolectric; this class plays the web engine.
// -Dhome=ADDRESS puts a remembered domain in place first. Left out of the test run.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        String home = System.getProperty("home");
        // Without the property, Prefs keeps whatever the environment starts with. With it, the
        // address plus "#@#" becomes the only remembered domain, so MainActivity's split reads it
        // as the newest.
        if (home != null) {
            Prefs.putString("web_domain", home + "#@#");
        }
        // The same intent the launcher sends, although onCreate never reads it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        String opened = web.getLastLoadedUrl();
        System.out.println("opened: " + opened);
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(activity.webView, opened, null);
        System.out.println("ran: " + web.getLastEvaluatedJavascript());
        client.onPageFinished(activity.webView, opened);
        System.out.println("ran: " + web.getLastEvaluatedJavascript());
        System.out.println("splash after the page finished: " + shown(activity));
        // Moves the looper's clock 2.5 s ahead so delayed posts, such as hiding the splash, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        System.out.println("splash 2.5 s later: " + shown(activity));
        System.out.println("remembered domains: " + Prefs.getString("web_domain"));
    }

    private static String shown(MainActivity activity) {
        // Only VISIBLE prints as shown; both INVISIBLE and GONE print as hidden.
        return activity.splashView.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
