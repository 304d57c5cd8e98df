// Stand-in for the LINE login SDK's login screen (a sign-in service, not served here):
// no LINE account can sign in here, so it always ends with RESULT_CANCELED.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.os.Bundle;

public final class LineAuthenticationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
