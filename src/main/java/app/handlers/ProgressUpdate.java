/*
 * Pairs an UpdateDialog with a whole download percent. MainActivity posts one to ActionRunnable
 * kind 3 each time the percent changes.
 */
package app.handlers;

public final class ProgressUpdate {

    public final UpdateDialog dialog;
    public final int progress;

    public ProgressUpdate(UpdateDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }
}
