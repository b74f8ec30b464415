package com.baidu.live.liveroom.callback;

/**
 * What an audience room's scheduler asks of the room page that holds it.
 */
public interface IAlaAudienceLiveStateCallback {
    /** The viewer asked to leave the room (isForce: without asking back). */
    void onCloseLiveRoom(boolean isForce);

    /** The viewer asked for another stream level. */
    void onSwitchStreamLevel();

    /** Whether the page may scroll to the next room. */
    void setIsScrollable(boolean isScrollable, boolean isForce);
}
