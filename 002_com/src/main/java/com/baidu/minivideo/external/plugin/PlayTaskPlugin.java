/*
 * Abstract player plug-in whose subclasses must supply stopTask to end their task.
 */
package com.baidu.minivideo.external.plugin;

import com.baidu.minivideo.player.foundation.plugin.player.AbstractPlayerPlugin;

/** A video view's plug-in that runs a task while the video plays; stopTask ends it. */
public abstract class PlayTaskPlugin extends AbstractPlayerPlugin {
    public abstract void stopTask();
}
