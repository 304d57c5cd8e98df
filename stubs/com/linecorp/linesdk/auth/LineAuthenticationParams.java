// Stand-in for the LINE login SDK's login parameters (a sign-in service, not served here).
package com.linecorp.linesdk.auth;

import java.io.Serializable;
import java.util.ArrayList;

import authparams.ParamsBuilder;

public final class LineAuthenticationParams implements Serializable {

    public final ArrayList scopes;

    public LineAuthenticationParams(ParamsBuilder builder) {
        this.scopes = new ArrayList(builder.scopes);
    }
}
