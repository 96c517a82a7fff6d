// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver: the SDK's broadcast carries a
// "method"; the callback runs on a worker thread, as in the SDK, so it may wait without blocking the
// main thread.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String method = intent.getStringExtra("method");
        new Thread(() -> {
            if ("onReceiveRegId".equals(method)) {
                onReceiveRegId(context, intent.getStringExtra("regId"));
            } else if ("onNotificationMessageClicked".equals(method)) {
                UPSNotificationMessage message = new UPSNotificationMessage();
                message.title = intent.getStringExtra("title");
                message.content = intent.getStringExtra("content");
                onNotificationMessageClicked(context, message);
            }
        }).start();
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
