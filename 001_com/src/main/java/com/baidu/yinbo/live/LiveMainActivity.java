/*
 * Test home screen whose three buttons start a live stream, open the live room list, or open the
 * T-bean purchase page. While the activity exists it listens for the "test_account_changed"
 * broadcast and, when an account is signed in, tells TbLiveSdk that the account changed. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.baidu.yinbo.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;
import com.baidu.yinbo.live.livelist.TestLiveListActivity;

/**
 * LiveSdk测试主页
 */
public class LiveMainActivity extends Activity implements View.OnClickListener {

    /**
     * Created on registration and set back to null in onDestroy, so it is unregistered at most
     * once.
     */
    private AccountChangeReceiver accountReceiver = null;

    /**
     * 打开直播间列表页面
     */
    private void openLiveList() {
        Intent intent = new Intent(this, TestLiveListActivity.class);
        startActivity(intent);
    }

    /**
     * 进入购买T豆页面
     */
    private void buyTBean(String packageName) {
        LiveSdkDelegate.getInstance().enterBuyTBean(packageName);
    }

    /**
     * 注册账号切换监听
     */
    private void registerAccountReceiver() {
        // Keeps an existing receiver instead of creating a second instance.
        if(accountReceiver == null){
            accountReceiver = new AccountChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // A custom action, so only broadcasts sent with exactly this string reach the receiver.
        intentFilter.addAction("test_account_changed");
        registerReceiver(accountReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_live) {
            LiveSdk.liveStart(LiveMainActivity.this);
        } else if (v.getId() == R.id.btn_live_list) {
            openLiveList();
        } else if (v.getId() == R.id.buy_tbean) {
            buyTBean(null);
        }
    }

    class AccountChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early when the current account is null or empty, so the SDK hears only about
            // a signed-in account.
            if (TextUtils.isEmpty(TbadkCoreApplication.getCurrentAccount())) {
                return;
            }
            TbLiveSdk.getInstance().notifyAccountChange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_main_activity);
        registerAccountReceiver();
        findViewById(R.id.btn_start_live).setOnClickListener(LiveMainActivity.this);
        findViewById(R.id.btn_live_list).setOnClickListener(LiveMainActivity.this);
        findViewById(R.id.buy_tbean).setOnClickListener(LiveMainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against unregistering a receiver that was never created; Android throws
        // IllegalArgumentException for an unknown receiver.
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }
}
