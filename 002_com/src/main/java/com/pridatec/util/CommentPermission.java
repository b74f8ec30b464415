/*
 * Holds one process-wide flag in a volatile static field, so a value set on any thread is seen at
 * once by every reader.
 */
package com.pridatec.util;

/** Whether the server has blocked the user from comment actions (set from its answers). */
public class CommentPermission {

    private static volatile boolean sBlocked;

    public static boolean isBlocked() {
        return sBlocked;
    }

    public static void setBlocked(boolean blocked) {
        sBlocked = blocked;
    }
}
