/*
 * Gives the activity that hosts a page.
 */
package com.baidu.live.adp.base;

import android.app.Activity;

/**
 * The page that a dialog or view is shown in; TbPageContext is the live SDK's page context.
 */
public interface BdPageContext<T> {
    Activity getPageActivity();
}
