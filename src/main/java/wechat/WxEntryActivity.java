package wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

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

import java.util.Arrays;

/**
 * Receives requests and responses from WeChat and hands them to WechatPlugin's companion. It
 * finishes itself after each one.
 */
public class WxEntryActivity extends Activity implements IWXAPIEventHandler {
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  /**
   * The tag is the name of the nested Companion class, not of the activity.
   */
  public static final String tag = Companion.getClass().getName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the shared API, so the plugin must already have set appId before WeChat calls back.
    // An intent the API cannot handle closes the activity at once.
    IWXAPI api = WechatPlugin.companion.getApi();
    if (api == null || !api.handleIntent(this.getIntent(), (IWXAPIEventHandler)this)) {
      this.finish();
    }

  }

  @Override
  public void onNewIntent(Intent intent) {
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    super.onNewIntent(intent);
    // Replaces the stored intent so that a later getIntent sees the newest one.
    this.setIntent(intent);
    IWXAPI api = WechatPlugin.companion.getApi();
    if (api != null) {
      api.handleIntent(intent, (IWXAPIEventHandler)this);
    }

  }

  @Override
  public void onReq(BaseReq req) {
    Log.d(tag + " onReq", "onReq type: " + req.getType());
    switch (req.getType()) {
      case 3:
        this.handleGetMessage();
        break;
      case 4:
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
    // Codes -5, -4, -2 and 0 get their own message, and everything else maps to errcode_unknown.
    // The message is used only in the auth log.
    switch (resp.errCode) {
      case -5:
        idRes = WxErrorCodes.errcode_unsupported;
        break;
      case -4:
        idRes = WxErrorCodes.errcode_deny;
        break;
      case -2:
        idRes = WxErrorCodes.errcode_cancel;
        break;
      case 0:
        idRes = WxErrorCodes.errcode_success;
        break;
      default:
        idRes = WxErrorCodes.errcode_unknown;
    }

    // Response types are matched by number and cast to the class shown. A wrong pairing would
    // throw ClassCastException.
    if (resp.getType() == 2) {
      SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp)resp;
      WechatPlugin.companion.onShareResp(sendResp);
    }

    if (resp.getType() == 1) {
      SendAuth.Resp authResp = (SendAuth.Resp)resp;
      String logMessage = this.getString(idRes) + ", type=" + authResp.getType();
      Log.d("onResp", logMessage);
      // The code may be null when the user cancels or denies. It is still passed on, and this
      // clears the in-progress flag.
      WechatPlugin.companion.onAuthCode(authResp.code);
    }

    if (resp.getType() == 18) {
      SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp)resp;
      Toast.makeText((Context)this, (CharSequence)String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", Arrays.copyOf(new Object[]{subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved}, 5)), 1).show();
    }

    if (resp.getType() == 19) {
      WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp)resp;
      Toast.makeText((Context)this, (CharSequence)String.format("openid=%s\nextMsg=%s\nerrStr=%s", Arrays.copyOf(new Object[]{launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr}, 3)), 1).show();
    }

    if (resp.getType() == 26) {
      WXOpenBusinessView.Resp openBusinessViewResp = (WXOpenBusinessView.Resp)resp;
      Toast.makeText((Context)this, (CharSequence)String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", Arrays.copyOf(new Object[]{openBusinessViewResp.openId, openBusinessViewResp.extMsg, openBusinessViewResp.errStr, openBusinessViewResp.businessType}, 4)), 1).show();
    }

    if (resp.getType() == 25) {
      WXOpenBusinessWebview.Resp openBusinessWebviewResp = (WXOpenBusinessWebview.Resp)resp;
      Toast.makeText((Context)this, (CharSequence)String.format("businessType=%d\nresultInfo=%s\nret=%d", Arrays.copyOf(new Object[]{openBusinessWebviewResp.businessType, openBusinessWebviewResp.resultInfo, openBusinessWebviewResp.errCode}, 3)), 1).show();
    }

    if (resp.getType() == 5) {
      Log.d(tag + " onResp", "onPayFinish, errCode = " + resp.errCode);
      PayResp payResp = (PayResp)resp;
      WechatPlugin.companion.onPayResp(payResp);
    }

    // Closes the activity after every response, whatever its type.
    this.finish();
  }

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
