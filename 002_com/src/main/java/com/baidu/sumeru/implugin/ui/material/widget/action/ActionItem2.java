/*
 * Plain value holder: the id, title and colour are fixed at construction, and only stickiness can
 * change afterwards.
 */
package com.baidu.sumeru.implugin.ui.material.widget.action;

import android.graphics.drawable.Drawable;

/**
 * One row of a MenuDialog: the id its click reports, its title, optional icon and title colour
 * (a colour resource, -1 for the theme's), and whether the menu stays open after a click.
 */
public class ActionItem2 {
    private final int mActionId;
    private final String mTitle;
    private final int mTitleColor;
    private Drawable mIcon;
    /**
     * False until setSticky(true); a sticky item keeps the menu open after its click.
     */
    private boolean mSticky;

    public ActionItem2(int actionId, String title) {
        // The two-argument form passes -1, the theme's title colour.
        this(actionId, title, -1);
    }

    public ActionItem2(int actionId, String title, int titleColor) {
        mActionId = actionId;
        mTitle = title;
        mTitleColor = titleColor;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public boolean isSticky() {
        return mSticky;
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
    }
}
