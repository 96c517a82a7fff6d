/*
 * Runnable holding an activity and a message; running it sends that message through the activity's
 * message channel, so the send can be deferred.
 */
package app.dispatch;

import com.jalvaria.dacall.MainActivity;

public final class MessageSendTask implements Runnable {

    public final MainActivity activity;
    public final Object message;

    public MessageSendTask(MainActivity activity, Object message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        MainActivity.getMessageChannel(activity).send(message);
    }

}
