/*
 * Wraps one LiveBaseActivity fixed at construction and hands that same activity back from
 * getPageActivity, with no check or replacement.
 */
package com.baidu.tieba.sdk.liveroom;

import com.baidu.searchbox.live.base.LiveBaseActivity;

/**
 * The live SDK's page context for a host live room page.
 */
public class SDKLiveActivityPageContext {
    private final LiveBaseActivity mActivity;

    public SDKLiveActivityPageContext(LiveBaseActivity activity) {
        mActivity = activity;
    }

    public LiveBaseActivity getPageActivity() {
        return mActivity;
    }
}
