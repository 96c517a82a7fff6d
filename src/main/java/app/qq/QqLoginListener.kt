/*
 * Receives the result of a QQ login. onComplete stores the openid and access token on the shared
 * QqSdkPlugin.tencent when "ret" is 0. It then asks UserInfo for the user profile with the
 * resulting token, passing a UserInfoListener built from this listener, and logs out. onError and
 * onCancel only log and log out.
 */
package app.qq

import android.util.Log

import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

import io.flutter.plugin.common.MethodChannel

import org.json.JSONException
import org.json.JSONObject

class  QqLoginListener(val result:MethodChannel.Result):IUiListener{


    /**
     * 登录失败
     */
    override fun onError(error: UiError?) {
        Log.d(QqSdkPlugin.TAG,"login qq error $error")
        QqSdkPlugin.tencent?.logout(QqSdkPlugin.registrar?.activity())
    }

    /**
     * 取消操作
     */
    override fun onCancel() {
        Log.d(QqSdkPlugin.TAG, "login qq cancel")
        QqSdkPlugin.tencent?.logout(QqSdkPlugin.registrar?.activity())

    }

    override fun onComplete(s: Any?) {
        Log.d(QqSdkPlugin.TAG, s.toString())
        // The cast throws if s is null or not a JSONObject.
        var jsonObject = s as JSONObject
        try {
            // A missing key throws JSONException. The trace is printed and the flow goes on to
            // request user info with whatever token tencent already holds.
            if (0 == jsonObject.getInt("ret")) {
                val openId = jsonObject.getString("openid")
                val access_token = jsonObject.getString("access_token")
                val expires_in = jsonObject.getString("expires_in")
                QqSdkPlugin.tencent?.setOpenId(openId)
                 QqSdkPlugin.tencent?.setAccessToken(access_token, expires_in)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val qqToken = QqSdkPlugin.tencent?.getQQToken()
        // The activity comes from the static registrar, so both it and tencent may be null here.
        UserInfo(QqSdkPlugin.registrar?.activity(), qqToken).getUserInfo(UserInfoListener(this))
        QqSdkPlugin.tencent?.logout(QqSdkPlugin.registrar?.activity())
    }

}
