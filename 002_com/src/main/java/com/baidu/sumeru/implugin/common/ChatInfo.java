/*
 * Holds the open chat's details in static fields, shared by every class of the process; setting
 * one changes it for every reader.
 */
package com.baidu.sumeru.implugin.common;

import com.baidu.android.imsdk.pubaccount.PaInfo;

/**
 * The chat now open in the IM plug-in: what kind it is, the contact (its id and uk), the public
 * account it is with, and the user's own id (uk) and head.
 */
public class ChatInfo {
    /** Kinds of chat: with a person, a group, a public account, a smart (service) account. */
    public enum ChatCategory {
        C2C,
        GROUP,
        B2C,
        SMART
    }

    /**
     * Starts as C2C; the ids start at 0 and mPainfo at null until they are set.
     */
    public static ChatCategory mChatCategory = ChatCategory.C2C;
    public static long mUid;
    public static long mContacter;
    public static long mPaid;
    public static PaInfo mPainfo;
    public static long mMyUK;
    public static String mMyHead;
}
