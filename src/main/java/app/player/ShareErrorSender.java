/*
 * Reports an interrupted SetShareTask over the plugin's message channel as a setShare command map,
 * with status 0 and the exception's toString as res.
 */
package app.player;

import kotlin.TuplesKt;

public final class ShareErrorSender implements Runnable {

	@Override
	public final void run() {
		AudioEnginePlugin.getMessageChannel(outer.plugin).send(kotlin.collections.MapsKt.mapOf(TuplesKt.to("command", "setShare"), TuplesKt.to("status", 0), TuplesKt.to("res", exception.toString())));
	}

	public final SetShareTask outer;
	public final InterruptedException exception;

	public ShareErrorSender(SetShareTask outer, InterruptedException exception) {
		this.outer = outer;
		this.exception = exception;
	}
}
