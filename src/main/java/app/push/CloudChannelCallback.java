/*
 * Logs the outcome of cloud push channel initialization under PushPlugin's tag. Success logs the
 * device ID read from the cloud push service; failure logs the error code and message.
 */
package app.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public final class CloudChannelCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
        // The device ID comes straight after "success" with no separator.
        Log.i(PushPlugin.Companion.getTag(), "init cloud channel success" + PushServiceFactory.getCloudPushService().getDeviceId());
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        Log.e(PushPlugin.Companion.getTag(), "init cloud channel failed -- error code:" + errorCode + " -- errorMessage:" + errorMessage);
    }

}
