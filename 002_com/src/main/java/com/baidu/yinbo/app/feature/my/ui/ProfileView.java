/*
 * Builds a profile from a layout with three parts: header counts loaded once through UserInfoApi,
 * tappable counts that start the list activities with the same ext, and one feed area. The feed
 * area is rebuilt from scratch each time a tab is tapped. The works tab is shown first, before the
 * header request is sent. Each tab switch throws away the old FeedContainer and its items, so
 * going back to a tab starts again from its first page.
 */
package com.baidu.yinbo.app.feature.my.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;
import com.baidu.yinbo.app.feature.my.callbacks.ResultCallback;
import com.baidu.yinbo.app.feature.my.data.UserInfoApi;
import com.baidu.yinbo.app.feature.my.lists.DynamicFeed;
import com.baidu.yinbo.app.feature.my.lists.ProfileFeed;
import com.baidu.yinbo.app.feature.my.lists.WorkspaceFeed;

import org.json.JSONObject;

/**
 * A user's profile ("ext": the user; empty: the signed-in user), as the profile page and the "my"
 * home tab show it: the header from UserInfoApi (name, fans, follows, works), whose counts open
 * the fans and follow lists, and the visitors list; below it the user's works (the first tab),
 * posts and profile cards, in the home feed's cards, each tab's next page loading at the list's
 * end.
 */
public class ProfileView extends FrameLayout {
    private final String mExt;
    /**
     * Replaced on every tab switch, so it always points at the tab currently shown.
     */
    FeedContainer feedContainer;

    public ProfileView(Context context, String ext) {
        super(context);
        // Normalised once, so later uses such as isEmpty and putExtra never see null.
        mExt = ext == null ? "" : ext;
        LayoutInflater.from(context).inflate(R.layout.yinbo_profile, this, true);
        // Every list page gets this view's ext as its own "ext" extra, so the lists belong to the
        // same user as the profile.
        bindList(R.id.profile_fans, FansActivity.class);
        bindList(R.id.profile_follow, FollowActivity.class);
        bindList(R.id.profile_visitors, VisitorsActivity.class);
        findViewById(R.id.profile_tab_works).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorks();
            }
        });
        findViewById(R.id.profile_tab_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DynamicFeed on each tap. Its second argument is true exactly when mExt is
                // empty.
                showFeed(new DynamicFeed(mExt, mExt.isEmpty()));
            }
        });
        findViewById(R.id.profile_tab_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeed(new ProfileFeed(mExt));
            }
        });
        // Runs before the header request, so the list area fills without waiting for the header.
        showWorks();
        UserInfoApi.loadUserInfo(mExt, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Skips the update when the hosting activity is already finishing. Any other host
                // is always updated.
                if (isClosed()) {
                    return;
                }
                Context context = getContext();
                ((TextView) findViewById(R.id.page_title)).setText(data.optString("name"));
                ((TextView) findViewById(R.id.profile_fans)).setText(context.getString(R.string.yinbo_profile_fans, data.optInt("fansNum")));
                ((TextView) findViewById(R.id.profile_follow)).setText(context.getString(R.string.yinbo_profile_follow, data.optInt("concernsNum")));
                ((TextView) findViewById(R.id.profile_videos)).setText(context.getString(R.string.yinbo_profile_videos, data.optInt("videoNum")));
            }

            @Override
            public void onFailure(String message) {
                if (!isClosed()) {
                    ((TextView) findViewById(R.id.page_title)).setText(message);
                }
            }
        });
    }

    private boolean isClosed() {
        // True only for an Activity context that is finishing; any other context never counts as
        // closed.
        return getContext() instanceof Activity && ((Activity) getContext()).isFinishing();
    }

    private void showWorks() {
        showFeed(null);
    }

    /** Shows a tab's feed (null: the works, whose loader takes the list) in place of the last. */
    private void showFeed(FeedLoader loader) {
        ViewGroup frame = (ViewGroup) findViewById(R.id.profile_feed);
        frame.removeAllViews();
        feedContainer = new FeedContainer(getContext());
        // Items are built with the home feed's templates, so profile items render as home feed
        // cards.
        feedContainer.setFeedTemplateRegistry(new TemplateFactories(null));
        // Turned on before the loader is attached, so the first page already loads more at the
        // list's end.
        feedContainer.loadMoreAtEnd();
        frame.addView(feedContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The loader is attached last. The works loader needs the new container itself, so it can
        // only be built here, after the container exists.
        feedContainer.setDataLoader(loader != null ? loader : new WorkspaceFeed(feedContainer, mExt, mExt.isEmpty()));
    }

    private void bindList(int viewId, final Class<? extends Activity> page) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), page).putExtra("ext", mExt);
                // Used when the host is not an Activity, since startActivity from a non-Activity
                // context needs a new task.
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }
        });
    }
}
