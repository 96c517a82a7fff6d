/*
 * Sends the SetShareTask engine reply as res in a setShare command map with status 1, over the
 * message channel.
 */
package app.player;

import kotlin.TuplesKt;

public final class ShareResultSender implements Runnable {

	@Override
	public final void run() {
		AudioEnginePlugin.getMessageChannel(outer.plugin).send(kotlin.collections.MapsKt.mapOf(TuplesKt.to("command", "setShare"), TuplesKt.to("status", 1), TuplesKt.to("res", res)));
	}

	public final SetShareTask outer;
	public final String res;

	public ShareResultSender(SetShareTask outer, String res) {
		this.outer = outer;
		this.res = res;
	}
}
