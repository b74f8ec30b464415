package com.baidu.sumeru.implugin.ui.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the IM plug-in's fragments.
 */
public abstract class AbstractFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    /** The plug-in activity that shows this fragment. */
    public Activity getTargetActivity() {
        return getActivity();
    }
}
