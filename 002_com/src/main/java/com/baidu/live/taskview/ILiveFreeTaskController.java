package com.baidu.live.taskview;

/** The flower-task layer of a room page, handed out on command 2913219. */
public interface ILiveFreeTaskController {
}
