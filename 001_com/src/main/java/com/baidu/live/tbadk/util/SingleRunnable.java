/*
 * Subclasses return the result to hand back, which may be null.
 */
package com.baidu.live.tbadk.util;

/**
 * Work for TbSingleExecutor: runs in the background and gives a result for the UI.
 */
public abstract class SingleRunnable<T> {
    public abstract T doInBackground();
}
