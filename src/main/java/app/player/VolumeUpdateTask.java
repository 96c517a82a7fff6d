/*
 * Runs on the UI thread and sends one finite microphone level from PCM capture on the plugin's
 * microphone-volume channel.
 */
package app.player;

public final class VolumeUpdateTask implements Runnable {

  public final PcmRecordingTask source;
  public final double volume;

  public VolumeUpdateTask(PcmRecordingTask source, double volume) {
    this.source = source;
    this.volume = volume;
  }

  @Override
  public final void run() {
    AudioEnginePlugin.getMicVolumeChannel(this.source.owner).send(volume);
  }
}
