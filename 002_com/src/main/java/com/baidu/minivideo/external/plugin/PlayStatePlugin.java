package com.baidu.minivideo.external.plugin;

import com.baidu.minivideo.player.foundation.plugin.player.AbstractPlayerPlugin;

/** A video view's plug-in that follows its play state (start, pause) for the page around it. */
public abstract class PlayStatePlugin extends AbstractPlayerPlugin {
}
