/*
 * Holds a single instance, created when the class loads, and getInstance always returns that same
 * object.
 */
package com.baidu.tieba.ala.liveroom.task;

import com.baidu.live.taskview.IFlowerTaskHelper;

/** The flower task's helper: one for the whole app. */
public class FlowerTaskHelper implements IFlowerTaskHelper {
    private static final FlowerTaskHelper INSTANCE = new FlowerTaskHelper();

    public static FlowerTaskHelper getInstance() {
        return INSTANCE;
    }
}
