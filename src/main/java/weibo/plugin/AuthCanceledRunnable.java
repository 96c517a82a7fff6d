/*
 * Answers a pending login call with error code wb001; WeiboAuthListener posts it to the UI thread
 * when the login is cancelled.
 */
package weibo.plugin;

public final class AuthCanceledRunnable implements Runnable {
    public final WeiboAuthListener authListener;

    public AuthCanceledRunnable(WeiboAuthListener weiboAuthListener) {
        this.authListener = weiboAuthListener;
    }

    @Override
    public final void run() {
        this.authListener.result.error("wb001", "auth_canceled", null);
    }
}
