/*
 * Public fields only, set and read directly; the numbers default to 0 and the strings to null.
 */
package com.baidu.live.data;

/**
 * A live room's user (the anchor, or the logged-in viewer): id, name, nickname, avatar, charm
 * count and whether the user is a room admin (1).
 */
public class AlaLiveUserInfoData {
    public long userId;
    public String userName;
    public String nickName;
    public String portrait;
    public long charmCount;
    public int isAdmin;
}
