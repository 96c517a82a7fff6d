package app.player;

import app.player2.AudioPlayerHelper;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class SetAudioFileTask implements Runnable {

  public final Boolean flag;
  public final String filePath;

  public SetAudioFileTask(Boolean flag, String filePath) {
    this.flag = flag;
    this.filePath = filePath;
  }

  @Override
  public final void run() {
    try {
      // A null flag skips playback; otherwise its value is passed to playFileDescriptor.
      if (flag != null) {
        FileInputStream source = new FileInputStream(filePath);
        FileDescriptor fd = source.getFD();
        AudioPlayerHelper.COMPANION.playFileDescriptor(fd, flag, null);
        // The player keeps its own copy of the descriptor once its data source is set.
        source.close();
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
