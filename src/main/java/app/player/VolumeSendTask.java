/*
 * Runs on the UI thread and sends one finite microphone level from a speech session on the
 * plugin's microphone-volume channel.
 */
package app.player;

public final class VolumeSendTask implements Runnable {

  public final SpeechRecognitionTask source;
  public final double volume;

  public VolumeSendTask(SpeechRecognitionTask source, double volume) {
    this.source = source;
    this.volume = volume;
  }

  @Override
  public final void run() {
    AudioEnginePlugin.getMicVolumeChannel(this.source.owner).send(volume);
  }
}
