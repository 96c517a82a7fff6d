// Stand-in for the OPPO (Heytap) push SDK's HeytapPushManager. Push is supported on OPPO, OnePlus and
// realme phones (Build.MANUFACTURER). The push server is not here: register makes the registration id
// from the key and package and answers onRegister once the app's start is done (through the main
// looper), on a thread of its own, as the SDK's answer from the server comes.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {
    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static boolean isSupportPush() {
        String maker = Build.MANUFACTURER.toLowerCase();
        return initialized && (maker.equals("oppo") || maker.equals("oneplus") || maker.equals("realme"));
    }

    public static void requestNotificationPermission() {
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        final boolean ok = isSupportPush() && !appKey.isEmpty() && !appSecret.isEmpty();
        final String regId = ok ? "OPPO_" + UUID.nameUUIDFromBytes((appKey + context.getPackageName()).getBytes()).toString().replace("-", "") : null;
        new Handler(Looper.getMainLooper()).post(() -> new Thread(() -> callback.onRegister(ok ? 0 : -1, regId)).start());
    }
}
