/*
 * A theme listener that also takes fragment holders to register and unregister.
 */
package com.baidu.hao123.framework.fragment;

import com.baidu.hao123.framework.manager.ThemeListener;
import com.baidu.hao123.framework.widget.base.FragmentHolder;

public interface FragmentViewRegistry extends ThemeListener {
    void registView(FragmentHolder holder);

    void unregistView(FragmentHolder holder);
}
