/*
 * Binds one like notification row: the liking user's avatar, name and date, the title, and a cover
 * image or cover text. It works like the comment row holder but has no comment body. bindLike
 * stores the item for the click handlers registered in findRowViews. Taps on the row or cover
 * notify the listener and open the item's scheme, taps on the name or avatar open the user's
 * scheme, and a confirmed long press deletes the message.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.news.manager.NewsMessageManager;
import com.baidu.minivideo.app.feature.news.model.entity.NewsLikeItem;
import com.baidu.minivideo.utils.ImageLoadUtils;
import com.baidu.minivideo.widget.AvatarView;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import common.ui.dialog.ConfirmDialog;

public class NewsDynamicLikeViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private AvatarView avatarView;
    private TextView userNameView;
    private TextView dateView;
    private TextView titleView;
    private SimpleDraweeView coverImageView;
    private TextView coverTextView;

    /**
     * Item from the latest bind, read by onClick and by the delete confirmation.
     */
    private NewsLikeItem likeItem;

    private int imageWidth;

    private int imageHeight;

    @Override
    public void bindData(int position, Object data) {
        bindLike(position, (NewsLikeItem) data);
    }

    /**
     * Returns early, leaving the row unchanged, if the item or its user info is null; there is no
     * comment content to check here.
     */
    public void bindLike(int position, final NewsLikeItem item) {
        if (item == null || item.getUserInfo() == null) {
            return;
        }
        likeItem = item;
        dateView.setText(item.getDate());
        userNameView.setText(item.getUserInfo().mUserName);
        titleView.setText(item.getTitle());
        avatarView.setAvatar(item.getIconUrl());
        avatarView.setAnim(0);
        avatarView.setPlusV(item.getUserInfo().plusVType, item.getUserInfo().plusVIcon, true);
        // Exactly one of cover text and cover image is shown, chosen by whether the cover URL is
        // empty.
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            coverTextView.setVisibility(View.VISIBLE);
            coverImageView.setVisibility(View.GONE);
            coverTextView.setText(item.getCoverText());
        } else {
            coverTextView.setVisibility(View.GONE);
            coverImageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(item.getCoverUrl(), coverImageView, imageWidth, imageHeight);
            // The outline reads these captured layout params when drawn and rounds the cover's
            // corners by 3dp; below API 21 no clipping is set.
            final ViewGroup.LayoutParams layoutParams = coverImageView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= 21) {
                coverImageView.setOutlineProvider(new ViewOutlineProvider() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(new Rect(0, 0, layoutParams.width, layoutParams.height), UnitUtils.dip2px(coverImageView.getContext(), 3.0F));
                    }
                });
                coverImageView.setClipToOutline(true);
            }
        }
    }

    private void openScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            new SchemeHandler(scheme).handle(itemView.getContext());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only a long press on the row opens the delete dialog. A long press on the row is
        // consumed, so no click follows it.
        if (view == itemView) {
            // On confirm, notifies the listener with event code 1 and deletes the bound message by
            // its id, but only when a listener is set.
            new ConfirmDialog(itemView.getContext()).builder()
                    .setMessageText(itemView.getContext().getString(R.string.message_delete_confirm_string))
                    .setCancelText(itemView.getContext().getString(R.string.dialog_cancel))
                    .setConfirmButton(itemView.getContext().getString(R.string.dialog_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onItemEvent(NewsDynamicLikeViewHolder.this, 1);
                                NewsMessageManager.getInstance().delete(likeItem.getMessageId());
                            }
                        }
                    }).show();
        }
        return view == itemView;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when canClick() reports false. Unlike the comment row, there is no
        // unavailable check, and name or avatar taps open the user's scheme without notifying the
        // listener.
        if (!canClick()) {
            return;
        }
        if (v == itemView || v == coverImageView || v == coverTextView) {
            if (itemListener != null) {
                itemListener.onItemClick(this);
            }
            // Even with an empty item scheme, the listener has already seen the row tap.
            if (!TextUtils.isEmpty(likeItem.getScheme())) {
                new SchemeHandler(likeItem.getScheme()).handle(itemView.getContext());
            }
        } else if (v == userNameView || v == avatarView) {
            openScheme(likeItem.getUserInfo().scheme);
        }
    }

    /**
     * All views and listeners come from findRowViews, so bindLike can run many times on a recycled
     * holder.
     */
    public NewsDynamicLikeViewHolder(View itemView, OnItemListener listener) {
        super(itemView, listener);
        findRowViews();
    }

    /** The row's views: taps on the row, cover, name and avatar, and long presses on the row. */
    private void findRowViews() {
        avatarView = (AvatarView) findView(R.id.news_dynamic_avatar);
        userNameView = (TextView) findView(R.id.news_dynamic_name);
        dateView = (TextView) findView(R.id.news_dynamic_date);
        titleView = (TextView) findView(R.id.news_dynamic_title);
        coverImageView = (SimpleDraweeView) findView(R.id.news_dynamic_cover_image);
        coverTextView = (TextView) findView(R.id.news_dynamic_cover_text);
        // Cover decode size: 60dp converted to pixels and used for both sides, for example 120 by
        // 120 at density 2.
        imageWidth = UnitUtils.dip2px(itemView.getContext(), 60);
        imageHeight = imageWidth;
        // The same listener serves all five views; onClick compares the tapped view with each
        // field.
        for (View view : new View[]{itemView, coverImageView, coverTextView, userNameView, avatarView}) {
            view.setOnClickListener(this);
        }
        itemView.setOnLongClickListener(this);
    }
}
