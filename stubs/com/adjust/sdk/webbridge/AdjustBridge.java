// Stand-in for the Adjust web bridge (ad attribution, not served here): it records nothing and sends nothing.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public final class AdjustBridge {

    private static final AdjustBridge instance = new AdjustBridge();

    /**
     * Ignores both arguments, unlike Adjust, which registers on webView.
     */
    public static AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        return instance;
    }
}
