package com.baidu.minivideo.im.entity;

/**
 * A one-to-one chat item; the converter fills the fields it shares with ChatItemEntity.
 */
public class UserMessageEntity2 extends ChatItemEntity {

    public long userId = -1;
    public int state = -1;
    //是否设置了高亮显示
    public boolean isHighLight = false;
    public String notReadCount = null;

    /**
     * 0 marks a one-to-one item; GroupMessageEntity uses 2.
     */
    public int msgtype = 0;
}
