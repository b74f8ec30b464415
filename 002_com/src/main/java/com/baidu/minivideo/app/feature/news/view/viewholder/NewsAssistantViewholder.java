/*
 * Binds one assistant notice row in a news list from the item's assistant info: name, description,
 * time, icon and an unread tag. Each bind also pushes that item's unread flag into the shared
 * UnreadBadgeManager. Tapping the row does four things in order: it notifies the list listener,
 * clears the flag and the badge, then opens the item's scheme if one is set.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.libsubtab.smarttab.TagView;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.news.model.entity.NewsAssistantItem;
import com.baidu.minivideo.external.badge.UnreadBadgeManager;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

@Deprecated
public class NewsAssistantViewholder extends BaseViewHolder {
    private SimpleDraweeView iconView;
    private TextView nameView;
    private TextView timeView;
    private TextView descriptionView;
    private TagView unreadTag;

    /**
     * Casts the untyped list data, so anything other than a NewsAssistantItem or null throws
     * ClassCastException here.
     */
    @Override
    public void bindData(int position, Object data) {
        bindAssistant(position, (NewsAssistantItem) data);
    }

    /**
     * Views are looked up once here, so bindAssistant can run many times on a recycled holder.
     */
    public NewsAssistantViewholder(View itemView, BaseViewHolder.OnItemListener recyclerListener) {
        super(itemView, recyclerListener);
        initView();
    }

    /**
     * Returns without touching any view when the item or its assistant info is null, so a recycled
     * row keeps what it showed last.
     */
    public void bindAssistant(int position, final NewsAssistantItem item) {
        if (item == null) {
            return;
        }
        if (item.getAssistantInfo() == null) {
            return;
        }
        nameView.setText(item.getAssistantInfo().mUserName);
        descriptionView.setText(item.getAssistantInfo().description);
        timeView.setText(item.getAssistantInfo().time);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(NewsAssistantViewholder.this);
                }
                // The flag is cleared on the model itself, so the next bind of this item hides the
                // tag.
                item.getAssistantInfo().unread = false;
                UnreadBadgeManager.getInstance().setUnread(false);
                if (!TextUtils.isEmpty(item.getAssistantInfo().scheme)) {
                    new SchemeHandler(item.getAssistantInfo().scheme).handle(itemView.getContext());
                }
            }
        });
        if (!TextUtils.isEmpty(item.getAssistantInfo().iconUrl)) {
            iconView.setImageURI(item.getAssistantInfo().iconUrl);
        } else {
            iconView.setImageURI("res://" + itemView.getContext().getPackageName() + "/2130839111");
        }
        // Every bind overwrites the shared badge state with this item's flag, so the badge follows
        // whichever assistant row was bound last.
        if (item.getAssistantInfo().unread) {
            unreadTag.setVisibility(View.VISIBLE);
            UnreadBadgeManager.getInstance().setUnread(true);
        } else {
            unreadTag.setVisibility(View.GONE);
            UnreadBadgeManager.getInstance().setUnread(false);
        }
    }

    private void initView() {
        iconView = (SimpleDraweeView) findView(R.id.notice_message_item_icon);
        nameView = (TextView) findView(R.id.notice_message_item_name);
        timeView = (TextView) findView(R.id.notice_message_item_time);
        descriptionView = (TextView) findView(R.id.notice_message_item_description);
        unreadTag = (TagView) findView(R.id.unread_notification);

    }
}
