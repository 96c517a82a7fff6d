// Stand-in for the QQ open SDK's UserInfo. QQ's user-info server is not here: the answer is made from
// the token the request carries, on another thread as the SDK's network request is, and is an error
// when the token is not valid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The request is made from the token as it is now, then answered on another thread.
        final boolean valid = token != null && token.isSessionValid();
        final String openId = valid ? token.getOpenId() : null;
        new Thread(() -> {
            if (!valid) {
                main.post(() -> listener.onError(new UiError(100030, "token invalid", "no access token")));
                return;
            }
            try {
                JSONObject info = new JSONObject();
                info.put("ret", 0);
                info.put("msg", "");
                info.put("openid", openId);
                info.put("nickname", "QQ" + openId.substring(0, Math.min(6, openId.length())));
                info.put("gender", "");
                main.post(() -> listener.onComplete(info));
            } catch (JSONException e) {
                main.post(() -> listener.onError(new UiError(-4, e.getMessage(), null)));
            }
        }).start();
    }
}
