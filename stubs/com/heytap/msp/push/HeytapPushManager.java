// Stand-in for the OPPO (Heytap) push SDK's HeytapPushManager. Push is supported on OPPO, OnePlus and
// realme phones (Build.MANUFACTURER). The push server is not here: register makes the registration id
// from the key and package and answers onRegister on another thread, as the SDK does.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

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
        new Thread(() -> callback.onRegister(ok ? 0 : -1, regId)).start();
    }
}
