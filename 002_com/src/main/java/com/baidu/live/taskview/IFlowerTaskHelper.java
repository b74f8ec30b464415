package com.baidu.live.taskview;

/** The one flower-task helper, handed out on command 2913136. */
public interface IFlowerTaskHelper {
}
