/*
 * Shows a comment card in the shared row layout, with the commenter as title and the comment as
 * text.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.view.View;

import com.baidu.minivideo.app.feature.news.model.card.CommentItem;

/**
 * A comment (or reply, or like of a comment) on the user's video: who, what they wrote, when. The
 * stat tags name the row's kind in the page's logs.
 */
public class NewsVideoCommentViewholder extends NewsSystemViewholder {
    private String statTab;
    private String statTag;

    public NewsVideoCommentViewholder(View itemView, OnItemListener listener) {
        super(itemView, listener);
    }

    public void setStatTags(String tab, String tag) {
        statTab = tab;
        statTag = tag;
    }

    @Override
    public void bindData(int position, Object data) {
        CommentItem item = (CommentItem) data;
        // Falls back to the card's title for both lines: without user info the title stands in for
        // the sender, and without a comment object it stands in for the text.
        bindRow(item.getIconUrl(), item.getUserInfo() == null ? item.getTitle() : item.getUserInfo().mUserName,
                item.getComment() == null ? item.getTitle() : item.getComment().mContent, item.getDate());
    }
}
