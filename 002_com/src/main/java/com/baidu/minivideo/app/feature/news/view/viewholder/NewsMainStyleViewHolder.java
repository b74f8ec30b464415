/*
 * Shows a message-center entry in the shared row layout, with its unread count added to the title.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.view.View;

import com.baidu.minivideo.app.feature.news.model.card.MsgMainItem;

/** A message-center entry (a catalog of messages): its name, latest text and unread count, when. */
public class NewsMainStyleViewHolder extends NewsSystemViewholder {
    public NewsMainStyleViewHolder(View itemView, OnItemListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(int position, Object data) {
        MsgMainItem item = (MsgMainItem) data;
        // A count of 3 turns "Likes" into "Likes (3)", while 0 or less leaves the title unchanged.
        String title = item.getCount() > 0 ? item.getTitle() + " (" + item.getCount() + ")" : item.getTitle();
        bindRow(item.getIconUrl(), title, item.getContent(), item.getDate());
    }
}
