// Stand-in for the QQ open SDK's Tencent. Sign-in and share open the QQ app (com.tencent.mobileqq) for
// a result, as the SDK does; QQ's answer comes back to the activity and through handleResultData to
// the listener: "key_response" (JSON) is the completed answer, "key_error_code" an error, and an
// answer with neither a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The listener is ignored here, unlike the SDK, which reports to it. In this stub an answer
     * reaches a listener only through handleResultData.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = qqIntent("login").putExtra("scope", scope).putExtra("client_id", token.getAppId());
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    /**
     * As with login, the listener is ignored here, and the answer comes back only through
     * handleResultData.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(qqIntent("shareToQQ").putExtras(params), REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(qqIntent("shareToQzone").putExtras(params), REQUEST_QZONE_SHARE);
    }

    private Intent qqIntent(String action) {
        return new Intent("com.tencent.qq.action." + action).setPackage(QQ_PACKAGE).putExtra("appid", token.getAppId());
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null || !(data.hasExtra("key_response") || data.hasExtra("key_error_code"))) {
            listener.onCancel();
        } else if (data.hasExtra("key_error_code")) {
            listener.onError(new UiError(data.getIntExtra("key_error_code", -6),
                    data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        } else {
            try {
                listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra("key_response"))));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "json error", e.getMessage()));
            }
        }
        return true;
    }
}
