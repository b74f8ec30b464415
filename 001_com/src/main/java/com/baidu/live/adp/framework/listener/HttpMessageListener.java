/*
 * Listener for HTTP answers; MessageManager hands it only HttpResponsedMessages, always on the
 * main thread.
 */
package com.baidu.live.adp.framework.listener;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;

public abstract class HttpMessageListener extends MessageListener<HttpResponsedMessage> {
    public HttpMessageListener(int cmd) {
        super(cmd);
    }

    public HttpMessageListener(int cmd, boolean selfListener) {
        super(cmd, selfListener);
    }
}
