/*
 * A themed page that exposes its current fragment and lets callers add and remove fragment view
 * registries.
 */
package com.baidu.hao123.framework.fragment;

import androidx.fragment.app.Fragment;

import com.baidu.hao123.framework.manager.ThemedPage;

public interface FragmentHost extends ThemedPage {
    Fragment getCurrentFragment();

    void addViewRegistry(FragmentViewRegistry registry);

    void removeViewRegistry(FragmentViewRegistry registry);
}
