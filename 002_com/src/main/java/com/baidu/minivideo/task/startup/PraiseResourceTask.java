/*
 * Startup task for the main process that builds a PraiseResourceManager for the fixed package name
 * and passes it the config string saved in preferences for that package.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.widget.likebutton.praise.resource.PraiseResourceManager;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Checks the like-animation resources against the stored config at start, fetching them again when
 * they are missing; main process, async.
 */
public class PraiseResourceTask extends Task2 {
    /**
     * Also forms part of the preference key that is read below.
     */
    private static final String PRAISE_PACKAGE = "com.baidu.haokan.praise.v2";

    @Override
    public void execute() {
        PraiseResourceManager manager = new PraiseResourceManager(PRAISE_PACKAGE);
        // The key is "praise_animation" + PRAISE_PACKAGE, with no separator; what
        // PreferenceUtils.getString returns when no value is stored depends on that class.
        manager.updateConfig(PreferenceUtils.getString("praise_animation" + PRAISE_PACKAGE));
    }

    @Override
    public String getName() {
        return "PraiseResource";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
