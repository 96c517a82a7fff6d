/*
 * Receives Xiaomi push callbacks and keeps their results in public instance fields. Those fields
 * are the message id, registration id, topic, alias, user account and accepted time window. Each
 * callback overwrites only the fields it touches, so the other fields keep values from earlier
 * calls. Only a successful registration is shared beyond this object. It goes into RomChecker's
 * cache, tagged "xiaomi", and is sent through RomChecker's callback once that callback is present.
 */
package com.jalvaria.dacall.notification.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import app.dispatch.rom.MessageSink;
import app.dispatch.rom.RomChecker;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public final class MiPushMessageReceiver extends PushMessageReceiver {

    // Records the message id and the topic, alias or user account of a push message
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The message id is stored first, so it is recorded even when the return below leaves
        // topic, alias and account unchanged.
        this.messageId = message.getMessageId();
        // Topic wins over alias, and alias over user account; only the first non-empty one is
        // stored, e.g. a message with both topic and alias updates topic only.
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            this.alias = message.getAlias();
        } else {
            if (TextUtils.isEmpty(message.getUserAccount())) {
                // All three empty: nothing beyond messageId is recorded.
                return;
            }

            this.userAccount = message.getUserAccount();
        }
    }

    // Records the message id and the topic, alias or user account of a push message
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        this.messageId = message.getMessageId();
        // Same precedence as onReceivePassThroughMessage.
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            this.alias = message.getAlias();
        } else {
            if (TextUtils.isEmpty(message.getUserAccount())) {
                return;
            }

            this.userAccount = message.getUserAccount();
        }
    }

    // Stores the arguments of a successful push client command
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List commandArguments = message.getCommandArguments();
        String cmdArg1 = null;
        String cmdArg2 = null;
        // Both arguments default to null when the list is null or too short; e.g. arguments ["t"]
        // give cmdArg1 "t" and cmdArg2 null.
        if (commandArguments != null && commandArguments.size() > 0) {
            cmdArg1 = (String) commandArguments.get(0);
        }

        if (commandArguments != null) {
            cmdArg2 = commandArguments.size() > 1 ? (String) commandArguments.get(1) : null;
        }

        if ("register".equals(command)) {
            // A non-zero result code leaves the fields unchanged; only code 0 stores anything.
            if ((int) message.getResultCode() == 0) {
                this.regId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if ((int) message.getResultCode() == 0) {
                this.alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if ((int) message.getResultCode() == 0) {
                this.alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if ((int) message.getResultCode() == 0) {
                this.topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if ((int) message.getResultCode() == 0) {
                this.topic = cmdArg1;
            }
        } else if ("accept-time".equals(command) && (int) message.getResultCode() == 0) {
            this.acceptStartTime = cmdArg1;
            this.acceptEndTime = cmdArg2;
        }

    }

    //接收push通道的状态和注册返回的regId
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List commandArguments = message.getCommandArguments();
        String cmdArg1 = null;
        String regString = null;
        if (commandArguments != null && commandArguments.size() > 0) {
            cmdArg1 = (String) commandArguments.get(0);
        }

        if (commandArguments != null) {
            // regString is filled from the second argument but not used below.
            regString = commandArguments.size() > 1 ? (String) commandArguments.get(1) : null;
        }

        if ("register".equals(command)) {
            if ((int) message.getResultCode() == 0) {
                this.regId = cmdArg1;
                // regId can be null when the result carries no arguments; then nothing is cached
                // or sent.
                if (this.regId != null) {

                    RomChecker.Companion.getCache().put("command", "romPushRegId");
                    RomChecker.Companion.getCache().put("initSdkStatus", 0);
                    RomChecker.Companion.getCache().put("regId", String.valueOf(this.regId));
                    RomChecker.Companion.getCache().put("rom", "xiaomi");

                    int retryCount = 10;

                    // Wait for the callback to be registered before forwarding the regId
                    try {
                        // Same bounded wait as the other ROM receivers: at most 10 sleeps of 500
                        // ms on the calling thread.
                        while (RomChecker.Companion.getCallback() == null && --retryCount >= 0) {
                            Thread.sleep(500L);
                        }
                    } catch (InterruptedException e) {
                        throw rethrowUnchecked(e);
                    }

                    MessageSink call = RomChecker.Companion.getCallback();
                    if (call != null) {
                        // Sends the whole shared cache, not just the new regId, and only if a
                        // callback showed up during the wait.
                        call.send(RomChecker.Companion.getCache());
                    }
                }
            }
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public String TAG = "MIPushMessageReceiver";
    public String messageId;
    public String regId;
    public String userAccount;
    public String topic;
    public String alias;
    public String acceptEndTime;
    public String acceptStartTime;
    public final long unsetId = -1L;
}
