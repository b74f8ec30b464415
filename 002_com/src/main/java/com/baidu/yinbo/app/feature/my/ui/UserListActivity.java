/*
 * The base for the user list pages. onCreate reads "ext" into mExt, builds a FeedContainer whose
 * RecyclerView shows one name row per item, and attaches the subclass's loader last. The adapter
 * reads feedContainer.items directly, so the container's success and result callbacks refresh it.
 * Subclasses give the title and the loader, and can push a banner text through showTextInfo.
 */
package com.baidu.yinbo.app.feature.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.follow.ui.framework.LoadResult;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;

import org.json.JSONObject;

/**
 * The profile's user list pages (fans, follows, friends, visitors, meets): a title, the list's
 * banner text, and the feed's users by name, one row each; the next page loads when the list is
 * scrolled to its end, and a row opens that user's profile. The user whose list it is comes as
 * the scheme's "ext" (none: the signed-in user).
 */
public abstract class UserListActivity extends BaseSwipeFragmentActivity {
    protected String mExt;
    protected FeedContainer feedContainer;
    protected TextView textInfoView;

    protected abstract int getTitleRes();

    protected abstract FeedLoader createLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_user_list);
        // Filled in before createLoader runs, because subclass loaders read mExt.
        mExt = getIntent().getStringExtra("ext");
        if (mExt == null) {
            mExt = "";
        }
        ((TextView) findViewById(R.id.page_title)).setText(getTitleRes());
        textInfoView = (TextView) findViewById(R.id.page_text_info);
        final UsersAdapter adapter = new UsersAdapter();
        // The two overrides run the base handling first, so items are updated before the adapter
        // is told to redraw.
        feedContainer = new FeedContainer(this) {
            @Override
            public void onSuccess(int type, boolean hasMore, JSONObject extra) {
                super.onSuccess(type, hasMore, extra);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(LoadResult result) {
                super.onResult(result);
                adapter.notifyDataSetChanged();
            }
        };
        // Layout manager and adapter are set before the loader is attached, so the first results
        // have a list to land in.
        feedContainer.listView.setLayoutManager(new LinearLayoutManager(this));
        feedContainer.listView.setAdapter(adapter);
        feedContainer.loadMoreAtEnd();
        ((ViewGroup) findViewById(R.id.page_content)).addView(feedContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called last, once mExt, textInfoView and the list are ready, because the loader's
        // listeners may call showTextInfo.
        feedContainer.setDataLoader(createLoader());
    }

    /** Shows the list's banner text (an empty text hides it). */
    protected void showTextInfo(String text) {
        textInfoView.setText(text);
        // For example "" or null hides the banner, while "3 fans" shows it.
        textInfoView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = getLayoutInflater().inflate(R.layout.yinbo_user_row, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each item is a Pair whose second part is the user's JSON. A null JSON gives a blank
            // row that does nothing when tapped.
            final JSONObject user = feedContainer.items.get(position).second;
            ((TextView) holder.itemView).setText(user == null ? "" : user.optString("name"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        // Opens the tapped user's profile using that item's own "ext", which is
                        // not the list owner's mExt.
                        ProfileActivity.open(v.getContext(), user.optString("ext"));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count comes straight from the container's list, so every change to it must
            // be followed by a notify, as the container overrides do.
            return feedContainer.items.size();
        }
    }
}
