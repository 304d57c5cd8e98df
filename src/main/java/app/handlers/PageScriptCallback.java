/*
 * A ValueCallback whose kind chooses a branch in onReceiveValue: 0 takes the first branch and any
 * other value takes the default. Both branches cast the value to String, so a non-String value
 * throws ClassCastException.
 */
package app.handlers;

import android.webkit.ValueCallback;

public final class PageScriptCallback implements ValueCallback {

    public  final int kind ;

    public PageScriptCallback(int kind) {
         this. kind  =kind;

    }

    @Override
    public final void  onReceiveValue(Object obj) {
        switch ( this.kind) {
            case 0:
                String str = (String) obj;
                break;
            default:
                String str2 = (String) obj;
                break;
        }
    }
}
