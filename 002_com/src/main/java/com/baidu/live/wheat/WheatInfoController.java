/*
 * All callers share one process-wide instance through getInstance. It keeps a set of user keys for
 * the seats, plus two flags that callers write and read back unchanged.
 */
package com.baidu.live.wheat;

import java.util.HashSet;
import java.util.Set;

/**
 * The voice room's mic seats as the live SDK sees them: which users (by uk, the encrypted user id)
 * sit on a mic, whether the current user is applying for one, and whether the room's audio is
 * muted for this user.
 */
public class WheatInfoController {
    private static final WheatInfoController INSTANCE = new WheatInfoController();
    private final Set<String> mOnWheat = new HashSet<>();
    private boolean mApplying;
    private boolean mAudioMuted;

    public static WheatInfoController getInstance() {
        return INSTANCE;
    }

    /**
     * Adding a key twice, or removing one that is absent, changes nothing; the set holds each uk
     * at most once.
     */
    public synchronized void setOnWheat(String uk, boolean onWheat) {
        if (onWheat) {
            mOnWheat.add(uk);
        } else {
            mOnWheat.remove(uk);
        }
    }

    public synchronized boolean isOnWheat(String uk) {
        // A null uk is never reported as on a mic.
        return uk != null && mOnWheat.contains(uk);
    }

    public void setApplying(boolean applying) {
        mApplying = applying;
    }

    public boolean isApplying() {
        return mApplying;
    }

    public void muteOrUnmuteAudio(boolean mute) {
        mAudioMuted = mute;
    }

    public boolean isAudioMuted() {
        return mAudioMuted;
    }
}
