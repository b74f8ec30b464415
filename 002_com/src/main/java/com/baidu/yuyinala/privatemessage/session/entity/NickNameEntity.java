/*
 * Plain holder for one user's nickname and portrait fields.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

public class NickNameEntity {
    public int is_bjh;
    public String user_nickname;
    public String uk;
    public String type;
    public String bd_portrait;
}
