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
        if ("onReceiveRegId".equals(intent.getStringExtra("method"))) {
            new Thread(() -> onReceiveRegId(context, intent.getStringExtra("regId"))).start();
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
