package com.baidu.sumeru.implugin.ui.canola;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.sumeru.implugin.ui.fragment.AbstractFragment;

/**
 * The IM plug-in home's links tab: the groups the account is in (LinksGroupFragment).
 */
public class LinksFragment extends AbstractFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        if (getChildFragmentManager().findFragmentById(root.getId()) == null) {
            getChildFragmentManager().beginTransaction().replace(root.getId(), new LinksGroupFragment()).commit();
        }
        return root;
    }
}
