/*
 * checkPermissions sets an instance flag that hasPermissions then reads, so it must be called
 * first. A static callback set through setCallback waits for UgcAuthorityActivity to report
 * through notifyResult.
 */
package com.baidu.minivideo.app.feature.authority;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.AppContext;

/**
 * Checks the camera and microphone permissions that shooting needs; the callback waits for the
 * permission screen's answer.
 */
public class AuthorityChecker {
    private static final String TAG = "AuthorityChecker";
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static AuthorityCallback sCallback;
    /**
     * False until checkPermissions runs.
     */
    private boolean mHasPermissions;

    public void checkPermissions() {
        // Prefers BaseApplication and falls back to AppContext when it is null.
        Context context = BaseApplication.get() != null ? BaseApplication.get() : AppContext.get();
        // Starts true and is cleared by any missing permission, so both permissions must be
        // granted.
        mHasPermissions = true;
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                mHasPermissions = false;
            }
        }
    }

    public boolean hasPermissions() {
        return mHasPermissions;
    }

    public static void setCallback(AuthorityCallback callback) {
        sCallback = callback;
    }

    /** The permission guide's answer, handed to the waiting callback once. */
    public static void notifyResult(boolean granted) {
        // The field is taken and cleared before the call, so each callback hears at most once, and
        // a callback that registers a new one from onSuccess or onFail keeps it.
        AuthorityCallback callback = sCallback;
        sCallback = null;
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
