// Stand-in for the LINE login SDK's configuration (a sign-in service, not served here).
package com.linecorp.linesdk.auth;

import java.io.Serializable;

import authconfig.ConfigBuilder;

public final class LineAuthenticationConfig implements Serializable {

    public final String channelId;

    public LineAuthenticationConfig(ConfigBuilder builder) {
        this.channelId = builder.channelId;
    }
}
