/*
 * Starts whichever player AudioPlayerHelper currently holds when any MediaPlayer reports prepared,
 * ignoring the mp argument.
 */
package app.player2;

import android.media.MediaPlayer;

public final class AutoPlayListener implements MediaPlayer.OnPreparedListener {
    public static final AutoPlayListener INSTANCE = new AutoPlayListener();

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mp) {
        MediaPlayer player = AudioPlayerHelper.getPlayer();
        if (player != null) {
            player.start();
        }
    }
}
