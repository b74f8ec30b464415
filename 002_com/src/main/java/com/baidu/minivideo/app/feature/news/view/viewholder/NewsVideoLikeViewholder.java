/*
 * Shows a video-like card in the shared row layout.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.view.View;

import com.baidu.minivideo.app.feature.news.model.card.LikeItem;

/** A like of the user's video: who, the message, when. */
public class NewsVideoLikeViewholder extends NewsSystemViewholder {
    public NewsVideoLikeViewholder(View itemView, OnItemListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(int position, Object data) {
        LikeItem item = (LikeItem) data;
        // Without user info the sender is empty, and the card's title fills the text line.
        bindRow(item.getIconUrl(), item.getUserInfo() == null ? "" : item.getUserInfo().mUserName,
                item.getTitle(), item.getDate());
    }
}
