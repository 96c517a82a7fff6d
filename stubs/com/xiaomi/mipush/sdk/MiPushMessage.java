// Stand-in for the Xiaomi push SDK's push message: the message id, topic, alias and user account.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String messageId;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public MiPushMessage(String messageId, String topic, String alias, String userAccount) {
        this.messageId = messageId;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
