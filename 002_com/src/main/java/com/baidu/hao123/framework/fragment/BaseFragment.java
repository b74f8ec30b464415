package com.baidu.hao123.framework.fragment;

import androidx.fragment.app.Fragment;

/**
 * The framework's fragment, shown in a BaseFragmentActivity (a FragmentHost); the app's pages
 * build their steps on it.
 */
public abstract class BaseFragment extends Fragment {
}
