package com.baidu.live.taskview;

/** The flower watch-task controller handed out on command 2913045. */
public interface IAlaFreeGiftTaskController {
}
