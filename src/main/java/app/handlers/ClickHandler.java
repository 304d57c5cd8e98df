/*
 * Click listener chosen by kind: kind 0, on the update dialog's button, calls onUpdateConfirmed on
 * the holder's activity. Any other kind finishes the WebActivity target with RESULT_OK and an
 * empty intent.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.speed.client.WebActivity;

public final class ClickHandler implements View.OnClickListener {

 public final  int kind;
    public final  Object target;

    public ClickHandler(int  i, Object obj) {
      this.   kind=  i;
        this.target = obj;
    }

    @Override
    public final  void onClick(View view) {
            switch (this.    kind) {
                case 0:
                    UpdateDialog updateDialog = (UpdateDialog) this.target;
                    UpdateHolder holder = updateDialog.holder;
                    // If no holder has been set, the click is ignored.
                    if (holder != null) {
                        holder.activity.onUpdateConfirmed();
                    }
                    break;
                default:
                    Intent intent = new Intent();

                    Activity webActivity = (WebActivity) this.target;

                    webActivity.setResult(Activity.RESULT_OK, intent);
                    webActivity.finish();
        }
    }
}
