// Stand-in for the vivo push SDK's VUpsManager. The vivo push server is not here: registerToken makes
// the registration id from the app id, key and package, answers on another thread, and delivers the id
// to the app's push receiver (action com.vivo.pushclient.action.RECEIVE), as the SDK does.
package com.vivo.push.ups;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

public final class VUpsManager {
    private static final VUpsManager instance = new VUpsManager();

    public static VUpsManager getInstance() {
        return instance;
    }

    public void turnOnPush(Context context, UPSTurnCallback callback) {
        final int code = "vivo".equalsIgnoreCase(Build.MANUFACTURER) ? 0 : 101;
        new Thread(() -> callback.onResult(new CodeResult(code))).start();
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        if (!"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            new Thread(() -> callback.onResult(new TokenResult(101, null))).start();
            return;
        }
        final String token = UUID.nameUUIDFromBytes((appId + appKey + context.getPackageName()).getBytes()).toString().replace("-", "");
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            callback.onResult(new TokenResult(0, token));
            app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName())
                    .putExtra("method", "onReceiveRegId").putExtra("regId", token));
        }).start();
    }
}
