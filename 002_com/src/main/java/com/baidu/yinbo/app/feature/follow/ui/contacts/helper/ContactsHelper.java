/*
 * Holds the contacts permission request code and answers whether the app may read contacts, which
 * the contacts page checks both before and after asking.
 */
package com.baidu.yinbo.app.feature.follow.ui.contacts.helper;

import android.Manifest;
import android.content.pm.PackageManager;

import com.baidu.hao123.framework.BaseApplication;

/**
 * The contacts link of the follow pages: contacts count as logged in once the app may read them;
 * the request code is the one the contacts permission is asked with.
 */
public class ContactsHelper {
    public static final int CONTACTS_PERMISSION_REQUEST_CODE = 1004;

    public interface ContactsCallback {
        /** 0: contacts are readable now. */
        void onContactsLoginStatus(int status);
    }

    public static boolean isContactsLoggedIn() {
        // Returns false while no application object is available, so callers treat that case as no
        // access.
        return BaseApplication.get() != null && BaseApplication.get().checkSelfPermission(
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
}
