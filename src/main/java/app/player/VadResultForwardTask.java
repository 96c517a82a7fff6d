/*
 * Runs on the UI thread and sends each speech-start attempt's result, converted by
 * buildVadResultMap, over the session's VAD channel.
 */
package app.player;

import engine2.VadResult;

public final class VadResultForwardTask implements Runnable {

  public final SpeechRecognitionTask task;
  public final VadResult vadResult;

  public VadResultForwardTask(SpeechRecognitionTask task, VadResult vadResult) {
    this.task = task;
    this.vadResult = vadResult;
  }

  @Override
  public final void run() {
    task.vadChannel.send(AudioEnginePlugin.Companion.buildVadResultMap(vadResult));
  }
}
