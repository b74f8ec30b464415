/*
 * Shows a merged card in the shared row layout, with the headline as title and up to two user
 * names as text.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.view.View;

import com.baidu.minivideo.app.feature.news.model.card.MergeItem;

/** Several users' likes or follows in one row: the headline, the first users, when. */
public class NewsMergeViewHolder extends NewsSystemViewholder {
    public NewsMergeViewHolder(View itemView, OnItemListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(int position, Object data) {
        MergeItem item = (MergeItem) data;
        // Names are joined with the separator only when both exist: first A and second B give A、B,
        // only B gives B, and neither gives an empty line.
        StringBuilder users = new StringBuilder();
        if (item.getFirstUser() != null) {
            users.append(item.getFirstUser().mUserName);
        }
        if (item.getSecondUser() != null) {
            users.append(users.length() > 0 ? "、" : "").append(item.getSecondUser().mUserName);
        }
        bindRow(item.getIconUrl(), item.getHeadline(), users.toString(), item.getDate());
    }
}
