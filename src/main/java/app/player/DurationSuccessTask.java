/*
 * Answers the pending OpusDurationTask result with the long duration that task computed.
 */
package app.player;

public final class DurationSuccessTask implements Runnable {

	@Override
	public final void run() {
		outer.result.success(duration);
	}

	public final OpusDurationTask outer;

	public DurationSuccessTask(OpusDurationTask opusDurationTask, long duration) {
		this.outer = opusDurationTask;
		this.duration = duration;
	}

	public final long duration;
}
