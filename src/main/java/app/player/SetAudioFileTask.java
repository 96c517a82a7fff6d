package app.player;

import app.player2.AudioPlayerHelper;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class SetAudioFileTask implements Runnable {

  public final Boolean flag;
  public final String filePath;

  public SetAudioFileTask(Boolean bool, String str) {
    this.flag = bool;
    this.filePath = str;
  }

  @Override
  public final void run() {
    try {
      // A null flag skips playback; otherwise its value is passed to playFileDescriptor.
      if (flag != null) {
        boolean booleanValue = flag.booleanValue();
        AudioPlayerHelper.Companion companion = AudioPlayerHelper.COMPANION;
        Object source = new FileInputStream(filePath);
        FileDescriptor fd = ((FileInputStream) source).getFD();
        companion.playFileDescriptor(fd, booleanValue, null);
        // The player keeps its own copy of the descriptor once its data source is set.
        ((FileInputStream) source).close();
      }
    } catch (Throwable thrown) {
      // Any failure, including FileNotFoundException or IOException from getFD, escapes run
      // unchecked.
      throw rethrow(thrown);
    }
  }

  // Rethrows the exception unchanged, checked exceptions included
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
