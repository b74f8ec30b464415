/*
 * Lays out a vertical strip of title TextViews above a FrameLayout that holds one page per tab.
 * Title i and page i always sit at the same child index, because only addTab adds to the two and
 * removeAllTabs clears both together. setCurrentTab relies on that pairing to bold one title, show
 * its page and hide the rest, and then it reports the index to the listener. mCurrentIndex is -1
 * while nothing is selected.
 */
package com.baidu.live.bottompanel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * The room's panel of tabs: a strip of tab titles over the selected tab's page; a tapped title
 * selects its page and tells the listener.
 */
public class AlaLiveRoomPanelTabHost extends LinearLayout {
    private final LinearLayout mTabStrip;
    private final FrameLayout mPages;
    private OnPageSelectedListener mOnPageSelectedListener;
    private int mCurrentIndex = -1;

    /** Told the index of the page selected. */
    public interface OnPageSelectedListener {
        void onPageSelected(int index);
    }

    public AlaLiveRoomPanelTabHost(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setId(R.id.ala_liveroom_panel_tabs);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the strip takes its own height. The pages
        // get height 0 with weight 1, so they fill what is left.
        addView(mTabStrip, new LayoutParams(-1, -2));
        mPages = new FrameLayout(context);
        addView(mPages, new LayoutParams(-1, 0, 1));
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    public void addTab(String title, View page) {
        // The index is the child count before adding, so the first tab is 0. The click handler
        // keeps this value, and after removeAllTabs new tabs count from 0 again.
        final int index = mTabStrip.getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setPadding(24, 12, 24, 12);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        mTabStrip.addView(tab);
        // Every page starts hidden, so nothing shows until setCurrentTab picks one.
        page.setVisibility(GONE);
        mPages.addView(page, new FrameLayout.LayoutParams(-1, -1));
    }

    public int getTabCount() {
        return mTabStrip.getChildCount();
    }

    public int getCurrentTab() {
        return mCurrentIndex;
    }

    public void setCurrentTab(int index) {
        // An out-of-range index, including -1 or any index while there are no tabs, changes
        // nothing and tells nobody. Picking the tab that is already selected still calls the
        // listener again.
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        mCurrentIndex = index;
        for (int i = 0; i < getTabCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
            mPages.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        if (mOnPageSelectedListener != null) {
            mOnPageSelectedListener.onPageSelected(index);
        }
    }

    public void setTabStripVisibility(int visibility) {
        mTabStrip.setVisibility(visibility);
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        mPages.removeAllViews();
        // No listener call here, so clearing the tabs does not count as a selection.
        mCurrentIndex = -1;
    }
}
