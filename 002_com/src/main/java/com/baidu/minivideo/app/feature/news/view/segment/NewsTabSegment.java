/*
 * Builds the news tab's view in code: a RecyclerView over items, with a centered empty text above
 * it in one FrameLayout. showMessages refills items from ConversationListManager for single-person
 * and group chats and updates both views. It runs on resume, on refresh and, through
 * onConversationChange, whenever the IM SDK reports a change. The segment registers itself as a
 * conversation listener when its view is made and unregisters on destroy, and a row tap hands the
 * item at that position to openChat.
 */
package com.baidu.minivideo.app.feature.news.view.segment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.news.model.card.NewsItem;
import com.baidu.minivideo.app.feature.news.view.adapter.NewsInnerTypeRecyclerviewAdapter;
import com.baidu.minivideo.im.ImLoginStateManager;
import com.baidu.minivideo.im.entity.ConversationListManager;
import com.baidu.minivideo.im.entity.GroupMessageEntity;
import com.baidu.minivideo.im.entity.UserMessageEntity2;
import com.baidu.minivideo.im.util.ChatLauncher;
import com.baidu.minivideo.im.util.UiThreadHelper;
import com.baidu.minivideo.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of the "news" home tab: the news list of the user's chats with users and groups,
 * newest first (ConversationListManager), following the IM conversations as they change; a tap on
 * a row opens its chat. Showing the tab brings the IM login in line with the account's (the IM
 * SDK logs in with a signed-in account and loads its conversations).
 */
public class NewsTabSegment extends HomeTabSegment implements IConversationChangeListener {
    /**
     * Shared by reference with the adapter, so refills clear and add in place instead of replacing
     * the list.
     */
    private final List<NewsItem> items = new ArrayList<>();
    private NewsInnerTypeRecyclerviewAdapter adapter;
    private TextView emptyView;

    public NewsTabSegment(Context context) {
        super(context, R.string.home_tab_news);
    }

    @Override
    protected View onCreateView(final Context context) {
        FrameLayout frame = new FrameLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewsInnerTypeRecyclerviewAdapter(context, items);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes items directly, which works because the adapter was given
                // this same list.
                openChat(context, items.get(position));
            }
        });
        list.setAdapter(adapter);
        frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText(R.string.assistant_empty);
        emptyView.setGravity(Gravity.CENTER);
        // Both children fill the frame; showMessages hides the empty text whenever there are
        // items.
        frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Paired with the unregister in onDestroy; between the two, conversation changes arrive at
        // onConversationChange.
        BIMManager.registerConversationListener(this);
        return frame;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, ahead of reading the conversation list.
        ImLoginStateManager.INSTANCE.onLoginStateChanged();
        showMessages();
    }

    @Override
    public void onRefresh(boolean fromClick) {
        // A refresh, tapped or not, rereads the same list; fromClick changes nothing here.
        showMessages();
    }

    @Override
    protected void onDestroy() {
        BIMManager.unregisterConversationListener(this);
        super.onDestroy();
    }

    /** Told on the IM SDK's thread; the list is rebuilt on the main thread. */
    @Override
    public void onConversationChange() {
        // View changes belong on the main thread, so the rebuild is posted there.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessages();
            }
        });
    }

    /**
     * Uses adapter and emptyView, which only onCreateView sets, so it must not run before the view
     * is built.
     */
    private void showMessages() {
        items.clear();
        items.addAll(ConversationListManager.getInstance()
                .getMyMessageList(BIMManager.CATEGORY.SINGLEPERSON, BIMManager.CATEGORY.GROUP));
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static void openChat(Context context, NewsItem item) {
        // Groups open with chat type 1 and their group id, users with 0 and their user id; any
        // other item type does nothing.
        if (item instanceof GroupMessageEntity) {
            GroupMessageEntity group = (GroupMessageEntity) item;
            ChatLauncher.startChat(context, 1, group.msgtype, group.name, group.groupId);
        } else if (item instanceof UserMessageEntity2) {
            UserMessageEntity2 user = (UserMessageEntity2) item;
            ChatLauncher.startChat(context, 0, user.msgtype, user.name, user.userId);
        }
    }
}
