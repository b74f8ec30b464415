/*
 * A SocketMessageTask subclass that only forwards its command number.
 */
package com.baidu.live.tbadk.task;

import com.baidu.live.adp.framework.task.SocketMessageTask;

public class TbSocketMessageTask extends SocketMessageTask {
    public TbSocketMessageTask(int cmd) {
        super(cmd);
    }
}
