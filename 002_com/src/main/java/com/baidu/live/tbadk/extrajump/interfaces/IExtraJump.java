/*
 * One jump: opens the host's personal page for userId, starting from context.
 */
package com.baidu.live.tbadk.extrajump.interfaces;

import android.content.Context;

/**
 * Page jumps into the host app.
 */
public interface IExtraJump {
    void jumpToPersonalCenter(Context context, String userId);
}
