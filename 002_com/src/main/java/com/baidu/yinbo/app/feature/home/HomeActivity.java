/*
 * Runs the home screen after the privacy check. onCreateChecked builds the segment manager, wires
 * each bottom-bar button to selectTab and opens the index tab. selectTab chooses between
 * refreshing the current tab, loading a tab's content the first time, or switching to an already
 * loaded tab; TabTracker remembers the current tab for that choice. The lifecycle callbacks
 * forward new intents, pauses and destruction to the segment manager, guarding against it being
 * null before onCreateChecked has set it.
 */
package com.baidu.yinbo.app.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.minivideo.R;
import com.baidu.minivideo.activity.PrivacyCheckActivity;
import com.baidu.minivideo.app.config.UiConstants;
import com.baidu.minivideo.app.feature.badge.BadgeManager;
import com.baidu.minivideo.app.feature.basefunctions.AppInBackManager;
import com.baidu.minivideo.app.feature.follow.FollowRefreshTimer;
import com.baidu.minivideo.home.HomeSegmentManager;

/**
 * The launcher: HomeSegmentManager shows the four tab roots in the content frame, and the bottom
 * bar switches between them, loading a tab's content the first time it is chosen; coming back to
 * the follow tab refreshes its feed once FollowRefreshTimer finds it stale. It shows after the
 * privacy consent (PrivacyCheckActivity asks for it; refusing closes the launcher), and its bottom
 * bar follows the configured style (UiConstants.hideBottomBar). It tells AppInBackManager when the
 * app comes to the front and when the home closes, and starts the icon badge's watch (BadgeManager).
 */
public class HomeActivity extends PrivacyCheckActivity {
    /**
     * TABS and TAB_VIEWS are parallel arrays: index i pairs a tab name with its bottom-bar view.
     * Both must keep the same length and order.
     */
    private static final String[] TABS = {"index", "follow", "news", "my"};
    private static final int[] TAB_VIEWS = {R.id.home_tab_index, R.id.home_tab_follow,
            R.id.home_tab_news, R.id.home_tab_my};

    private final TabTracker tabTracker = new TabTracker();
    private HomeSegmentManager segmentManager;

    @Override
    protected void onCreateChecked(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        segmentManager = new HomeSegmentManager(this, (ViewGroup) findViewById(R.id.home_content));
        for (int i = 0; i < TABS.length; i++) {
            // Copied to a final local so each listener captures its own tab name.
            final String tab = TABS[i];
            findViewById(TAB_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        // TabTracker starts with an empty name, so this first call always goes past the refresh
        // branch.
        selectTab("index");
        BadgeManager.getInstance().observeStateChanges();
    }

    public void selectTab(String tab) {
        // Tapping the tab already shown refreshes it instead of switching. For example, tapping
        // follow while follow is shown with content calls onRefresh(true) and leaves the selection
        // unchanged.
        if (tab.equals(tabTracker.getCurrentTab()) && segmentManager.hasTabContent(tab)) {
            segmentManager.onRefresh(true);
            return;
        }
        // A tab without content is loaded rather than stale-checked; only an already loaded follow
        // tab gets the FollowRefreshTimer check on return.
        if (!segmentManager.hasTabContent(tab)) {
            segmentManager.loadTab(tab);
        } else if ("follow".equals(tab)) {
            FollowRefreshTimer.refreshIfStale();
        }
        segmentManager.switchTab(tab);
        // Recorded after the switch, so the equality test above compares against the tab actually
        // shown.
        tabTracker.currentTab = tab;
        // Marks selected only the bar view whose name matches; every other view is deselected.
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TAB_VIEWS[i]).setSelected(TABS[i].equals(tab));
        }
    }

    public TabTracker getTabTracker() {
        return tabTracker;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (segmentManager != null) {
            segmentManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppInBackManager.getInstance().onAppForeground(this);
        if (segmentManager != null) {
            // Re-applied on every resume, so the bar follows the current value of
            // UiConstants.hideBottomBar whenever the screen comes back.
            findViewById(R.id.home_bottom_bar).setVisibility(UiConstants.hideBottomBar ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (segmentManager != null) {
            segmentManager.onHostPause();
        }
    }

    @Override
    protected void onDestroy() {
        AppInBackManager.getInstance().onHomeActivityDestroy(this);
        if (segmentManager != null) {
            segmentManager.destroy();
        }
        super.onDestroy();
    }

    /** The tab that the bottom bar last selected. */
    public static class TabTracker {
        /**
         * Empty until the first selectTab, and no tab name equals it.
         */
        private String currentTab = "";

        public String getCurrentTab() {
            return currentTab;
        }
    }
}
