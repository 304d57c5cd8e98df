/*
 * Modal update dialog in the DownLoadDialog style. onCreate binds the OK button, progress bar and
 * percentage text from layout_dialog. The button's kind 0 ClickHandler reports confirmation
 * through holder, and ActionRunnable kind 3 later fills in the bar and percentage. show keeps the
 * system UI flags applied to the dialog.
 */
package app.handlers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.speed.client.MainActivity;
import com.speed.shell.app.R;

import common.LanguageManager;

public final  class UpdateDialog extends Dialog {
    public AppCompatButton updateButton;
    /**
     * Set by the caller; while it is null, pressing the button does nothing.
     */
    public UpdateHolder holder;
    /**
     * Null until onCreate runs, which Dialog does the first time it is shown; its max is 100, so
     * progress values are percentages.
     */
    public ProgressBar progressBar;
    public TextView percentageText;

    public UpdateDialog(MainActivity activity) {
        super(activity, R.style.DownLoadDialog);
    }

    @Override
    public final  void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_dialog);
        View decorView = getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);

        AppCompatButton appCompatButton = findViewById(R.id.bt_update);
          this.updateButton = appCompatButton;

        appCompatButton.setText(LanguageManager.getInstance().getText("ok"));
        ProgressBar progressBar = findViewById(R.id.progressBar);
          this.progressBar =progressBar;
        progressBar.setMax(100);
        this.percentageText = findViewById(R.id.tv_pro_percentage);
        this. updateButton.setOnClickListener(new ClickHandler(0, this));
    }

    @Override
    public final  void show() {
        // Shows the dialog without focus so the immersive flags apply, then restores focus
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // The flags go on the dialog's own decor view after super.show, once its window is
        // showing.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
