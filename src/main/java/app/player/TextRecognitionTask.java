package app.player;

import engine2.Engine2;
import engine2.VadResult;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runs Engine2.startText on this worker thread and answers the Flutter call from the UI thread
 * through TextResultReplyTask.
 */
public final class TextRecognitionTask implements Runnable {

  public final AudioEnginePlugin owner;
  public final String sessionId;
  public final String sessionKey;
  public final String options;
  public final String text;
  public final MethodChannel.Result flutterResult;


  public TextRecognitionTask(AudioEnginePlugin audioEnginePlugin, String str, String str2, String str3, String str4, MethodChannel.Result result) {
    this.owner = audioEnginePlugin;
    this.sessionId = str;
    this.sessionKey = str2;
    this.options = str3;
    this.text = str4;
    this.flutterResult = result;
  }

  @Override
  public final void run() {
    VadResult vadResult = Engine2.startText(sessionId, sessionKey, options, text);
    owner.getActivity().runOnUiThread(new TextResultReplyTask(this, vadResult));
  }
}
