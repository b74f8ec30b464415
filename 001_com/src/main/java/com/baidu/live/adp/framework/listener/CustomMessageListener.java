/*
 * Listener for in-process answers; MessageManager skips it for any answer that is not a
 * CustomResponsedMessage.
 */
package com.baidu.live.adp.framework.listener;

import com.baidu.live.adp.framework.message.CustomResponsedMessage;

public abstract class CustomMessageListener extends MessageListener<CustomResponsedMessage<?>> {
    public CustomMessageListener(int cmd) {
        super(cmd);
    }

    public CustomMessageListener(int cmd, boolean selfListener) {
        super(cmd, selfListener);
    }
}
