/*
 * A plain holder that MainActivity.share() fills from the page's JSON. images starts empty, so a
 * share without images needs no null check.
 */
package share;

import android.net.Uri;

import java.util.ArrayList;

import app.handlers.ContextHolder;

// What the page shares, handed to ActionRunnable kind 2
public final class ShareData {

    public String title;
    public String text;
    public String url;
    public ArrayList<Uri> images = new ArrayList<>();
    public ContextHolder host;
}
