// Stand-in for the Aliyun push SDK's CloudPushService. The push server is not here: register gives the
// installed app a device id of its own (kept in the app's preferences, so it stays the same) and
// answers on another thread, as the SDK does; messages are delivered to the push intent service.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class CloudPushService {
    private String deviceId;
    private Class<?> pushIntentService;

    public String getDeviceId() {
        return deviceId;
    }

    public void setPushIntentService(Class<?> service) {
        pushIntentService = service;
    }

    public Class<?> getPushIntentService() {
        return pushIntentService;
    }

    public void register(Context context, final CommonCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("aliyun_push", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).commit();
        }
        final String registered = id;
        new Thread(() -> {
            deviceId = registered;
            callback.onSuccess("register " + registered);
        }).start();
    }
}
