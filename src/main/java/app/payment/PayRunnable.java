/*
 * Runs one Alipay payment for a Flutter call and hands the outcome back to the plugin. It builds a
 * PayTask on the registrar's activity and waits for payV2 to return its result map. That map and
 * the Flutter result callback then go to the plugin's Handler as a Message tagged with the
 * plugin's pay code, so the reply to Flutter is sent from the Handler.
 */
package app.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public final class PayRunnable implements Runnable {
    public final String orderInfo;
    public final MethodChannel.Result result;

    public final void run() {
        PluginRegistry.Registrar registrar = PayPlugin.Companion.getRegistrar();
        // With no registrar, the helper throws UninitializedPropertyAccessException naming
        // "registrar"; the following throw null is never reached.
        if (registrar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("registrar");
            throw null;
        }
        Activity activity = registrar.activity();
        Map<String, String> payV2 = new PayTask(activity).payV2(this.orderInfo, true);
        Log.i("msp", payV2.toString());
        // The Handler must read the keys "cb" (the Flutter callback) and "payResult" (the SDK map)
        // to answer the caller.
        Map resultMap = MapsKt.mapOf(TuplesKt.to("cb", this.result), TuplesKt.to("payResult", payV2));
        Message message = new Message();
        message.what = PayPlugin.Companion.getPayWhat();
        message.obj = resultMap;
        Handler handler = PayPlugin.Companion.getInstance();
        if (handler != null) {
            handler.sendMessage(message);
        } else {
            // A missing Handler throws here after payment has already run, so the Flutter result
            // is never answered.
            Intrinsics.throwUninitializedPropertyAccessException("plugin");
            throw null;
        }
    }

    public PayRunnable(String orderInfo, MethodChannel.Result result) {
        this.orderInfo = orderInfo;
        this.result = result;
    }
}
