package com.baidu.sumeru.implugin.common;

/**
 * The chat now open in the IM plug-in: the public account it is with and the user's own id (uk).
 */
public class ChatInfo {
    public static long mPaid;
    public static long mMyUK;
}
