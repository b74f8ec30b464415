/*
 * Only the exact string "usermessage" is accepted; null and any other value, including case
 * variants, are rejected.
 */
package com.baidu.yuyinala.privatemessage.session;

/**
 * Row types ("tpl") of the message list that this list knows how to show.
 */
public class NewsViewType {
    public static final String USER_MESSAGE = "usermessage";

    public static boolean isTypeValid(String type) {
        return USER_MESSAGE.equals(type);
    }
}
