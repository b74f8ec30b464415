/*
 * Runs when the system performs an account sync and does no syncing itself. It logs when debug is
 * on and records the account sync as the source that woke the app.
 */
package com.baidu.haokan.push.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.util.PushLogger;
import com.baidu.haokan.push.wakefrom.WakeSource;

public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

    public AccountSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        if (PushController.isDebug()) {
            PushLogger.info("AccountSynAdapter onPerformSync");
        }
        // WakeSource keeps this value only if no source has been recorded yet, so an earlier wake
        // source is not overwritten by the sync.
        WakeSource.setWakeFrom("account");
    }

}
