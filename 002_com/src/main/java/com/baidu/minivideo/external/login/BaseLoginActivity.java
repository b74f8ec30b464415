/*
 * Base activity for login screens that closes itself when a local broadcast with action
 * "action_refresh_login" arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it is active only for the activity's lifetime. A subclass that overrides either
 * method must call super to keep that pairing.
 */
package com.baidu.minivideo.external.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.baidu.minivideo.activity.BaseActivity;
import com.baidu.minivideo.task.Application;

public class BaseLoginActivity extends BaseActivity {

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent and checks the action again, besides the filter it was
            // registered with.
            if (intent != null && "action_refresh_login".equals(intent.getAction())) {
                finish();//关闭本页
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistLoginReceiver();
    }

    private void registLoginReceiver() {
        Application.getInstance().registerLocalReceiver(mBroadcastReceiver, new IntentFilter("action_refresh_login"));
    }

    private void unregistLoginReceiver() {
        Application.getInstance().unregisterLocalReceiver(mBroadcastReceiver);
    }
}
