/*
 * Carries one Activity as a single value; MainActivity passes one to ActionRunnable kind 0 after
 * posting the installer.
 */
package app.handlers;

import android.app.Activity;

public final class ActivityHolder {

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
