/*
 * Base for home tabs: it builds its view from a layout id or a factory method, disables the
 * inherited clipboard check, and turns lifecycle and show/hide events into onTabShown and
 * onTabHidden calls. lifecycleVisible records the last hidden state, so resume and pause report
 * only a tab that is not hidden.
 */
package com.baidu.minivideo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class HomeTabFragment extends BaseFragment implements TabVisibilityListener {
    private boolean lifecycleVisible = true;

    {
        // This instance initializer runs after BaseFragment's field initializers and overrides
        // their true before onCreate reads it.
        clipboardCheckEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int contentResId = getContentResId();
        View contentView;
        if (contentResId != 0) {
            contentView = inflater.inflate(contentResId, container, false);
        } else {
            contentView = createContentView(inflater, container, savedInstanceState);
        }
        if (contentView != null) {
            if (contentView instanceof ViewGroup) {
                onContentViewCreated(inflater, (ViewGroup) contentView);
            }
            return contentView;
        } else {
            // Thrown when getContentResId returns 0 and createContentView returns null.
            throw new IllegalStateException("you should override getContentResId or getContentView method");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleVisible) {
            onTabShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleVisible) {
            onTabHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: hiding and then pausing calls onTabHidden once, since the flag becomes false
        // here and onPause then skips it.
        if (hidden) {
            onTabHidden();
        } else {
            onTabShown();
        }
        lifecycleVisible = !hidden;
    }

    /** The tab's layout; 0: createContentView makes the view. */
    protected int getContentResId() {
        return 0;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onContentViewCreated(@NonNull LayoutInflater inflater, @NonNull ViewGroup contentView) {
    }
}
