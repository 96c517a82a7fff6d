// Stand-in for the Xiaomi push SDK's message receiver base. The SDK's broadcast carries a command
// result ("command": MiPushCommandMessage); callbacks run on a worker thread, as in the SDK.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Object command = intent.getSerializableExtra("command");
        if (command instanceof MiPushCommandMessage) {
            new Thread(() -> {
                onCommandResult(context, (MiPushCommandMessage) command);
                onReceiveRegisterResult(context, (MiPushCommandMessage) command);
            }).start();
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
