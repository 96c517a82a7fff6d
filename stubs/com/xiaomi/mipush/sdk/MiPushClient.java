// Stand-in for the Xiaomi push SDK's client. The Xiaomi push server is
// not here: registerPush(...) registers on a Xiaomi or Redmi phone (Build.MANUFACTURER, Build.BRAND), makes the
// registration id from the app id, key and package, and delivers the "register" command result to the
// app's receiver (action com.xiaomi.mipush.RECEIVE_MESSAGE) on another thread, as the SDK does.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Arrays;
import java.util.UUID;

public final class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        String maker = Build.MANUFACTURER.toLowerCase() + " " + Build.BRAND.toLowerCase();
        boolean ok = (maker.contains("xiaomi") || maker.contains("redmi")) && !appId.isEmpty() && !appKey.isEmpty();
        String regId = ok ? UUID.nameUUIDFromBytes((appId + appKey + context.getPackageName()).getBytes()).toString() : null;
        final MiPushCommandMessage result = new MiPushCommandMessage("register", Arrays.asList(regId, null), ok ? 0 : 70000001);
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            Logger.log("register " + (result.getResultCode() == 0 ? "ok: " + result.getCommandArguments().get(0) : "failed"));
            app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                    .putExtra("command", result));
        }).start();
    }
}
