/*
 * Delegates straight to CommentAccount, so being logged in means the host callback returns a
 * non-empty uid.
 */
package com.pridatec.account;

import com.pridatec.core.CommentAccount;

/** The host account as the comment module sees it, under the name the live plug-in bridge uses. */
public class AccountUtils {
    public static boolean isLogin() {
        return CommentAccount.isLogin();
    }
}
