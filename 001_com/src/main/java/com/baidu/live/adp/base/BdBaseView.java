/*
 * Holds the page context it is built with, for subclasses to reach the page through.
 */
package com.baidu.live.adp.base;

import com.baidu.live.tbadk.TbPageContext;

/**
 * A view part of a page (T is the page's type): it works on the page's context.
 */
public class BdBaseView<T> {
    protected TbPageContext<T> mContext;

    public BdBaseView(TbPageContext<T> context) {
        mContext = context;
    }
}
