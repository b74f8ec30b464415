/*
 * Being logged in means a non-empty uid from CommentManager; with no host callback set the uid is
 * null, so the result is false.
 */
package com.pridatec.core;

import android.text.TextUtils;

import com.pridatec.CommentManager;

/** The comment module's view of the host account. */
public class CommentAccount {

    public static boolean isLogin() {
        return !TextUtils.isEmpty(CommentManager.getInstance().getUID());
    }
}
