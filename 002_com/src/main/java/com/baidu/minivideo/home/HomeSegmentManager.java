/*
 * Owns four root segments, one for each home tab, keyed by the strings index, follow, news and my,
 * and all built on the same parent view. init creates and resumes any missing root and hides every
 * root except index. switchTab then shows at most one root. loadTab adds a tab's content as child
 * 0, and hasTabContent, onNewIntent and onRefresh later read that child. release stops and drops
 * every root so that reattach can rebuild them against a new activity and parent. onHostPause and
 * reattach pass background and foreground events to each root that exists.
 */
package com.baidu.minivideo.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.libsegment.ChainSegment;
import com.baidu.libsegment.ToggleSegment;
import com.baidu.libsegment.runtime.ContainerSegment;
import com.baidu.libsegment.runtime.ContentSegment;
import com.baidu.minivideo.app.feature.news.view.segment.NewsTabSegment;
import com.baidu.yinbo.app.feature.follow.segment.FollowTabSegment;
import com.baidu.yinbo.app.feature.home.HomeActivity;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;
import com.baidu.yinbo.app.feature.index.segment.IndexTabSegment;
import com.baidu.yinbo.app.feature.my.segment.MyTabSegment;

public class HomeSegmentManager {
    /**
     * Holds the last value passed to switchTab and is stored even when that value matches no tab.
     */
    private String currentTab;
    /**
     * Unlike the other three roots, it is not hidden after creation, so it is the visible tab once
     * init finishes.
     */
    private ContentSegment indexSegment;
    private FollowRootSegment followSegment;
    private IMRootSegment newsSegment;
    private MyRootSegment mySegment;
    private ContainerSegment segmentRuntimeA;
    private ContainerSegment segmentRuntimeB;
    private HomeActivity activity;
    private ViewGroup mParentView;

    public HomeSegmentManager(HomeActivity context, ViewGroup parentView) {
        activity = context;
        mParentView = parentView;
        // init has to run first because switchTab calls hide on every root without checking for
        // null.
        init();
        switchTab("index");
    }

    /**
     * Each root is built only when its field is null, so a call after release rebuilds just what
     * was dropped and leaves existing roots untouched.
     */
    public void init() {
        if (indexSegment == null) {
            indexSegment = new ContentSegment(activity, mParentView);
            indexSegment.startAndResume();
        }
        if (followSegment == null) {
            followSegment = new FollowRootSegment(activity, mParentView);
            followSegment.startAndResume();
            // Hidden straight after resuming so that only the index root starts out visible.
            followSegment.hide();
        }
        if (newsSegment == null) {
            newsSegment = new IMRootSegment(activity, mParentView);
            newsSegment.startAndResume();
            newsSegment.hide();
        }
        if (mySegment == null) {
            mySegment = new MyRootSegment(activity, mParentView);
            mySegment.startAndResume();
            mySegment.hide();
        }
        // Runs after all four roots exist, and runs again on every init call, including the one
        // made from reattach.
        ChainSegment.initialize();
    }

    /**
     * After this, the manager holds no activity or parent, so reattach has to supply new ones
     * before init or loadTab can be used again.
     */
    public void destroy() {
        release();
        segmentRuntimeA = null;
        segmentRuntimeB = null;
        activity = null;
        mParentView = null;
    }

    /**
     * Stops and nulls each root but keeps activity and parent. A second call does nothing because
     * each step checks for null first.
     */
    public void release() {
        if (indexSegment != null) {
            indexSegment.stopAndDetach();
            indexSegment = null;
        }
        if (followSegment != null) {
            followSegment.stopAndDetach();
            followSegment = null;
        }
        if (newsSegment != null) {
            newsSegment.stopAndDetach();
            newsSegment = null;
        }
        if (mySegment != null) {
            mySegment.stopAndDetach();
            mySegment = null;
        }
    }

    public void reattach(HomeActivity activity, ViewGroup parentView) {
        this.activity = activity;
        mParentView = parentView;
        // Rebuilds any roots that release nulled, using the new activity and parent. Roots that
        // were not released are kept and are only brought to the foreground below.
        init();
        if (indexSegment != null) {
            indexSegment.onForeground();
        }
        if (newsSegment != null) {
            newsSegment.onForeground();
        }
        if (followSegment != null) {
            followSegment.onForeground();
        }
        if (mySegment != null) {
            mySegment.onForeground();
        }
    }

    /**
     * Mirrors the foreground calls in reattach and skips any root that is null.
     */
    public void onHostPause() {
        if (indexSegment != null) {
            indexSegment.onBackground();
        }
        if (followSegment != null) {
            followSegment.onBackground();
        }
        if (newsSegment != null) {
            newsSegment.onBackground();
        }
        if (mySegment != null) {
            mySegment.onBackground();
        }
    }

    /**
     * Hides all four roots before showing one, so at most one is visible. An unrecognised name
     * such as "live" leaves every root hidden.
     */
    public void switchTab(String tab) {
        indexSegment.hide();
        newsSegment.hide();
        mySegment.hide();
        followSegment.hide();

        if (TextUtils.equals(tab, "index")) {
            // 首页
            indexSegment.show();
        } else if (TextUtils.equals(tab, "follow")) {
            // 关注
            followSegment.show();
        } else if (TextUtils.equals(tab, "news")) {
            // 消息
            newsSegment.show();
        } else if (TextUtils.equals(tab, "my")) {
            // 我的
            mySegment.show();
        }

        currentTab = tab;
    }

    /**
     * Content counts as present when the root's child 0 exists, which loadTab supplies. An unknown
     * tab name or a released root gives false.
     */
    public boolean hasTabContent(String tab) {
        if (TextUtils.equals(tab, "index")) {
            // 首页
            return indexSegment != null && indexSegment.getChildSegment(0) != null;

        } else if (TextUtils.equals(tab, "follow")) {
            // 关注
            return followSegment != null && followSegment.getChildSegment(0) != null;

        } else if (TextUtils.equals(tab, "news")) {
            // 消息
            return newsSegment != null && newsSegment.getChildSegment(0) != null;

        } else if (TextUtils.equals(tab, "my")) {
            // 我的
            return mySegment != null && mySegment.getChildSegment(0) != null;
        }

        return false;
    }

    /**
     * Creates a fresh content segment, puts it in child slot 0 and attaches it. It does not check
     * hasTabContent itself, and an unknown tab name does nothing.
     */
    public void loadTab(String tab) {
        if (TextUtils.equals(tab, "index")) {
            // 首页
            IndexTabSegment index = new IndexTabSegment(activity);
            indexSegment.addChild(index, 0);
            indexSegment.attachChild(index);

        } else if (TextUtils.equals(tab, "follow")) {
            // 关注
            FollowTabSegment follow = new FollowTabSegment(activity);
            followSegment.addChild(follow, 0);
            followSegment.attachChild(follow);

        } else if (TextUtils.equals(tab, "news")) {
            // 消息
            NewsTabSegment news = new NewsTabSegment(activity);
            newsSegment.addChild(news, 0);
            newsSegment.attachChild(news);

        } else if (TextUtils.equals(tab, "my")) {
            // 我的
            MyTabSegment my = new MyTabSegment(activity);
            mySegment.addChild(my, 0);
            mySegment.attachChild(my);
        }
    }

    /**
     * Returns child 0 only when it is a HomeTabSegment. A null root, an empty slot or a child of
     * another type gives null.
     */
    private HomeTabSegment asHomeSegment(ToggleSegment rootSegment) {
        return (rootSegment != null && rootSegment.getChildSegment(0) != null && rootSegment.getChildSegment(0) instanceof HomeTabSegment)
                ? (HomeTabSegment) rootSegment.getChildSegment(0) : null;
    }

    private HomeTabSegment getCurrentTabSegment() {
        // Picks the root from the activity's tab tracker, not from currentTab. Names that match no
        // case fall through to null.
        switch (activity.getTabTracker().getCurrentTab()) {
            case "index":
                return asHomeSegment(indexSegment);
            case "follow":
                return asHomeSegment(followSegment);
            case "news":
                return asHomeSegment(newsSegment);
            case "my":
                return asHomeSegment(mySegment);
        }
        return null;
    }

    public void onNewIntent(Intent intent) {
        HomeTabSegment current = getCurrentTabSegment();
        // The intent is forwarded only to the current tab's content and is dropped when that tab
        // has no HomeTabSegment loaded.
        if (current != null) {
            current.onNewIntent(intent);
        }
    }

    public void onRefresh(boolean fromClick) {
        HomeTabSegment current = getCurrentTabSegment();
        // As with onNewIntent, the refresh reaches only the current tab's HomeTabSegment, if one
        // is loaded.
        if (current != null) {
            current.onRefresh(fromClick);
        }
    }

}
