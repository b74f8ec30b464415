/*
 * Base of answers that arrive over the long connection; it adds no state to ResponsedMessage.
 */
package com.baidu.live.adp.framework.message;

/**
 * The answer to a message sent over the long connection (registered through TbSocketMessageTask).
 */
public abstract class SocketResponsedMessage extends ResponsedMessage<Object> {
    public SocketResponsedMessage(int cmd) {
        super(cmd);
    }
}
