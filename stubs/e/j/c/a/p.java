// Stand-in for the Xiaomi push SDK's push message, under the names the code uses: c() the message id,
// g() the topic, a() the alias, h() the user account.
package e.j.c.a;

public class p {
    private final String messageId;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public p(String messageId, String topic, String alias, String userAccount) {
        this.messageId = messageId;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String c() {
        return messageId;
    }

    public String g() {
        return topic;
    }

    public String a() {
        return alias;
    }

    public String h() {
        return userAccount;
    }
}
