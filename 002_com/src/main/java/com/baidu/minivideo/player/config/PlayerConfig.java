/*
 * A plain mutable holder with public fields, set by a feed and read by the video view.
 */
package com.baidu.minivideo.player.config;

/**
 * A feed video view's player settings: whether it starts once prepared, and the unique id of the
 * shared feed player it continues (none: it plays on its own).
 */
public class PlayerConfig {
    public boolean autoStart = true;
    public String mainPlayerUniqueId;
}
