package com.baidu.minivideo.im.entity;

/**
 * Shadows the ChatItemEntity fields of the same names, including isGroup, which the converter sets
 * through the base type.
 */
public class UserMessageEntity2 extends ChatItemEntity {

    public String name = null;
    public String description = null;
    public String iconUrl = null;
    public int type = -1;
    public boolean hasRead = false;// 是否已读
    public String formattedTime = null;
    public long time = -1;
    public int defaultIconType = -1;
    public long userId = -1;
    public int state = -1;
    //是否设置了高亮显示
    public boolean isHighLight = false;
    public String notReadCount = null;
    public boolean isGroup;

    /**
     * 0 marks a one-to-one item; GroupMessageEntity uses 2.
     */
    public int msgtype = 0;
}
