// Stand-in for the vivo push SDK's UPSNotificationMessage.
package com.vivo.push.model;

public class UPSNotificationMessage {
    public String title;
    public String content;

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + "}";
    }
}
