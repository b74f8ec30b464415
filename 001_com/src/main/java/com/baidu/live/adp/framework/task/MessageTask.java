/*
 * Base of all tasks: its cmd is the key MessageManager files it under, replacing any earlier task
 * for that cmd.
 */
package com.baidu.live.adp.framework.task;

/**
 * What MessageManager runs for the messages of one cmd.
 */
public abstract class MessageTask {
    private final int mCmd;

    public MessageTask(int cmd) {
        this.mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }
}
