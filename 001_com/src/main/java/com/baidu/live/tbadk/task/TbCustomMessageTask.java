/*
 * A CustomMessageTask subclass that only forwards the command and its runnable.
 */
package com.baidu.live.tbadk.task;

import com.baidu.live.adp.framework.task.CustomMessageTask;

public class TbCustomMessageTask extends CustomMessageTask {
    public TbCustomMessageTask(int cmd, CustomRunnable<?> runnable) {
        super(cmd, runnable);
    }
}
