/*
 * MainActivity.update() sets one of these on every new UpdateDialog, so the dialog can reach the
 * activity that showed it.
 */
package app.handlers;

import com.speed.client.MainActivity;

// The UpdateDialog's holder: the MainActivity that confirms the update
public final class UpdateHolder {

    public final MainActivity activity;

    public UpdateHolder(MainActivity activity) {
        this.activity = activity;
    }
}
