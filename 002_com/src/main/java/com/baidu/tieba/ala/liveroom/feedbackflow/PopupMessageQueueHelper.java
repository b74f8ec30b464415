/*
 * A single static list shared by every room in the process holds the waiting popups;
 * clearAllPopMessage empties it.
 */
package com.baidu.tieba.ala.liveroom.feedbackflow;

import java.util.LinkedList;

/**
 * The popups a room keeps waiting to show one after another; a room entered anew starts without
 * the last room's.
 */
public class PopupMessageQueueHelper {
    private static final LinkedList<Object> sPopMessages = new LinkedList<>();

    public static void clearAllPopMessage() {
        sPopMessages.clear();
    }
}
