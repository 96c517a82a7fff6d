// Stand-in for the Weibo SDK's AccessTokenKeeper: keeps the token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
    }

    /**
     * Only the token, uid and expiry are kept here, while the SDK's keeper also stores the refresh
     * token.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        prefs(context).edit().putString("access_token", token.getToken()).putString("uid", token.getUid())
                .putLong("expires_in", token.getExpiresTime()).commit();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences p = prefs(context);
        return new Oauth2AccessToken(p.getString("access_token", ""), p.getString("uid", ""), p.getLong("expires_in", 0));
    }
}
