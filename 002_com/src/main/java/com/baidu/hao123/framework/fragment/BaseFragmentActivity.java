/*
 * Relays theme events to the fragment views of this page. Theme changes go to a ThemeHelper built
 * with this page, which the lifecycle callbacks drive from onStart, onPause and onDestroy.
 * onApplyTheme hands the theme to every registered FragmentViewRegistry in the order they were
 * added. onDestroy also removes the page from the ActivityStack.
 */
package com.baidu.hao123.framework.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.hao123.framework.manager.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's page: it is on the page stack (ActivityInit puts it there, onDestroy takes it
 * off), follows the app theme through its ThemeHelper, and tells the view registries of its
 * fragments when the theme is applied.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements FragmentHost, ThemeApplier {
    /**
     * One helper per page, created with the page so the lifecycle callbacks can drive it.
     */
    private final ThemeHelper mThemeHelper = new ThemeHelper(this);
    /**
     * Registries in registration order; addViewRegistry keeps each one in the list at most once.
     */
    private final List<FragmentViewRegistry> mViewRegistries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mThemeHelper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mThemeHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mThemeHelper.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    /** The last added fragment that is visible, or null. */
    @Override
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks backward so a later visible fragment wins over an earlier one; an empty list, or
        // one with no visible fragment, ends at null.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    @Override
    public void addViewRegistry(FragmentViewRegistry registry) {
        // Duplicates are matched with equals; without this check a registry would get onApplyTheme
        // twice per theme.
        if (!mViewRegistries.contains(registry)) {
            mViewRegistries.add(registry);
        }
    }

    @Override
    public void removeViewRegistry(FragmentViewRegistry registry) {
        mViewRegistries.remove(registry);
    }

    @Override
    public void onChangeTheme(String newTheme) {
        mThemeHelper.onChangeTheme(newTheme);
    }

    @Override
    public void onApplyTheme(String theme) {
        // Iterates over a copy, so a registry that adds or removes registries during its callback
        // cannot break the loop with a ConcurrentModificationException.
        for (FragmentViewRegistry registry : new ArrayList<>(mViewRegistries)) {
            registry.onApplyTheme(theme);
        }
    }
}
