/*
 * Base for the app's fragments: it keeps page tab, tag and source strings and defaults the tab to
 * the class's simple name. On create and on each resume it pulls tab, tag and source from
 * ClipboardHelper when clipboard checks are enabled. It also tracks the resumed state and the
 * user-visible hint in flags.
 */
package com.baidu.minivideo.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.minivideo.utils.ClipboardHelper;

public abstract class BaseFragment extends com.baidu.hao123.framework.fragment.BaseFragment {
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageName = "";
    public String clipboardTab = "";
    public String clipboardTag = "";

    public String mPageSource = "";
    protected boolean userVisible;

    /**
     * Subclasses can turn this off before onCreate to skip clipboard reads, as HomeTabFragment
     * does in an initializer.
     */
    public boolean clipboardCheckEnabled = true;
    private boolean isShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = getClass().getSimpleName();
        }
        checkClipboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        checkClipboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    private void checkClipboard() {
        if (!clipboardCheckEnabled) {
            return;
        }
        ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
        // Refresh first, so isDataAvailable and the getters reflect the current clipboard.
        clipboardHelper.refresh();
        // 粘贴板数据可用
        if (clipboardHelper.isDataAvailable()) {
            clipboardTab = clipboardHelper.getTab();
            clipboardTag = clipboardHelper.getTag();
            mPageSource = clipboardHelper.getSource();
        }
    }
}
