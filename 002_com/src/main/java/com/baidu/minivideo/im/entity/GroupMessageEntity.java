package com.baidu.minivideo.im.entity;

/**
 * Its fields hide the same-named fields in ChatItemEntity, so what you read depends on the static
 * type of the reference.
 */
public class GroupMessageEntity extends ChatItemEntity {

    public String name = null;
    public String description = null;
    public String iconUrl = null;
    public int type = -1;
    public boolean hasRead = false; // 是否已读
    public String formattedTime = null;
    public long time = -1;
    public int defaultIconType = -1;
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
