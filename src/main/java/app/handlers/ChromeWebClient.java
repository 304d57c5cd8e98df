/*
 * Chrome client whose behaviour depends on kind and owner. With kind 1 and a MainActivity owner,
 * it answers new-window requests by adding a child WebView to the activity's webContainer, and it
 * answers file inputs with an image picker. The child gets kind 0 clients whose owner is this kind
 * 1 instance, so they reach MainActivity through owner.owner. Kind 0 removes and destroys the
 * child when its page closes it. Kind 2 has a WebActivity owner and finishes that activity with
 * RESULT_OK on close.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.adjust.sdk.webbridge.AdjustBridge;
import com.speed.client.MainActivity;
import com.speed.client.WebActivity;

public final class ChromeWebClient extends WebChromeClient {

    /**
     * 0 is a popup child whose owner is a kind 1 ChromeWebClient, 1 has a MainActivity owner, and
     * 2 has a WebActivity owner.
     */
    public final int kind;
     public final Object owner;

    public ChromeWebClient(int i, Object obj) {
        this.  kind  = i;
        this. owner = obj;
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        switch (kind) {
            case 0:
                super.onCloseWindow(webView);
                try {

                    // A view with no parent is neither removed nor destroyed, and any exception
                    // here is swallowed.
                    if (webView.getParent() != null) {
                        ((MainActivity) ((ChromeWebClient) owner).owner).webContainer.removeView(webView);
                        // Destroy comes after removal, so the view is detached from the layout
                        // before it is freed.
                        webView.destroy();

                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 2:
                super.onCloseWindow(webView);
                // The intent is empty, so the caller gets RESULT_OK and no data.
                Intent intent = new Intent();

                Activity webActivity = (WebActivity) owner;

                webActivity.setResult(Activity.RESULT_OK, intent);
                webActivity.finish();
                return;
            default:
                super.onCloseWindow(webView);

                return;
        }
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean z2, boolean z3, Message message) {
        switch (kind) {
            case 1:
                // Opens popup windows in a new WebView stacked over the main one
                MainActivity mainActivity = (MainActivity) owner;

                WebView webView2 = new WebView(mainActivity);
                webView2.getSettings().setJavaScriptEnabled(true);

                // The child's clients are kind 0 with this instance as owner, which is how their
                // close and link handling find MainActivity.
                webView2.setWebViewClient(new PageWebViewClient(0, this));
                webView2.setWebChromeClient(new ChromeWebClient(0, this));
                AdjustBridge.registerAndGetInstance(mainActivity.getApplication(), webView2);
                webView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                mainActivity.webContainer.addView(webView2);
                ((WebView.WebViewTransport) message.obj).setWebView(webView2);
                // The transport in message.obj receives the new view, and sending the message lets
                // the WebView load the popup into it; returning true reports that the window was
                // created.
                message.sendToTarget();
                return true;
            default:
                return super.onCreateWindow(webView, z2, z3, message);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        switch(this. kind){
            case 1:

                MainActivity mainActivity    =        (MainActivity) this.owner;
              Intent    intent       = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                // The callback is stored on the activity because this method returns before a file
                // is picked; the chooser result comes back to the activity under request code 888.
                mainActivity.fileCallback = valueCallback;
                Intent createChooser = Intent.createChooser(intent, "Select Picture");

                mainActivity.startActivityForResult(createChooser, 888);
                return true;
            default:
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    }

}
