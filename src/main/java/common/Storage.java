/*
 * A single instance that returns the private "settings" SharedPreferences from AppClient.context
 * on every call. Android caches one object per name, so every caller shares the same preferences.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.speed.client.AppClient;

// Holds the app's preferences; writers lock on the one instance
public final class Storage {

    private static final Storage instance = new Storage();

    public static Storage getInstance() {
        return instance;
    }

    public SharedPreferences preferences() {
        return AppClient.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
