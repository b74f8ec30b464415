/*
 * Base row holder for the message center. The constructor finds the icon, title, text and date
 * views once and forwards row taps to the listener, and bindRow fills those four views from plain
 * strings. Subclasses override bindData to pull the strings from their own card type, while this
 * class binds notification cards.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.news.model.card.NotificationItem;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A system notification row: icon, sender, text and time. The message center's other rows show
 * their items the same way; a tap goes to the list's listener.
 */
public class NewsSystemViewholder extends BaseViewHolder {
    private final SimpleDraweeView iconView;
    private final TextView titleView;
    private final TextView textView;
    private final TextView dateView;

    public NewsSystemViewholder(View itemView, OnItemListener listener) {
        super(itemView, listener);
        // The views are found once per holder and reused on every later bind.
        iconView = (SimpleDraweeView) findView(R.id.news_item_icon);
        titleView = (TextView) findView(R.id.news_item_title);
        textView = (TextView) findView(R.id.news_item_text);
        dateView = (TextView) findView(R.id.news_item_date);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is passed on only while a listener is set and canClick allows it.
                if (itemListener != null && canClick()) {
                    itemListener.onItemClick(NewsSystemViewholder.this);
                }
            }
        });
    }

    @Override
    public void bindData(int position, Object data) {
        NotificationItem item = (NotificationItem) data;
        bindRow(item.getIconUrl(), item.getTitle(), item.getDetail(), item.getDate());
    }

    protected void bindRow(String iconUrl, String title, String text, String date) {
        // An empty URL clears the image instead of leaving it alone, because a recycled row would
        // otherwise keep the previous card's icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setImageURI(iconUrl);
        } else {
            iconView.setImageURI((String) null);
        }
        titleView.setText(title);
        textView.setText(text);
        dateView.setText(date);
    }
}
