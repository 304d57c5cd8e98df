// Stand-in for the EngageLab push SDK (a push server, not served here): the app is never registered.
package com.engagelab.privates.core.api;

import android.content.Context;

public final class MTCorePrivatesApi {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
