package app.player;

/**
 * Sends one speech-session volume reading over the plugin's mic volume channel.
 */
public final class VolumeSendTask implements Runnable {

  public final SpeechRecognitionTask source;
  public final double volume;

  public VolumeSendTask(SpeechRecognitionTask speechRecognitionTask, double d) {
    this.source = speechRecognitionTask;
    this.volume = d;
  }

  @Override
  public final void run() {
    AudioEnginePlugin audioEnginePlugin = this.source.owner;
    AudioEnginePlugin.getMicVolumeChannel(audioEnginePlugin).send(volume);
  }
}
