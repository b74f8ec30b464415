/*
 * Pair of callbacks that HomeTabFragment fires when its tab is shown or hidden.
 */
package com.baidu.minivideo.fragment;

public interface TabVisibilityListener {
    void onTabShown();

    void onTabHidden();
}
