/*
 * Singleton holding the id of the user now signed in, which refresh reads from LoginController;
 * the empty string stands for signed out.
 */
package com.baidu.minivideo.app.feature.basefunctions.draft;

import android.content.Context;

import com.baidu.minivideo.external.login.LoginController;

/**
 * The capture drafts belong to the signed-in user: refresh (after a login) moves them to whoever is
 * signed in now.
 */
public class DraftManager {
    private static DraftManager sInstance;

    private volatile String mUserId = "";

    public static synchronized DraftManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DraftManager();
        }
        return sInstance;
    }

    public void refresh() {
        // Call after each login or logout, because until then the id stays as it was.
        mUserId = LoginController.isLogin() ? LoginController.getUID() : "";
    }
}
