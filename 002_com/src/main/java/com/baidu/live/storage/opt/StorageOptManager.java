/*
 * Controls an optional storage check driven by a switch and a size quota. updateQuota and
 * updateSwitch store the new setting and then run the check on a background task. checkSpace
 * delegates to the pluggable operation only when the switch is on and the quota is positive;
 * otherwise it reports true.
 */
package com.baidu.live.storage.opt;

import com.baidu.live.adp.lib.asynctask.BdAsyncTask;

/**
 * 存储优化接口调度类
 */
public class StorageOptManager {

    private IStorageOptOperation mStorageOptOperationImpl = new StorageOptOperationImpl();
    private long mQuota;
    private boolean mSwitchOn;

    private static class Holder {
        private static final StorageOptManager instance = new StorageOptManager();
    }

    public static StorageOptManager getInstance() {
        return Holder.instance;
    }

    public void setStorageOptOperaionImpl(IStorageOptOperation storageOptOperationImpl) {
        mStorageOptOperationImpl = storageOptOperationImpl;
    }

    public void updateQuota(long mb, Callback callback) {
        // Megabytes become bytes, e.g. 50 gives 52,428,800; zero or negative values disable
        // checks.
        mQuota = mb * 1024 * 1024;
        checkClean(callback);
    }

    public void updateSwitch(boolean switchOn) {
        mSwitchOn = switchOn;
        checkClean(null);
    }

    public synchronized boolean checkSpace(Object extra) {
        // 开关为关或 quota 不合法时默认返回 true
        if (!mSwitchOn || mQuota <= 0) {
            return true;
        }

        if (mStorageOptOperationImpl != null) {
            return mStorageOptOperationImpl.checkSpace(mQuota, extra);
        } else {
            return true;
        }
    }

    public void release() {
        if (mStorageOptOperationImpl != null) {
            mStorageOptOperationImpl.release();
        }
        // The operation object is kept, so setting the quota and switch again re-enables checks.
        mQuota = 0;
        mSwitchOn = false;
    }

    /**
     * The callback runs right away when checks are disabled, or after the background check
     * whatever its result.
     */
    private void checkClean(final Callback callback) {
        if (!mSwitchOn || mQuota <= 0) {// 开关为关或 quota 不合法时直接回调
            if (callback != null) {
                callback.onCleanComplete();
            }
            return;
        }

        new BdAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Calls the synchronized checkSpace with no extra data, so a concurrent caller
                // waits for the same lock.
                return StorageOptManager.this.checkSpace(null);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (callback != null) {
                    callback.onCleanComplete();
                }

            }
        }.execute();
    }

    private StorageOptManager() {
    }

    public interface Callback {
        void onCleanComplete();
    }

}
