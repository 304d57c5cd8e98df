// Stand-in for the LINE login SDK's background task (a sign-in service, not served here):
// kind 10 is the SDK's one-time set-up, and the stand-in has nothing to set up.
package androidx.activity;

public final class b_2 implements Runnable {

    public b_2(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
