/*
 * One-method contract: callers hand over Runnable jobs, and the implementation decides how they
 * run.
 */
package com.baidu.minivideo.player.foundation.core;

/**
 * Runs player jobs on the player's own thread, in the order they are posted.
 */
public interface JobPoster {
    void post(Runnable job);
}
