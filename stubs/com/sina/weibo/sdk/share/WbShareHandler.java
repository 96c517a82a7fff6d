// Stand-in for the Weibo SDK's WbShareHandler: a share opens the Weibo app (com.sina.weibo) with the
// message's text, image and webpage.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered) {
            throw new IllegalStateException("registerApp was not called");
        }
        // clientOnly is ignored here and the share always goes to the Weibo app, unlike the Weibo
        // SDK, which can fall back to web sharing when clientOnly is false.
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage("com.sina.weibo");
        intent.putExtra("appKey", WbSdk.getAuthInfo().getAppKey());
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("image", message.imageObject.imageData);
        }
        if (message.mediaObject != null) {
            intent.putExtra("webpage.identify", message.mediaObject.identify)
                    .putExtra("webpage.title", message.mediaObject.title)
                    .putExtra("webpage.description", message.mediaObject.description)
                    .putExtra("webpage.actionUrl", message.mediaObject.actionUrl)
                    .putExtra("webpage.thumb", message.mediaObject.thumbData);
        }
        activity.startActivity(intent);
    }
}
