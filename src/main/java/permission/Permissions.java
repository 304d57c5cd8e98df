/*
 * Thin wrappers over the platform's runtime-permission calls. check returns the grant state, and
 * request asks for permissions under a request code.
 */
package permission;

import android.app.Activity;
import android.content.Context;

public final class Permissions {

    // 0 (PackageManager.PERMISSION_GRANTED) when granted
    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void request(int requestCode, Activity activity, String[] permissions) {
        // The answer comes later through the activity's onRequestPermissionsResult with the same
        // code; MainActivity, for example, handles 1001.
        activity.requestPermissions(permissions, requestCode);
    }
}
