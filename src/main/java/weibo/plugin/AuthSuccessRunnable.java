/*
 * Sends the token string back as the successful answer to a login call. WeiboAuthListener posts it
 * to the UI thread only after the token passed isSessionValid and was persisted.
 */
package weibo.plugin;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public final class AuthSuccessRunnable implements Runnable {
    public final WeiboAuthListener authListener;
    public final Oauth2AccessToken token;

    public AuthSuccessRunnable(WeiboAuthListener weiboAuthListener, Oauth2AccessToken oauth2AccessToken) {
        this.authListener = weiboAuthListener;
        this.token = oauth2AccessToken;
    }

    @Override
    public final void run() {
        this.authListener.result.success(this.token.getToken());
    }
}
