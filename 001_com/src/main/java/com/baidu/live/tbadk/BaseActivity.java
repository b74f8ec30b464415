package com.baidu.live.tbadk;

import android.app.Activity;

/**
 * The live SDK's page base (T is the page's own type): its page context, made once.
 */
public class BaseActivity<T> extends Activity {
    private TbPageContext<T> mPageContext;

    public TbPageContext<T> getPageContext() {
        if (mPageContext == null) {
            mPageContext = new TbPageContext<>(this);
        }
        return mPageContext;
    }
}
