package com.baidu.minivideo.im.event;

/**
 * Posted on the EventBus to close the open IM chat screens.
 */
public class ImFinishEvent {
}
