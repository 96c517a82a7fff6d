/*
 * Sends a share command with status 1 over the plugin's message channel. The map is built from
 * four pairs and includes the ShareWav's local and web URLs as localUrl and webUrl.
 */
package app.player;

import engine2.ShareWav;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShareWavSuccessTask implements Runnable {

	@Override
	public final void run() {
		BasicMessageChannel channel = AudioEnginePlugin.getMessageChannel(outer.plugin);
		Pair[] pairs = new Pair[4];
		pairs[0] = TuplesKt.to("command", "share");
		pairs[1] = TuplesKt.to("status", 1);

		// If the engine returned a null ShareWav, this check throws IllegalStateException, and no
		// message is sent.
		Intrinsics.checkExpressionValueIsNotNull(wav, "share");
		pairs[2] = TuplesKt.to("localUrl", wav.getLocalUrl());
		Intrinsics.checkExpressionValueIsNotNull(wav, "share");
		pairs[3] = TuplesKt.to("webUrl", wav.getWebUrl());
		channel.send(kotlin.collections.MapsKt.mapOf(pairs));
	}

	public final ShareTask outer;
	public final ShareWav wav;

	public ShareWavSuccessTask(ShareTask shareTask, ShareWav wav) {
		this.outer = shareTask;
		this.wav = wav;
	}
}
