/*
 * Picks a page context by the kind of context it is given.
 */
package com.baidu.live.adp.base;

import android.app.Activity;
import android.content.Context;

import com.baidu.live.tbadk.BaseActivity;
import com.baidu.live.tbadk.TbPageContext;

/**
 * Finds the page context of a context: a live SDK page's own, a page context for any other
 * activity, none for a context that is no activity.
 */
public class IScrollableHelper {
    public static BdPageContext<?> getBbPageContext(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity<?>) context).getPageContext();
        }
        if (context instanceof Activity) {
            // A new TbPageContext is made on each call, so two calls for one activity give two
            // objects.
            return new TbPageContext<>((Activity) context);
        }
        return null;
    }
}
