/*
 * Reports an interrupted ShareTask over the plugin's message channel as a share command map, with
 * status 0 and the exception's toString as res.
 */
package app.player;

import kotlin.TuplesKt;

public final class ShareFailureSender implements Runnable {

	@Override
	public final void run() {
		AudioEnginePlugin.getMessageChannel(outer.plugin).send(kotlin.collections.MapsKt.mapOf(TuplesKt.to("command", "share"), TuplesKt.to("status", 0), TuplesKt.to("res", exception.toString())));
	}

	public final ShareTask outer;
	public final InterruptedException exception;

	public ShareFailureSender(ShareTask shareTask, InterruptedException exception) {
		this.outer = shareTask;
		this.exception = exception;
	}
}
