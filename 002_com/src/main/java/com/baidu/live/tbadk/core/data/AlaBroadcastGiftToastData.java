package com.baidu.live.tbadk.core.data;

/**
 * A broadcast gift's toast waiting in the room's queue, shown by the broadcast-gift toast
 * controller.
 */
public class AlaBroadcastGiftToastData {
}
