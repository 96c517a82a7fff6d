package app.player;

import engine2.VadResult;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * Sends each startSpeech result, converted by buildVadResultMap, over the VAD message channel.
 * Runs on the UI thread.
 */
public final class VadResultForwardTask implements Runnable {

  public final SpeechRecognitionTask task;
  public final VadResult vadResult;

  public VadResultForwardTask(SpeechRecognitionTask speechRecognitionTask, VadResult vadResult) {
    this.task = speechRecognitionTask;
    this.vadResult = vadResult;
  }

  @Override
  public final void run() {
    BasicMessageChannel<Object> vadChannel = task.vadChannel;
    AudioEnginePlugin.Companion companion = AudioEnginePlugin.Companion;
    VadResult vadResult = this.vadResult;
    vadChannel.send(AudioEnginePlugin.Companion.buildVadResultMap(vadResult));
  }
}
