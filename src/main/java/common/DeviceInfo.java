/*
 * Static helpers that report the device model and this app's versionName. They read through
 * AppClient.context, so they need the Application to have been created first.
 */
package common;

import android.content.pm.PackageManager;
import android.os.Build;

import com.speed.client.AppClient;

public final class DeviceInfo {

    // The push registration id, asked for once a page has loaded
    public static String pushId;

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getVersion() {
        try {
            return AppClient.context.getPackageManager().getPackageInfo(AppClient.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string instead of throwing when the package cannot be found.
            return "";
        }
    }
}
