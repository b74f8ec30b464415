package com.baidu.live.tbadk.coreextra.message;

import com.baidu.live.adp.framework.message.CustomResponsedMessage;

/**
 * Notice on the bus (cmd 2001115) that a follow status changed: who, whether followed, and
 * whether the change succeeded.
 */
public class UpdateAttentionMessage extends CustomResponsedMessage<UpdateAttentionMessage.UpdateAttentionData> {
    public static final int CMD = 2001115;

    public UpdateAttentionMessage(UpdateAttentionData data) {
        super(CMD, data);
    }

    public static class UpdateAttentionData {
        public String toUid;
        public boolean isAttention;
        public boolean isSucc;
    }
}
