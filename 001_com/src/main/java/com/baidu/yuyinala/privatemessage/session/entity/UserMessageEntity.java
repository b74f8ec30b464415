/*
 * Data for one private-chat row, filled by UserMessageCreator and bound by NewsAdapter.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

public class UserMessageEntity extends MyMessageEntity {
    /**
     * These fields hide MyMessageEntity's fields of the same names, so code holding the object as
     * a MyMessageEntity reads the parent's copies, not the values set here.
     */
    public String           name            = null;
    public String           description     = null;
    public String           iconUrl         = null;
    public int              type            = -1;
    public boolean          hasRead         = false;
    public String           formattedTime   = null;
    public long             time            = -1;
    public long             reallyLastTime            = -1;
    public boolean isGroup;
    public int              chatCategory;
    public int             classType;
    public boolean isMarkTop;
    public int           isShow;
    public long          markTopTime;
    public int defaultIconType = -1;
    /**
     * Stays -1 until a creator sets it; RemarkManager encodes this id to look up remarks.
     */
    public long         contacteId       = -1;
    public long         contacter       = -1;
    public int state         = -1;
    public boolean      isHighLight = false;
    public String notReadCount = null;
    public int msgtype = 0;
    public boolean isMediaRole = false;
    public long paid = -1;
    public boolean isShield = false;

    public UserMessageEntity() {

    }

    public UserMessageEntity(String viewType, String iconUrl, String title, String date, String jumpScheme) {
        super(viewType, iconUrl, title, date, jumpScheme);
    }
}
