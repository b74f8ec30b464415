/*
 * Wraps one activity for its resources, strings and toasts, and generates one BdUniqueId when the
 * context is made. registerListener stamps untagged listeners with that id before registering them
 * with MessageManager, so the page can later drop all of them by id.
 */
package com.baidu.live.tbadk;

import android.app.Activity;
import android.content.res.Resources;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.base.BdPageContext;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.MessageListener;
import com.baidu.live.adp.lib.util.BdUtilHelper;

/**
 * The page a view or controller lives in: its activity, its resources, and a unique id that tags
 * the message listeners the page registers.
 */
public class TbPageContext<T> implements BdPageContext<T> {
    private final Activity mActivity;
    /**
     * Made once per context; two contexts on the same activity get different ids.
     */
    private final BdUniqueId mUniqueId = BdUniqueId.gen();

    public TbPageContext(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Activity getPageActivity() {
        return mActivity;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    public BdUniqueId getUniqueId() {
        return mUniqueId;
    }

    public void showToast(String text) {
        BdUtilHelper.showToast(mActivity, text);
    }

    public void showToast(int resId) {
        showToast(mActivity.getString(resId));
    }

    /**
     * Listeners without a tag take the page's id, so they go away with the page.
     */
    public void registerListener(MessageListener<?> listener) {
        // A listener that already has a tag keeps it, so it is not removed with this page's id.
        if (listener.getTag() == null) {
            listener.setTag(mUniqueId);
        }
        MessageManager.getInstance().registerListener(listener);
    }
}
