/*
 * Checks that a string is a web address before it is used.
 */
package common;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlUtils {

    // An http or https address with a host
    public static boolean isValid(String url) {
        // Rejects null and "" before parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
