/*
 * Receives the outcome of one SSO login started by WeiboPlugin.authorize and answers that call's
 * channel result exactly as the outcome dictates. Each of the three callbacks posts its reply to
 * the UI thread through a runnable and then clears the plugin's authInProgress flag, so the next
 * getWeiboAccessToken call can start a new login.
 */
package weibo.plugin;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodChannel;

public final class WeiboAuthListener implements WbAuthListener {
    /**
     * Belongs to one getWeiboAccessToken call; only one of the three runnables answers it.
     */
    public final MethodChannel.Result result;
    public final WeiboPlugin plugin;

    public WeiboAuthListener(WeiboPlugin weiboPlugin, MethodChannel.Result result) {
        this.plugin = weiboPlugin;
        this.result = result;
    }

    @Override
    public void cancel() {
        // The reply goes through runOnUiThread; with no current activity, no reply is sent, but
        // the flag below is still cleared.
        Activity activity = WeiboPlugin.getRegistrar(this.plugin).activity();
        if (activity != null) {
            activity.runOnUiThread(new AuthCanceledRunnable(this));
        }
        // Cleared after posting, so the next authorize call can start a login even while this
        // reply is still queued.
        WeiboPlugin.setAuthInProgress(this.plugin, false);
    }

    @Override
    public void onFailure(WbConnectErrorMessage errorMessage) {
        Activity activity = WeiboPlugin.getRegistrar(this.plugin).activity();
        if (activity != null) {
            activity.runOnUiThread(new AuthFailedRunnable(this));
        }
        WeiboPlugin.setAuthInProgress(this.plugin, false);
    }

    @Override
    public void onSuccess(Oauth2AccessToken token) {
        // The token is stored even when it is not valid. Only a valid one is persisted and sent
        // back; otherwise the login is answered as failed.
        WeiboPlugin.setAccessToken(token);
        Oauth2AccessToken savedToken = WeiboPlugin.getAccessToken();
        if (savedToken == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (savedToken.isSessionValid()) {
            // Persisted so that Companion.registerWith can restore it with
            // AccessTokenKeeper.readAccessToken on the next start.
            AccessTokenKeeper.writeAccessToken(WeiboPlugin.getRegistrar(this.plugin).activity(), WeiboPlugin.getAccessToken());
            Activity activity = WeiboPlugin.getRegistrar(this.plugin).activity();
            if (activity != null) {
                // The token passed in is the same object just stored in WeiboPlugin.accessToken.
                activity.runOnUiThread(new AuthSuccessRunnable(this, token));
            }
        } else {
            Activity activity = WeiboPlugin.getRegistrar(this.plugin).activity();
            if (activity != null) {
                activity.runOnUiThread(new AuthFailedRunnable(this));
            }
        }
        // Runs for both the valid and the invalid token branch.
        WeiboPlugin.setAuthInProgress(this.plugin, false);
    }
}
