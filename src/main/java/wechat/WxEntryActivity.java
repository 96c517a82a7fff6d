/*
 * Receives WeChat's callbacks and hands them on to the plugin. Both onCreate and onNewIntent pass
 * their intent to the shared IWXAPI from WechatPlugin, which then calls onReq or onResp on this
 * activity. onResp forwards share, auth and pay responses to the plugin's Companion, shows a toast
 * for the other response kinds it matches, and then finishes the activity.
 */
package wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class WxEntryActivity extends Activity implements IWXAPIEventHandler {
  /**
   * Has no members; tag below is derived from its class name.
   */
  public static final Companion Companion = new Companion(null);

  public static final String tag = Companion.getClass().getName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the shared API, so the plugin must already have set appId before WeChat calls back.
    // An intent the API cannot handle closes the activity at once.
    IWXAPI api = WechatPlugin.companion.getApi();
    if (api == null || !api.handleIntent(this.getIntent(), this)) {
      this.finish();
    }

  }

  @Override
  public void onNewIntent(Intent intent) {
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    super.onNewIntent(intent);
    // Replaces the stored intent, so that getIntent returns the latest one that WeChat delivered.
    this.setIntent(intent);
    IWXAPI api = WechatPlugin.companion.getApi();
    if (api != null) {
      api.handleIntent(intent, this);
    }

  }

  @Override
  public void onReq(BaseReq req) {
    Log.d(tag + " onReq", "onReq type: " + req.getType());
    // Both handlers have empty bodies, and other request types are ignored; in every case the
    // activity closes afterwards.
    switch (req.getType()) {
      case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
        this.handleGetMessage();
        break;
      case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        this.handleShowMessage((ShowMessageFromWX.Req)req);
        break;
    }

    this.finish();
  }

  @Override
  public void onResp(BaseResp resp) {
    Intrinsics.checkParameterIsNotNull(resp, "resp");
    Log.d(tag + " onResp", "onResp errCode = " + resp.errCode);
    Log.d(tag + " onResp", "onResp errCode = " + resp.errCode + " | type: " + resp.getType());
    int idRes;
    // Maps the SDK error code to a string resource id, for example ERR_USER_CANCEL to
    // errcode_cancel; the text is only read in the auth branch below, where it is logged.
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_UNSUPPORT:
        idRes = WxErrorCodes.errcode_unsupported;
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        idRes = WxErrorCodes.errcode_deny;
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        idRes = WxErrorCodes.errcode_cancel;
        break;
      case BaseResp.ErrCode.ERR_OK:
        idRes = WxErrorCodes.errcode_success;
        break;
      default:
        idRes = WxErrorCodes.errcode_unknown;
    }

    // Response types are matched by command and cast to the class shown. A wrong pairing would
    // throw ClassCastException.
    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
      SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp)resp;
      // Any share response answers the latest parked share Result; the transaction value is not
      // compared.
      WechatPlugin.companion.onShareResp(sendResp);
    }

    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      SendAuth.Resp authResp = (SendAuth.Resp)resp;
      String logMessage = this.getString(idRes) + ", type=" + authResp.getType();
      Log.d("onResp", logMessage);
      // Forwarded whatever the errCode is, so a cancelled or denied login still answers the Result
      // and clears authInProgress.
      WechatPlugin.companion.onAuthCode(authResp.code);
    }

    if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
      SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp)resp;
      Toast.makeText(this, String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved), Toast.LENGTH_LONG).show();
    }

    if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp)resp;
      Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr), Toast.LENGTH_LONG).show();
    }

    if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
      WXOpenBusinessView.Resp openBusinessViewResp = (WXOpenBusinessView.Resp)resp;
      Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", openBusinessViewResp.openId, openBusinessViewResp.extMsg, openBusinessViewResp.errStr, openBusinessViewResp.businessType), Toast.LENGTH_LONG).show();
    }

    if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
      WXOpenBusinessWebview.Resp openBusinessWebviewResp = (WXOpenBusinessWebview.Resp)resp;
      Toast.makeText(this, String.format("businessType=%d\nresultInfo=%s\nret=%d", openBusinessWebviewResp.businessType, openBusinessWebviewResp.resultInfo, openBusinessWebviewResp.errCode), Toast.LENGTH_LONG).show();
    }

    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      Log.d(tag + " onResp", "onPayFinish, errCode = " + resp.errCode);
      PayResp payResp = (PayResp)resp;
      // The response is passed on as JSON whether or not the payment succeeded; the Dart side
      // reads errCode from it.
      WechatPlugin.companion.onPayResp(payResp);
    }

    // Closes the activity once the response has been handed on, so the user returns to the calling
    // screen.
    this.finish();
  }

  /**
   * Called from onReq for get-message requests; the body is empty.
   */
  public final void handleGetMessage() {
  }

  public final void handleShowMessage(ShowMessageFromWX.Req req) {
  }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
