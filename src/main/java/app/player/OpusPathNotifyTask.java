package app.player;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.Map;

public final class OpusPathNotifyTask implements Runnable {

  public final AudioEnginePlugin owner;
  public final String opusPath;

  /**
   * Sends the received Opus file path over the plugin's message channel.
   */
  @Override
  public final void run() {
    // Payload is {command: "receivedOpusPath", opusPath}; a null path is sent as a null value.
    HashMap map = new HashMap();
    Map map2 = map;
    map2.put("command", "receivedOpusPath");
    map2.put("opusPath", this.opusPath);
    BasicMessageChannel capsuleChannel = AudioEnginePlugin.getCapsuleChannel(this.owner);
    capsuleChannel.send(map);
  }

  public OpusPathNotifyTask(AudioEnginePlugin audioEnginePlugin, String str) {
    this.owner = audioEnginePlugin;
    this.opusPath = str;
  }
}
