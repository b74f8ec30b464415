package com.baidu.minivideo.im.entity;

/**
 * A group chat item; the converter fills the fields it shares with ChatItemEntity.
 */
public class GroupMessageEntity extends ChatItemEntity {

    public long groupId = -1;
    public int state = -1;
    //是否设置了高亮显示
    public boolean isHighLight = false;
    public String notReadCount = null;

    /**
     * 2 marks a group item; UserMessageEntity2 uses 0.
     */
    public int msgtype = 2;
}
