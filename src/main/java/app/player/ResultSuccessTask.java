/*
 * Answers the pending SaveOpusTask result with success, sending back the audioPath that was saved.
 */
package app.player;

public final class ResultSuccessTask implements Runnable {

	@Override
	public final void run() {
		outer.result.success(outer.audioPath);
	}

	public final SaveOpusTask outer;

	public ResultSuccessTask(SaveOpusTask saveOpusTask) {
		this.outer = saveOpusTask;
	}
}
