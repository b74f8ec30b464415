/*
 * A response message on command 2001011 that carries the Boolean given; whoever dispatches it
 * decides when the switch happened.
 */
package com.baidu.live.tbadk.core.message;

import com.baidu.live.adp.framework.message.CustomResponsedMessage;

/**
 * Tells that the app went to the background (true) or came back to the foreground (false).
 */
public class BackgroundSwitchMessage extends CustomResponsedMessage<Boolean> {
    public static final int CMD_BACKGROUND_SWITCH = 2001011;

    public BackgroundSwitchMessage(Boolean isBackground) {
        super(CMD_BACKGROUND_SWITCH, isBackground);
    }
}
