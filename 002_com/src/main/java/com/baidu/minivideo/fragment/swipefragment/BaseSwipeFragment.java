package com.baidu.minivideo.fragment.swipefragment;

import com.baidu.minivideo.fragment.BaseFragment;

/**
 * Base of the fragments that a swipe closes. The swipe itself is the hosting
 * BaseSwipeFragmentActivity's SwipeLayout, which takes the whole page.
 */
public abstract class BaseSwipeFragment extends BaseFragment {
}
