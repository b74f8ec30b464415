/*
 * Abstract swipe fragment whose subclasses must implement onBackPressed from BackPressListener.
 */
package com.baidu.minivideo.fragment;

import com.baidu.minivideo.fragment.swipefragment.BaseSwipeFragment;

public abstract class BackHandledFragment extends BaseSwipeFragment implements BackPressListener {

}
