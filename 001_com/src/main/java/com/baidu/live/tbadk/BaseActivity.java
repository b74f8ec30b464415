/*
 * getPageContext makes the TbPageContext on first use and then always returns it, so the page's
 * unique id stays the same for the page's life. registerListener goes through that context, and
 * onDestroy unregisters every listener with that id after the activity's own teardown.
 */
package com.baidu.live.tbadk;

import android.app.Activity;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.MessageListener;

/**
 * The live SDK's page base (T is the page's own type): its page context, made once, and the
 * message listeners it registers, which go away with the page.
 */
public class BaseActivity<T> extends Activity {
    private TbPageContext<T> mPageContext;
    private boolean mIsAddSwipeBackLayout = true;

    public TbPageContext<T> getPageContext() {
        // Made on the first call from any method, so getUniqueId and registerListener always share
        // one id.
        if (mPageContext == null) {
            mPageContext = new TbPageContext<>(this);
        }
        return mPageContext;
    }

    public Activity getActivity() {
        return this;
    }

    public BdUniqueId getUniqueId() {
        return getPageContext().getUniqueId();
    }

    /** Tagged with the page's id; unregistered when the page is destroyed. */
    public void registerListener(MessageListener<?> listener) {
        getPageContext().registerListener(listener);
    }

    /** The page base adds no swipe-back layout of its own; a page may say it wants none. */
    public void setIsAddSwipeBackLayout(boolean isAddSwipeBackLayout) {
        mIsAddSwipeBackLayout = isAddSwipeBackLayout;
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every listener tagged with this page's id, including untagged ones that
        // TbPageContext tagged on registration.
        MessageManager.getInstance().unRegisterListener(getUniqueId());
    }
}
