/*
 * Keeps one process-wide MediaPlayer and a mute flag in static fields, driven through the
 * Companion. playSource releases any previous player and builds a new one. It picks audio
 * attributes by SDK level and a data source by the source's runtime type, then prepares
 * synchronously. After that it registers AutoPlayListener and applies looping and the stored mute
 * flag. No method in this file calls start(); starting is left to AutoPlayListener.
 */
package app.player2;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.FileDescriptor;
import java.io.IOException;

public final class AudioPlayerHelper {
    /**
     * Replaced on every playSource call and read by AutoPlayListener when a player reports
     * prepared.
     */
    public static MediaPlayer player;
    /**
     * Outlives individual players: a new player is silenced in playSource whenever this is true.
     */
    public static boolean muted;
    public static final Companion COMPANION = new Companion(null);
    /**
     * COMPANION is declared first, so it is already set here; the tag is the nested class name,
     * "app.player2.AudioPlayerHelper$Companion".
     */
    public static final String TAG = AudioPlayerHelper.COMPANION.getClass().getName();

    public static final MediaPlayer getPlayer() {
        return player;
    }

    public static final void setPlayer(MediaPlayer v) {
        player = v;
    }

    public static final boolean isMuted() {
        return muted;
    }

    public static final void setMuted(boolean v) {
        muted = v;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final boolean isMuted() {
            return AudioPlayerHelper.isMuted();
        }

        /**
         * Stops without releasing; the player object stays in the field until the next playSource
         * releases it.
         */
        public final void stop() {
            if (getPlayer() != null) {
                MediaPlayer player = getPlayer();
                if (player != null) {
                    player.stop();
                }
            }
        }

        /**
         * Volume changes only on a player that is currently playing; otherwise only the flag is
         * stored, and the next playSource applies it.
         */
        public final void setMuted(boolean value) {
            MediaPlayer player = getPlayer();
            if (player != null && player.isPlaying()) {
                if (value) {
                    player.setVolume(0.0f, 0.0f);
                } else {
                    player.setVolume(1.0f, 1.0f);
                }
            }
            AudioPlayerHelper.setMuted(value);
        }

        /**
         * Throws if fd is null, before any player is touched.
         */
        public final void playFileDescriptor(FileDescriptor fd, boolean loop, MediaPlayer.OnCompletionListener onCompletionListener) {
            Intrinsics.checkParameterIsNotNull(fd, "fd");
            playSource(fd, loop, onCompletionListener);
        }

        /**
         * FileDescriptor, AssetFileDescriptor and String sources set a data source; a Uri or any
         * other type sets none before prepare(). Only IOException is caught, so other exceptions
         * reach the caller.
         */
        public final void playSource(Object source, boolean loop, MediaPlayer.OnCompletionListener onCompletionListener) {
            try {
                // Releasing the old player first means at most one player is held; its completion
                // listener is dropped with it.
                if (getPlayer() != null) {
                    MediaPlayer player = getPlayer();
                    if (player != null) {
                        player.release();
                    }
                }
                AudioPlayerHelper.setPlayer(new MediaPlayer());
                // API 21 and above set AudioAttributes; older levels set the legacy stream type
                // instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    MediaPlayer player2 = getPlayer();
                    if (player2 != null) {
                        player2.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).setLegacyStreamType(3).build());
                    }
                } else {
                    MediaPlayer player3 = getPlayer();
                    if (player3 != null) {
                        player3.setAudioStreamType(3);
                    }
                }
                if (source instanceof FileDescriptor) {
                    MediaPlayer player4 = getPlayer();
                    if (player4 != null) {
                        player4.setDataSource((FileDescriptor) source);
                    }
                } else if (source instanceof AssetFileDescriptor) {
                    MediaPlayer player5 = getPlayer();
                    if (player5 != null) {
                        // Offset and length limit playback to that region of the file, as with an
                        // asset packed inside a larger file.
                        player5.setDataSource(((AssetFileDescriptor) source).getFileDescriptor(), ((AssetFileDescriptor) source).getStartOffset(), ((AssetFileDescriptor) source).getLength());
                    }
                } else if (!(source instanceof Uri) && source instanceof String) {
                    // A Uri source sets no data source
                    if (StringsKt.startsWith((String) source, "http", false)) {
                        // Both branches make the same setDataSource(String) call, so an "http" URL
                        // and a local path are handled alike.
                        MediaPlayer player7 = getPlayer();
                        if (player7 != null) {
                            player7.setDataSource((String) source);
                        }
                    } else {
                        MediaPlayer player8 = getPlayer();
                        if (player8 != null) {
                            player8.setDataSource((String) source);
                        }
                    }
                }
                if (onCompletionListener != null) {
                    MediaPlayer player9 = getPlayer();
                    if (player9 != null) {
                        player9.setOnCompletionListener(onCompletionListener);
                    }
                }
                MediaPlayer player10 = getPlayer();
                if (player10 != null) {
                    // Synchronous prepare; if it throws IOException the new, unprepared player
                    // still stays in the field.
                    player10.prepare();
                }
                MediaPlayer player11 = getPlayer();
                if (player11 != null) {
                    // The listener is registered after prepare() has returned.
                    player11.setOnPreparedListener(AutoPlayListener.INSTANCE);
                }
                MediaPlayer player12 = getPlayer();
                if (player12 != null) {
                    player12.setLooping(loop);
                }
                // Reapplies mute to each new player, so muting holds across tracks.
                if (isMuted()) {
                    MediaPlayer player13 = getPlayer();
                    if (player13 != null) {
                        player13.setVolume(0.0f, 0.0f);
                    }
                }
            } catch (IOException e) {
                // Failures are only printed; the caller gets no signal.
                e.printStackTrace();
            }
        }
    }
}
