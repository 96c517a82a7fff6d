package app.player;

/**
 * Sends one mic volume reading over the plugin's volume channel on the UI thread.
 */
public final class VolumeUpdateTask implements Runnable {

  public final PcmRecordingTask source;
  public final double volume;

  public VolumeUpdateTask(PcmRecordingTask pcmRecordingTask, double d) {
    this.source = pcmRecordingTask;
    this.volume = d;
  }

  @Override
  public final void run() {
    AudioEnginePlugin audioEnginePlugin = this.source.owner;
    AudioEnginePlugin.getMicVolumeChannel(audioEnginePlugin).send(volume);
  }
}
