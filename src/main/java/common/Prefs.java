/*
 * Thin static wrappers over the "settings" preferences from Storage. Reads return "" for a missing
 * key. Writes use apply(), so they are visible in memory at once and saved to disk later.
 */
package common;

public final class Prefs {

    public static void putString(String key, String value) {
        Storage.getInstance().preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return Storage.getInstance().preferences().getString(key, "");
    }
}
