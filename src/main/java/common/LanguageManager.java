/*
 * One shared instance that finds string resources by name at run time through getIdentifier on
 * AppClient.context, so keys can come from data rather than from R constants.
 */
package common;

import android.content.Context;

import com.speed.client.AppClient;

public final class LanguageManager {

    private static final LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    // The string resource of that name, or the key itself when there is none
    public String getText(String key) {
        Context context = AppClient.context;
        // getIdentifier returns 0 when there is no resource with that name. For example,
        // getText("no_such_key") gives back "no_such_key".
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
