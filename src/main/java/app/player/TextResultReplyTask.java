package app.player;

import engine2.VadResult;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers the text request with the startText result, converted to a map by buildVadResultMap.
 */
public final class TextResultReplyTask implements Runnable {

  public final TextRecognitionTask task;
  public final VadResult vadResult;

  public TextResultReplyTask(TextRecognitionTask textRecognitionTask, VadResult vadResult) {
    this.task = textRecognitionTask;
    this.vadResult = vadResult;
  }

  @Override
  public final void run() {
    MethodChannel.Result result = task.flutterResult;
    AudioEnginePlugin.Companion companion = AudioEnginePlugin.Companion;
    VadResult vadResult = this.vadResult;
    result.success(AudioEnginePlugin.Companion.buildVadResultMap(vadResult));
  }
}
