/*
 * One shared slot for the callback that a user-info edit reports to. Whoever sets it last replaces
 * the earlier callback, and the getter returns null until something is set.
 */
package com.baidu.live.rename;

/**
 * Keeps the callback that waits for the host's answer to a user-info edit.
 */
public class EditUserInfoManager {
    private static final EditUserInfoManager INSTANCE = new EditUserInfoManager();
    private HostEditUserInfoResponseCallback mHostEditUserInfoResponseCallback;

    public static EditUserInfoManager getInstance() {
        return INSTANCE;
    }

    public HostEditUserInfoResponseCallback getHostEditUserInfoResponseCallback() {
        return mHostEditUserInfoResponseCallback;
    }

    /**
     * Passing null empties the slot.
     */
    public void setHostEditUserInfoResponseCallback(HostEditUserInfoResponseCallback callback) {
        mHostEditUserInfoResponseCallback = callback;
    }

    /** The host's answer: the new value, or why the edit failed. */
    public interface HostEditUserInfoResponseCallback {
        void onSuccess(String msg);

        void onFail(String msg);
    }
}
