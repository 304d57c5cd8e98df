// Stand-in for the LINE login SDK's background task (a sign-in service, not served here):
// kind 10 is the SDK's one-time set-up, and the stand-in has nothing to set up.
package authinit;

public final class LoginSetupTask implements Runnable {

    public LoginSetupTask(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
