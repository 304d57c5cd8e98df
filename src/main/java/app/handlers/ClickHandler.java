package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.r2_2;

import com.speed.client.MainActivity;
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
                    r2_2  r2 = updateDialog.holder;
                    if (r2 != null) {
                        ((MainActivity) r2.a).onUpdateConfirmed();
                    }
                    break;
                default:
                    Intent intent = new Intent();

                    Activity webActivity = (WebActivity) this.target;

                    webActivity.setResult ( -1 , intent);
                    webActivity.finish();
        }
    }
}
