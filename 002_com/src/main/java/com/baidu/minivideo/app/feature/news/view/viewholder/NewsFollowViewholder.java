/*
 * Shows a follow card in NewsSystemViewholder's row layout.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.view.View;

import com.baidu.minivideo.app.feature.news.model.card.FollowItem;

/** A new follower: who, the message, when. */
public class NewsFollowViewholder extends NewsSystemViewholder {
    public NewsFollowViewholder(View itemView, OnItemListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(int position, Object data) {
        // A card without user info shows an empty sender instead of failing, and the card's title
        // fills the text line.
        FollowItem item = (FollowItem) data;
        bindRow(item.getIconUrl(), item.getUserInfo() == null ? "" : item.getUserInfo().mUserName,
                item.getTitle(), item.getDate());
    }
}
