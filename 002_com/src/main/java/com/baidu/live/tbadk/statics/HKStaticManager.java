/*
 * Public mutable statics shared by every caller; they start empty until a room sets them.
 */
package com.baidu.live.tbadk.statics;

/**
 * The room the HK host app's statistics events belong to, set when a room opens.
 */
public class HKStaticManager {
    public static String LIVE_ID = "";
    public static String ROOM_ID = "";
    public static String FEED_ID = "";
}
