/*
 * Plain data holder for one nickname record keyed by uk.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

public class NickNameEntity {
    public String uk;
    public String user_nickname;
    public int is_bjh;
    public String type;
}
