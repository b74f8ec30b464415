/*
 * Process-wide singleton that owns at most one MediaPlayer, with every method synchronized on the
 * instance. Status is derived from that player rather than stored, so a finished sound reads as
 * IDLE.
 */
package com.baidu.minivideo.external.shake;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays the sound of a shake (one at a time): PLAYING until it ends or stop is called.
 */
public class ShakeMusicPlayManager {

    public enum PlayStatus {
        IDLE, PLAYING
    }

    private static final ShakeMusicPlayManager INSTANCE = new ShakeMusicPlayManager();

    private MediaPlayer player;

    public static ShakeMusicPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized PlayStatus getPlayStatus() {
        return player != null && player.isPlaying() ? PlayStatus.PLAYING : PlayStatus.IDLE;
    }

    /** Plays the sound at uri from its start, stopping one that still plays. */
    public synchronized void play(Context context, Uri uri) {
        // Stopping first releases any earlier player, so a new shake restarts the sound instead of
        // overlapping it.
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            mediaPlayer.setDataSource(context, uri);
            // On completion the player releases itself through stop, so a finished sound holds no
            // resources.
            mediaPlayer.setOnCompletionListener(mp -> stop());
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (Exception e) {
            // A failed source or prepare releases the new player. player stays null because stop
            // already ran above.
            mediaPlayer.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignore) {
                // not started
            }
            player.release();
            player = null;
        }
    }
}
