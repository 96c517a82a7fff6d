// Stand-in for the Weibo SDK's SsoHandler: sign-in opens the Weibo app (com.sina.weibo) for a result;
// its answer comes back through authorizeCallBack: RESULT_CANCELED is a cancel, an "error" extra a
// failure, and "access_token", "uid" and "expires_in" (seconds) the granted token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        // The intent always goes to the Weibo app, so sign-in fails when it is missing; the Weibo
        // SDK's authorize instead falls back to web sign-in when the app is not installed.
        Intent intent = new Intent("com.sina.weibo.action.SSO").setPackage("com.sina.weibo");
        if (info != null) {
            intent.putExtra("appKey", info.getAppKey()).putExtra("redirectUri", info.getRedirectUrl()).putExtra("scope", info.getScope());
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        WbAuthListener current = listener;
        listener = null;
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            current.cancel();
        } else if (data.hasExtra("error")) {
            current.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
        } else {
            long expiresIn = Long.parseLong(String.valueOf(data.getStringExtra("expires_in")));
            current.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("uid"),
                    System.currentTimeMillis() + expiresIn * 1000));
        }
    }
}
