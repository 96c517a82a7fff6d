/*
 * Answers a pending login call with error code wb002, both for an SDK failure and for a token that
 * is not session-valid.
 */
package weibo.plugin;

public final class AuthFailedRunnable implements Runnable {
    public final WeiboAuthListener authListener;

    public AuthFailedRunnable(WeiboAuthListener weiboAuthListener) {
        this.authListener = weiboAuthListener;
    }

    @Override
    public final void run() {
        this.authListener.result.error("wb002", "errorMessage.errorMessage", null);
    }
}
