/*
 * After the normal finish, starts HomeActivity with no transition if ActivityStack reports this
 * activity as its bottom entry.
 */
package com.baidu.minivideo.fragment;

import android.content.Intent;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.manager.ThemedPage;
import com.baidu.yinbo.app.feature.home.HomeActivity;

public class NeedGoHomeFragmentActivity extends BaseFragmentActivity {
    @Override
    public void finish() {
        super.finish();
        ThemedPage homeActivity = ActivityStack.getInstance().getBottomActivity();
        // The null-first comparison handles a stack with no bottom entry.
        if (null != homeActivity && homeActivity.equals(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            overridePendingTransition(0, 0);
        }
    }
}
