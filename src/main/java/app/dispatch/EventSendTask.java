/*
 * Runnable that sends its one stored message through the given activity's message channel when
 * run, so the send can be deferred to whatever executes it.
 */
package app.dispatch;

import com.jalvaria.dacall.MainActivity;

public final class EventSendTask implements Runnable {

    public final MainActivity activity;
    public final Object message;

    public EventSendTask(MainActivity activity, Object message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        MainActivity.getMessageChannel(activity).send(message);
    }
}
