/*
 * Asks the system AudioManager whether audio is routed to a wired headset or a Bluetooth A2DP
 * device.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether a headset (wired or Bluetooth) is connected, so that the room's audio is not picked up
 * again by the mic.
 */
public class HeadSetUtils {
    public static boolean isHeadsetConnect(Context context) {
        // A null context, or a missing audio service, answers false instead of throwing.
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn());
    }
}
