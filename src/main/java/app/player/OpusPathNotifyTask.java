/*
 * Posts a map with a "receivedOpusPath" command and the Opus file path to Flutter over the
 * plugin's capsule message channel.
 */
package app.player;

import java.util.HashMap;

public final class OpusPathNotifyTask implements Runnable {

  public final AudioEnginePlugin owner;
  public final String opusPath;

  /**
   * Sends the received Opus file path over the plugin's capsule channel.
   */
  @Override
  public final void run() {
    // A plain map is used so the Flutter message codec can encode it as a key-value map for the
    // Dart side.
    HashMap map = new HashMap();
    map.put("command", "receivedOpusPath");
    map.put("opusPath", this.opusPath);
    AudioEnginePlugin.getCapsuleChannel(this.owner).send(map);
  }

  public OpusPathNotifyTask(AudioEnginePlugin owner, String opusPath) {
    this.owner = owner;
    this.opusPath = opusPath;
  }
}
