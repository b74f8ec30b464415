/*
 * Base activity that holds fragments; getActivity returns the activity itself, so fragments start
 * their screens through this one.
 */
package com.baidu.sumeru.implugin.ma;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the IM plug-in's activities that hold fragments.
 */
public class MAFragmentActivity extends FragmentActivity {
    /** The activity that starts other screens for the plug-in's fragments. */
    public android.app.Activity getActivity() {
        return this;
    }
}
