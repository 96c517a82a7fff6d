/*
 * Runs on the UI thread and answers a text-recognition call with the VadResult converted to a map
 * by buildVadResultMap.
 */
package app.player;

import engine2.VadResult;

public final class TextResultReplyTask implements Runnable {

  public final TextRecognitionTask task;
  public final VadResult vadResult;

  public TextResultReplyTask(TextRecognitionTask task, VadResult vadResult) {
    this.task = task;
    this.vadResult = vadResult;
  }

  @Override
  public final void run() {
    task.flutterResult.success(AudioEnginePlugin.Companion.buildVadResultMap(vadResult));
  }
}
