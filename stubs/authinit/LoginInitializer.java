// Stand-in for the LINE login SDK's one-time set-up flag (a sign-in service, not served here).
package authinit;

public final class LoginInitializer {

    public static boolean initialized;
}
