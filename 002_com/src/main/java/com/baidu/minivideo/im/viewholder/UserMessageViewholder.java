/*
 * The constructor looks up the four views once and sets a click handler. Each bindData then fills
 * them from a ChatItemEntity. Clicks reach the inherited item listener only when one is set and
 * canClick allows it.
 */
package com.baidu.minivideo.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.im.entity.ChatItemEntity;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A chat with a user in the message list: avatar, name, last message and its time; a tap goes to
 * the list's listener.
 */
public class UserMessageViewholder extends BaseViewHolder {
    private final SimpleDraweeView iconView;
    private final TextView nameView;
    private final TextView textView;
    private final TextView timeView;

    public UserMessageViewholder(View itemView, OnItemListener listener) {
        super(itemView, listener);
        // All four ids must exist in the row's layout, since the casts and later setText calls
        // assume them.
        iconView = (SimpleDraweeView) findView(R.id.news_item_icon);
        nameView = (TextView) findView(R.id.news_item_title);
        textView = (TextView) findView(R.id.news_item_text);
        timeView = (TextView) findView(R.id.news_item_date);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemListener and canClick are inherited, and both a set listener and a true
                // canClick are needed before the click is passed on.
                if (itemListener != null && canClick()) {
                    itemListener.onItemClick(UserMessageViewholder.this);
                }
            }
        });
    }

    @Override
    public void bindData(int position, Object data) {
        ChatItemEntity entity = (ChatItemEntity) data;
        // An empty icon URL skips setImageURI, so the view keeps whatever image it last had.
        if (!TextUtils.isEmpty(entity.iconUrl)) {
            iconView.setImageURI(entity.iconUrl);
        }
        // The texts are shown as the entity holds them; the time is already formatted in
        // formattedTime.
        nameView.setText(entity.name);
        textView.setText(entity.description);
        timeView.setText(entity.formattedTime);
    }
}
