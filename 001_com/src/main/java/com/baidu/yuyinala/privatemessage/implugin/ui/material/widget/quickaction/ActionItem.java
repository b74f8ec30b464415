/*
 * A plain value holder: the constructor fixes the id, title and icon, and the sticky flag is the
 * only field that can change afterwards.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.material.widget.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of the long-press menu: an id handed back on click, a title and an icon. A sticky
 * entry leaves the menu open after it is clicked.
 */
public class ActionItem {
    private int mActionId;
    private String mTitle;
    private Drawable mIcon;
    /**
     * Starts false, so an item closes the menu unless setSticky(true) is called.
     */
    private boolean mSticky;

    public ActionItem(int actionId, String title, Drawable icon) {
        mActionId = actionId;
        mTitle = title;
        mIcon = icon;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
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
