/*
 * Callback passed to evaluateJavascript that receives the script's result and casts it to String;
 * kind and owner show which call it belongs to.
 */
package app.handlers;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback {
    public  final int kind ;
    public final Object owner;

    public ScriptResultCallback(int kind, Object obj) {
         this. kind  =kind;
        this.owner = obj;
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
