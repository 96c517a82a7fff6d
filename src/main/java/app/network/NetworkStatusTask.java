/*
 * Holds a receiver and an Android Context so that NetworkStatusReceiver.a can be called with both
 * later, wherever this Runnable is posted or run.
 */
package app.network;

import android.content.Context;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

public class NetworkStatusTask implements Runnable {

  public final NetworkStatusReceiver receiver;
  public final Context context;

  public NetworkStatusTask(final NetworkStatusReceiver receiver, Context context) {
    this.receiver = receiver;
    this.context = context;
  }

  @Override
  public void run() {
    NetworkStatusReceiver.a(receiver, context);
  }
}
