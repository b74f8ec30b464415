/*
 * Keeps the logged-in account in static volatile fields that every thread reads directly; setLogin
 * writes all four, and the getters and isLogin read them back without locking.
 */
package com.baidu.android.imsdk.account;

import android.content.Context;

/**
 * Who is logged in to the IM server: the account id, the token it logged in with and the uk the
 * server gave it. Kept for the process; BIMManager sets and clears it.
 */
public class AccountManager {
    private static volatile String sUid;
    private static volatile String sToken;
    private static volatile int sType;
    private static volatile long sUk;

    /**
     * Login is judged by the uk alone, so setLogin with uk 0 reads as logged out; the context is
     * not read.
     */
    public static boolean isLogin(Context context) {
        return sUk != 0;
    }

    public static long getUK() {
        return sUk;
    }

    public static String getUid() {
        return sUid;
    }

    public static String getToken() {
        return sToken;
    }

    public static int getLoginType() {
        return sType;
    }

    /** Records a login the server accepted (uk 0: logged out); called by BIMManager. */
    public static void setLogin(String uid, String token, int type, long uk) {
        sUid = uid;
        sToken = token;
        sType = type;
        sUk = uk;
    }
}
