/*
 * Wraps the code that answers one cmd's custom messages, together with how MessageManager
 * schedules it.
 */
package com.baidu.live.adp.framework.task;

import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;

/**
 * Runs a CustomMessage in process. SYNCHRONIZED runs on the sender's thread and answers at once;
 * ASYNCHRONIZED (the default) runs in the background and answers on the main thread.
 */
public class CustomMessageTask extends MessageTask {
    public enum TASK_TYPE {
        SYNCHRONIZED,
        ASYNCHRONIZED
    }

    /**
     * Returns the answer to dispatch. Null means no listener is called and runTask returns null.
     */
    public interface CustomRunnable<T> {
        CustomResponsedMessage<?> run(CustomMessage<T> customMessage);
    }

    private final CustomRunnable<?> mRunnable;
    /**
     * Read at each sendMessage, so setType after registration affects later sends; runTask ignores
     * it.
     */
    private TASK_TYPE mType = TASK_TYPE.ASYNCHRONIZED;

    public CustomMessageTask(int cmd, CustomRunnable<?> runnable) {
        super(cmd);
        this.mRunnable = runnable;
    }

    public CustomRunnable<?> getRunnable() {
        return mRunnable;
    }

    public TASK_TYPE getType() {
        return mType;
    }

    public void setType(TASK_TYPE type) {
        this.mType = type;
    }
}
