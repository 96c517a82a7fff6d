/*
 * Runs Engine2.startText with the chat model, star id, prologue and variables on the thread
 * executing this task. It then answers the pending Flutter Result once on the UI thread through
 * TextResultReplyTask. Because startText runs before the post, the reply waits until the engine
 * returns.
 */
package app.player;

import engine2.Engine2;
import engine2.VadResult;

import io.flutter.plugin.common.MethodChannel;

public final class TextRecognitionTask implements Runnable {

  public final AudioEnginePlugin owner;
  public final String chatModel;
  public final String starId;
  public final String prologue;
  public final String variables;
  public final MethodChannel.Result flutterResult;


  public TextRecognitionTask(AudioEnginePlugin owner, String chatModel, String starId, String prologue, String variables, MethodChannel.Result result) {
    this.owner = owner;
    this.chatModel = chatModel;
    this.starId = starId;
    this.prologue = prologue;
    this.variables = variables;
    this.flutterResult = result;
  }

  @Override
  public final void run() {
    VadResult vadResult = Engine2.startText(chatModel, starId, prologue, variables);
    // The Result is not answered here, because Flutter replies must happen on the platform thread.
    owner.getActivity().runOnUiThread(new TextResultReplyTask(this, vadResult));
  }
}
