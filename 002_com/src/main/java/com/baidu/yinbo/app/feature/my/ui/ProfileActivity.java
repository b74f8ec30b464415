package com.baidu.yinbo.app.feature.my.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;
import com.baidu.yinbo.app.feature.my.callbacks.ResultCallback;
import com.baidu.yinbo.app.feature.my.data.UserInfoApi;
import com.baidu.yinbo.app.feature.my.lists.DynamicFeed;
import com.baidu.yinbo.app.feature.my.lists.ProfileFeed;
import com.baidu.yinbo.app.feature.my.lists.WorkspaceFeed;
import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;

import org.json.JSONObject;

/**
 * A user's profile (scheme author/details, "ext": the user; none: the signed-in user): the
 * header from UserInfoApi (name, fans, follows, works), whose counts open the fans and follow
 * lists, and the visitors list; below it the user's works (the first tab), posts and profile
 * cards, in the home feed's cards, each tab's next page loading at the list's end.
 */
@SchemeRoute(host = "author", path = "/details")
public class ProfileActivity extends BaseSwipeFragmentActivity {
    private String mExt;
    FeedContainer feedContainer;

    public static void open(Context context, String ext) {
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("ext", ext);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_profile);
        mExt = getIntent().getStringExtra("ext");
        if (mExt == null) {
            mExt = "";
        }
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
                showFeed(new DynamicFeed(mExt, mExt.isEmpty()));
            }
        });
        findViewById(R.id.profile_tab_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeed(new ProfileFeed(mExt));
            }
        });
        showWorks();
        UserInfoApi.loadUserInfo(mExt, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isFinishing()) {
                    return;
                }
                ((TextView) findViewById(R.id.page_title)).setText(data.optString("name"));
                ((TextView) findViewById(R.id.profile_fans)).setText(getString(R.string.yinbo_profile_fans, data.optInt("fansNum")));
                ((TextView) findViewById(R.id.profile_follow)).setText(getString(R.string.yinbo_profile_follow, data.optInt("concernsNum")));
                ((TextView) findViewById(R.id.profile_videos)).setText(getString(R.string.yinbo_profile_videos, data.optInt("videoNum")));
            }

            @Override
            public void onFailure(String message) {
                if (!isFinishing()) {
                    ((TextView) findViewById(R.id.page_title)).setText(message);
                }
            }
        });
    }

    private void showWorks() {
        showFeed(null);
    }

    /** Shows a tab's feed (null: the works, whose loader takes the list) in place of the last. */
    private void showFeed(FeedLoader loader) {
        ViewGroup frame = (ViewGroup) findViewById(R.id.profile_feed);
        frame.removeAllViews();
        feedContainer = new FeedContainer(this);
        feedContainer.setFeedTemplateRegistry(new TemplateFactories(null));
        feedContainer.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && feedContainer.loadState.mHasMore
                        && !recyclerView.canScrollVertically(1)) {
                    feedContainer.feedLoader.load();
                }
            }
        });
        frame.addView(feedContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        feedContainer.setDataLoader(loader != null ? loader : new WorkspaceFeed(feedContainer, mExt, mExt.isEmpty()));
    }

    private void bindList(int viewId, final Class<? extends Activity> page) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, page).putExtra("ext", mExt));
            }
        });
    }
}
