// Stand-in for the LINE login SDK's configuration builder (a sign-in service, not served here).
package authconfig;

public final class ConfigBuilder {

    public final String channelId;

    public ConfigBuilder(String channelId) {
        this.channelId = channelId;
    }
}
