/*
 * Runs on the UI thread and sends an end-of-speech result, converted by buildVadResultMap, over
 * the session's VAD channel.
 */
package app.player;

import engine2.VadResult;

public final class VadResultSendTask implements Runnable {

  public final SpeechRecognitionTask task;
  public final VadResult vadResult;

  public VadResultSendTask(SpeechRecognitionTask task, VadResult vadResult) {
    this.task = task;
    this.vadResult = vadResult;
  }

  @Override
  public final void run() {
    task.vadChannel.send(AudioEnginePlugin.Companion.buildVadResultMap(vadResult));
  }
}
