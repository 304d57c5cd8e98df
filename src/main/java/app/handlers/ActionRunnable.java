/*
 * Runs one of several UI actions chosen by kind, with target cast to the type that action expects.
 * Kind 1 hides the splash view reached through a PageWebViewClient's owner, kind 2 opens a share
 * chooser built from a ShareData, and kind 3 copies a ProgressUpdate into its UpdateDialog. Any
 * other kind finishes the activity held by an ActivityHolder. PageWebViewClient posts a kind 1
 * instance with a delay to end the splash.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.speed.client.MainActivity;

import share.ShareData;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run; target must match that branch's type, or the cast throws
     * ClassCastException.
     */
    public final  int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {

      this.  kind =kind;
        this.target = target;
    }

    @Override
    public final  void run() {

        switch (this.  kind) {
            case 1:
                // Hides the splash view once the page is ready
                ((MainActivity) ((PageWebViewClient) this.target).owner).splashView.setVisibility(View.GONE);
                break;
            case 2:
                try {
                    ShareData share = (ShareData) target;
                    Intent intent = new Intent();

                    intent.putExtra(Intent.EXTRA_TITLE, share.title);
                    // With no images the share is plain text whose body joins text and url with a
                    // newline, e.g. text "Hi" and url "u" give "Hi\nu".
                    if (share.images.isEmpty()) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, share.text + "\n" + share.url);
                        intent.setType("text/plain");
                    } else {
                        // One image uses ACTION_SEND with a single stream; two or more use
                        // ACTION_SEND_MULTIPLE with the whole list.
                        if (share.images.size() == 1) {
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, share.images.get(0));
                        } else {
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, share.images);
                        }
                        intent.setType("image/*");
                    }
                    share.host.context.startActivity(Intent.createChooser(intent, share.title));
                    return;
                } catch (Exception e) {
                    // Any failure while building or starting the chooser is only printed; break
                    // then leaves the switch, so case 3 is not reached.
                    e.printStackTrace();
                    break;
                }
                case 3:
                    ProgressUpdate progressUpdate = (ProgressUpdate) this.target;
                    UpdateDialog updateDialog = progressUpdate.dialog;

                    // The value is shown as given, so it belongs in 0..100 to match the bar's max;
                    // e.g. 42 sets the bar and shows "42%".
                    int percent = progressUpdate.progress;
                    updateDialog.progressBar.setProgress(percent);
                    updateDialog.progressBar.setVisibility(View.VISIBLE);
                    updateDialog.percentageText.setVisibility(View.VISIBLE);
                    updateDialog.percentageText.setText(String.valueOf(percent) + "%");
                    break;
                // Kind 0 and any other unlisted kind end up here.
                default :
                    ((ActivityHolder) target).activity.finish();
                    break;

        }
    }
}
