/*
 * Sends the current microphone volume to the capsule channel as a NativeDb command map.
 */
package app.player;

import java.util.HashMap;

public final class DbValueSender implements Runnable {

	@Override
	public final void run() {
		HashMap map = new HashMap();
		map.put("command", "NativeDb");
		// negative volume readings are reported as 0
		Number dbValue;
		if (AudioEnginePlugin.getMicVolume() < 0.0D) {
			dbValue = 0.0D;
		} else {
			dbValue = AudioEnginePlugin.getMicVolume();
		}

		// For example, a reading of -3.5 is sent as 0.0, and a reading of 42.0 is sent unchanged.
		map.put("dbValue", dbValue);
		AudioEnginePlugin.getCapsuleChannel(outer.owner).send(map);
		// After each send, the send time in milliseconds is stored through the companion's
		// setVadDelay.
		AudioEnginePlugin.Companion.setVadDelay(System.currentTimeMillis());
	}

	public final AudioRecordingTask outer;

	public DbValueSender(AudioRecordingTask audioRecordingTask) {
		this.outer = audioRecordingTask;
	}
}
