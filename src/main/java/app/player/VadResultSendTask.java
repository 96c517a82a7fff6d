package app.player;

import engine2.VadResult;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * Sends a runSpeech result whose end flag is set, converted by buildVadResultMap, over the VAD
 * channel.
 */
public final class VadResultSendTask implements Runnable {

  public final SpeechRecognitionTask task;
  public final VadResult vadResult;

  public VadResultSendTask(SpeechRecognitionTask speechRecognitionTask, VadResult vadResult) {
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
