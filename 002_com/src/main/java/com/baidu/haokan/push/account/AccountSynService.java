/*
 * Keeps one sync adapter shared by every instance of this service, built once under a lock in
 * onCreate, and hands its binder to the system on bind.
 */
package com.baidu.haokan.push.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class AccountSynService extends Service {

    private static final byte[] SYNC_LOCK = new byte[0];

    private static AccountSyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (SYNC_LOCK) {
            if (null == syncAdapter) {
                syncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so the shared adapter already exists here.
        return syncAdapter.getSyncAdapterBinder();
    }
}
