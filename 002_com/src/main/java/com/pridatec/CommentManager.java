/*
 * A process-wide singleton holds the host's CommentCallback, which the host sets through
 * setCallback, and every method here forwards to it. Until a callback is set, getUID returns null,
 * so CommentAccount treats the user as logged out, and openScheme and login do nothing. login
 * adapts the module's LoginCallback to the host's LoginListener.
 */
package com.pridatec;

import android.content.Context;

import com.pridatec.callback.ImageUploadListener;
import com.pridatec.callback.LoginCallback;
import com.pridatec.callback.LoginListener;

import common.upload.UploadTask;

/**
 * The comment module's link to its host: the host hands in a CommentCallback (login, schemes,
 * uploads, ...), and the module's parts go through this class.
 */
public class CommentManager {

    public static final String LOGIN_FROM_LIKE = "like";
    public static final String LOGIN_FROM_BOMB = "bomb";

    /** The host services the comment module uses. */
    public interface CommentCallback {
        String getUID();

        String getBaiduUid();

        void openScheme(String scheme, Context context);

        boolean gotoPermissionSetting(Context context);

        void uploadImage(String imagePath, ImageUploadListener listener);

        void releaseUpload();

        void login(Context context, String from, LoginListener listener);

        void showPushGuide(Context context);

        void initFresco();

        /** An upload the module starts or ends; the host may show it. */
        default void addUploadTask(UploadTask upLoadTask) {
        }

        default void removeUploadTask(UploadTask upLoadTask) {
        }
    }

    private static final CommentManager sInstance = new CommentManager();

    /**
     * Null until setCallback is called; every forwarding method checks for null before using it.
     */
    private CommentCallback mCallback;

    public static CommentManager getInstance() {
        return sInstance;
    }

    public void setCallback(CommentCallback callback) {
        mCallback = callback;
    }

    /** The logged-in user's id, or null. */
    public String getUID() {
        return mCallback != null ? mCallback.getUID() : null;
    }

    /**
     * Returns the same value as getUID under a second name.
     */
    public String getUserId() {
        return getUID();
    }

    public void openScheme(String scheme, Context context) {
        if (mCallback != null) {
            mCallback.openScheme(scheme, context);
        }
    }

    /**
     * The host's LoginListener only reports success, so the callback never hears of a failed or
     * abandoned login. The callback must be non-null by the time the host reports success.
     */
    public void login(Context context, String from, final LoginCallback callback) {
        if (mCallback != null) {
            mCallback.login(context, from, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    callback.onLoginSuccess();
                }
            });
        }
    }
}
