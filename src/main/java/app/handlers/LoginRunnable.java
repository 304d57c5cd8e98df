/*
 * Runnable bound to a MainActivity, whose text field means something different for each kind. Kind
 * 0 treats text as a LINE channel ID and launches the LINE login screen with profile, openid and
 * email scopes, with request code 10003. Kind 1 treats text as a domain entry: it loads homeUrl
 * and records the entry in DomainHistory when the URL is valid, and otherwise clears homeUrl and
 * loads the fallback. Other kinds treat text as an access token and pass it to the page's login
 * callback in JavaScript.
 */
package app.handlers;

import android.content.Intent;

import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.speed.client.MainActivity;

import java.util.Arrays;
import java.util.concurrent.Executors;

import authconfig.ConfigBuilder;
import authinit.LoginInitializer;
import authinit.LoginSetupTask;
import authparams.ParamsBuilder;
import authscope.LoginScope;
import common.UrlUtils;
import logging.Logger;

public final  class LoginRunnable implements Runnable {

    public final String text;
    public final MainActivity activity;
    public final int kind;

    public LoginRunnable(MainActivity mainActivity, String text, int kind) {

        this.kind = kind;
        this.activity = mainActivity;
        this.text = text;
    }

    @Override
    public final void  run() {
        switch (this. kind) {
            case 0:
                 MainActivity mainActivity = this.activity;
                try {
                    String channelId = this.text;
                    ParamsBuilder paramsBuilder = new ParamsBuilder();
                    // Scopes are set on the builder before the params are built from it.
                    paramsBuilder.scopes = Arrays.asList(new LoginScope[]{LoginScope.PROFILE, LoginScope.OPENID, LoginScope.EMAIL});
                    LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams(paramsBuilder);
                        ConfigBuilder configBuilder = new ConfigBuilder(channelId);
                        LineAuthenticationConfig config = new LineAuthenticationConfig( configBuilder);
                    // One-time background initialisation of the login SDK
                    if (!LoginInitializer.initialized) {
                        LoginInitializer.initialized = true;
                        Executors.newSingleThreadExecutor().execute(new LoginSetupTask(10, mainActivity.getApplicationContext()));
                    }
                    Intent intent = new Intent(mainActivity, LineAuthenticationActivity.class);
                    // Config and params go to the authentication activity as extras under these
                    // key names.
                    intent.putExtra("authentication_config", config);
                    intent.putExtra("authentication_params", lineAuthenticationParams);
                    mainActivity.startActivityForResult(intent, 10003);
                } catch (Exception e) {
                    // Any failure is only logged, and no login screen is shown.
                    Logger.log("LINE_ERROR", e.getMessage());
                }
                break;
            case 1:
                if (UrlUtils.isValid(this.activity.homeUrl)) {
                     MainActivity host = this.activity;
                    host.webView.loadUrl(host.homeUrl);
                    String entry = this.text;
                    // Locking on the DomainHistory class keeps the add, flush and save of one run
                    // from interleaving with another run's.
                    synchronized (DomainHistory.class) {
                        DomainHistory.entries.add(entry);
                        // The flush runs only once ready is set, while save runs every time.
                        if (DomainHistory.ready) {
                            DomainHistory.flush();
                        }
                        DomainHistory.save();
                    }
                    return;
                }
                 MainActivity current = this.activity;
                // The invalid homeUrl is cleared before the fallback loads, so later comparisons
                // with homeUrl no longer match it.
                current.homeUrl = "";
                 current.loadFallback();
                break;
            default:
                String token = this.text;
                Logger.log("MainActivity", "access token received");
                // Escapes the token so it stays inside the quoted JavaScript string
                String safeToken = token == null ? "null"
                        : token.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                   // The script's result goes to a kind 1 ScriptResultCallback.
                   this.activity.webView.evaluateJavascript("javascript:window.SpeedPackageThirdLoginCallback({type:3,payload:{access_token:'" + safeToken + "'}})", new ScriptResultCallback(1, this));
                break;
        }
    }
}
