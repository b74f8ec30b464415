/*
 * Null-tolerant helpers over a PlaybackStateProvider that give a playing flag and a non-negative
 * position.
 */
package com.baidu.minivideo.player.foundation.plugin.player;

import androidx.annotation.NonNull;

public class PlayerUtils {
    // States -1, 0, 1 and 6 count as not playing.
    public static boolean isPlaying(@NonNull PlaybackStateProvider provider) {
        boolean playing = false;
        // @NonNull is not enforced at runtime, so a null provider can still arrive here and reads
        // as not playing.
        if (provider == null) {
            return false;
        }
        int currentState = provider.getCurrentState();
        if (!(currentState == -1 || currentState == 0 || currentState == 1 || currentState == 6)) {
            playing = true;
        }
        return playing;
    }

    public static int getSafeCurrentPosition(@NonNull PlaybackStateProvider provider) {
        int result = provider != null ? provider.getCurrentPosition() : 0;
        // A negative position such as -1 becomes 0; a null provider also yields 0.
        return result < 0 ? 0 : result;
    }
}
