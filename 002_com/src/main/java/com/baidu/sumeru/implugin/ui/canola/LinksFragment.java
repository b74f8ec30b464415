/*
 * Hosts LinksGroupFragment in a FrameLayout whose id is generated once and kept across saved
 * state. After a recreate the child fragment manager finds the restored child under the same id
 * and does not add a second one.
 */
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

    private static final String KEY_CONTAINER_ID = "links_container_id";

    private int mContainerId = View.NO_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // After a recreate the saved id is reused, because the restored child fragment is attached
        // to that container id.
        if (mContainerId == View.NO_ID && savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        if (mContainerId == View.NO_ID) {
            mContainerId = View.generateViewId();
        }
        root.setId(mContainerId);
        // Adds the group fragment only when no child sits in the container yet.
        if (getChildFragmentManager().findFragmentById(root.getId()) == null) {
            getChildFragmentManager().beginTransaction().replace(root.getId(), new LinksGroupFragment()).commit();
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment gives its container the same id.
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }
}
