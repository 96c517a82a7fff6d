// Stand-in for the Aliyun push SDK's AliyunMessageIntentService: a push reaches it as an intent whose
// extras are the map the push server sends (with "title" and "summary"), and it hands that to
// onNotification, as the SDK does.
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class AliyunMessageIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> extraMap = new HashMap<>();
            for (String key : extras.keySet()) {
                extraMap.put(key, String.valueOf(extras.get(key)));
            }
            String title = extraMap.containsKey("title") ? extraMap.get("title") : "";
            String summary = extraMap.containsKey("summary") ? extraMap.get("summary") : "";
            // This stub only ever calls onNotification. The SDK also calls onMessage,
            // onNotificationOpened, onNotificationRemoved and the other callbacks declared below
            // when those events arrive.
            onNotification(this, title, summary, extraMap);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
