/*
 * Download listener for WebViews. For kind 0 with a MainActivity, it checks the storage or media
 * permission that fits the Android version and starts the download at once when it is granted.
 * Otherwise it requests the permission with code 1001 and keeps the URL in pendingDownloadUrl. Any
 * other kind hands the URL to whatever app can view it.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import com.speed.client.MainActivity;
import com.speed.client.WebActivity;

import permission.Permissions;

public final class DownloadHandler implements DownloadListener {
    public final int kind;
    public final Activity activity;

    public DownloadHandler(Activity activity,int kind) {

        this.kind=kind;
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity =   (MainActivity)this.activity;

                // Storage permission is requested first on newer systems; the URL is kept until it is granted
                int sdkInt = Build.VERSION.SDK_INT;
                // Up to Lollipop no runtime check is made and the download starts directly.
                if (sdkInt <= Build.VERSION_CODES.LOLLIPOP) {
                    mainActivity.startDownload(url);
                    return;
                } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    // A non-zero result is treated as not granted.
                    if (Permissions.check(mainActivity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                        Permissions.request(1001, mainActivity, new String[]{"android.permission.READ_MEDIA_IMAGES"});
                        // pendingDownloadUrl is a single field, so a later denied download
                        // overwrites an earlier pending URL.
                        mainActivity.pendingDownloadUrl = url;
                        return;
                    }
                    mainActivity.startDownload(url);
                    return;
                } else if (Permissions.check(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    Permissions.request(1001, mainActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                    mainActivity.pendingDownloadUrl = url;
                    return;
                } else {

                    mainActivity.startDownload(url);
                    return;
                }
            default :
                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // NEW_TASK makes the viewer start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              WebActivity  webActivity =(WebActivity) activity;
            webActivity.startActivity(intent);

        }
    }
}
