/*
 * Binds one comment notification row: the commenting user's avatar, name and date, and the title.
 * It also shows a cover image or cover text, the comment body, an optional quoted original with an
 * image link, a GIF and a help link. bindComment stores the item so that the click and long-click
 * handlers, registered once on the row views, act on whatever was bound last. Taps on the row or
 * cover open the item's scheme, and taps on the name or avatar open the user's scheme. A confirmed
 * long press asks the listener and NewsMessageManager to delete the message.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.news.manager.NewsMessageManager;
import com.baidu.minivideo.app.feature.news.model.entity.NewsCommentItem;
import com.baidu.minivideo.app.feature.news.model.entity.NewsItem.NewsCommentContent;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.ImageLoadUtils;
import com.baidu.minivideo.widget.AvatarView;
import com.baidu.minivideo.widget.SpannedTextview;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;
import com.pridatec.emoji.EmotionParser;
import com.pridatec.imagebrowser.ImageBrowserActivity;
import com.pridatec.util.CommentConfig;
import com.pridatec.view.CommentGIFView;
import com.facebook.drawee.view.SimpleDraweeView;

import common.ui.dialog.ConfirmDialog;

public class NewsDynamicCommentViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private AvatarView avatarView;
    private TextView userNameView;
    private TextView dateView;
    private TextView titleView;
    private SimpleDraweeView coverImageView;
    private TextView coverTextView;
    private TextView contentView;
    private SpannedTextview richTextView;
    public CommentGIFView gifView;
    private TextView plainContentView;
    private TextView helpLinkView;

    /**
     * Item from the latest bind; the click handlers read it, so they assume bindComment has run
     * with a non-null item.
     */
    private NewsCommentItem commentItem;

    /**
     * Cover decode size in pixels, set to 60dp square in findRowViews; on a screen with density 3,
     * for example, it is 180 by 180.
     */
    private int imageWidth;

    private int imageHeight;

    @Override
    public void bindData(int position, Object data) {
        bindComment(position, (NewsCommentItem) data);
    }

    /**
     * Returns early, leaving the row as it was, if the item, its comment content or its user info
     * is null. Each view's visibility is set in both branches, so a recycled holder shows no state
     * from the previous item.
     */
    public void bindComment(int position, final NewsCommentItem item) {
        if (item == null || item.getCommentContent() == null || item.getUserInfo() == null) {
            return;
        }
        commentItem = item;
        dateView.setText(item.getDate());
        userNameView.setText(item.getUserInfo().mUserName);
        titleView.setText(item.getTitle());
        avatarView.setAvatar(item.getIconUrl());
        avatarView.setAnim(0);
        avatarView.setPlusV(item.getUserInfo().plusVType, item.getUserInfo().plusVIcon, true);
        // Exactly one of cover text and cover image is visible: the text when the cover URL is
        // empty.
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            coverTextView.setVisibility(View.VISIBLE);
            coverImageView.setVisibility(View.GONE);
            coverTextView.setText(item.getCoverText());
        } else {
            coverTextView.setVisibility(View.GONE);
            coverImageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(item.getCoverUrl(), coverImageView, imageWidth, imageHeight);
            // The layout params are captured now, and the outline reads their width and height
            // when drawn, clipping the cover to a rectangle with 3dp rounded corners. Below API 21
            // no outline is set and the corners stay square.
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
        // The quoted original is hidden only when it has neither text nor an image.
        if (TextUtils.isEmpty(item.getCommentContent().originalText) && item.getCommentContent().originalImage == null) {
            richTextView.setVisibility(View.GONE);
        } else {
            richTextView.setVisibility(View.VISIBLE);
            setRichContent(item.getCommentContent(), richTextView);
            // An original with status 0 counts as shown content on the item.
            if (item.getCommentContent().originalStatus == 0) {
                item.setContentShown(true);
            }
        }
        // Content type 1 uses the plain content view and never marks the item as shown. Any other
        // type uses the content view and marks the item shown when the text is non-empty.
        if (item.getCommentContent().contentType == 1) {
            contentView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getCommentContent().mContent)) {
                plainContentView.setVisibility(View.GONE);
            } else {
                plainContentView.setVisibility(View.VISIBLE);
                plainContentView.setText(item.getCommentContent().mContent);
            }
        } else {
            plainContentView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getCommentContent().mContent)) {
                contentView.setVisibility(View.GONE);
            } else {
                item.setContentShown(true);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.getCommentContent().mContent);
            }
        }
        // Only the missing case hides the GIF view here; when GIF info exists, setting up the view
        // is left to bindImage.
        if (item.getCommentContent().gifInfo != null) {
            gifView.bindImage(item.getCommentContent().gifInfo);
        } else {
            gifView.setVisibility(View.GONE);
        }
        if (item.getUserInfo().showHelpEntry) {
            helpLinkView.setVisibility(View.VISIBLE);
        } else {
            helpLinkView.setVisibility(View.GONE);
        }
        // The help URL is read from CommentConfig at click time, not at bind, and an empty URL
        // makes the tap do nothing.
        helpLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String helpUrl = CommentConfig.getGodCommentUrl();
                if (!TextUtils.isEmpty(helpUrl)) {
                    new SchemeHandler(helpUrl).handle(v.getContext());
                }
            }
        });
    }

    /**
     * Empty or null schemes are ignored, so for a user without a scheme, name and avatar taps only
     * notify the listener.
     */
    private void openScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            new SchemeHandler(scheme).handle(itemView.getContext());
        }
    }

    /**
     * Builds HTML with the original text in grey and, when an image is attached, a blue link text
     * after it. It then converts the HTML to spans and replaces emotion codes through
     * EmotionParser.
     */
    private void setRichContent(final NewsCommentContent content, final SpannedTextview textView) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#666666\"> " + content.originalText + "</font>");
        if (content.originalImage != null) {
            sb.append("<font color=\"#2381D8\"> [查看图片]点击查看图片</font>");
        }
        // The clickable span set below covers only the last seven characters of this result, so it
        // depends on the link text staying at the very end.
        SpannableString spannableString =
                EmotionParser.getInstance().parseEmotion(Application.get(), Html.fromHtml(sb.toString()), textView);
        if (content.originalImage != null) {
            // The trailing link text opens the image browser
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Marks the text view as handling a span click before the image browser starts
                    // with the image URL and type.
                    textView.setIsspannedClick(true);
                    ImageBrowserActivity.start(Application.get(), content.originalImage.getImageData().getURL(), content.originalImage.getType(), "", null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the default link underline while keeping the blue colour from the
                    // HTML.
                    ds.setUnderlineText(false);
                }
            }, spannableString.length() - 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod routes touches on the text to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(spannableString);
    }

    @Override
    public boolean onLongClick(View view) {
        // Only a long press on the row opens the delete dialog. A long press on the row is
        // consumed; any other view leaves it unconsumed.
        if (view == itemView) {
            // Confirming notifies the listener with event code 1 and deletes the bound message by
            // its id; the delete runs only when a listener is set.
            new ConfirmDialog(itemView.getContext()).builder()
                    .setMessageText(itemView.getContext().getString(R.string.message_delete_confirm_string))
                    .setCancelText(itemView.getContext().getString(R.string.dialog_cancel))
                    .setConfirmButton(itemView.getContext().getString(R.string.dialog_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onItemEvent(NewsDynamicCommentViewHolder.this, 1);
                                NewsMessageManager.getInstance().delete(commentItem.getMessageId());
                            }
                        }
                    }).show();
        }
        return view == itemView;
    }

    @Override
    public void onClick(View v) {
        // Every tap is dropped when the base class's canClick() reports false.
        if (!canClick()) {
            return;
        }
        if (v == itemView || v == coverImageView || v == coverTextView) {
            // Unavailable items ignore row and cover taps entirely, but name and avatar taps below
            // still work.
            if (commentItem.isUnavailable()) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemClick(this);
            }
            if (!TextUtils.isEmpty(commentItem.getScheme())) {
                new SchemeHandler(commentItem.getScheme()).handle(itemView.getContext());
            }
        } else if (v == userNameView || v == avatarView) {
            // Both kinds of tap notify the listener before their scheme is opened.
            if (itemListener != null) {
                itemListener.onItemClick(this);
            }
            openScheme(commentItem.getUserInfo().scheme);
        }
    }

    /**
     * findRowViews must run before any bind; the content, rich text, GIF, plain content and help
     * views are looked up here as well.
     */
    public NewsDynamicCommentViewHolder(View itemView, OnItemListener listener) {
        super(itemView, listener);
        findRowViews();
        contentView = (TextView) findView(R.id.news_dynamic_content);
        richTextView = (SpannedTextview) findView(R.id.news_dynamic_rich_content);
        gifView = (CommentGIFView) findView(R.id.news_dynamic_gif);
        plainContentView = (TextView) findView(R.id.news_dynamic_plain_content);
        helpLinkView = (TextView) findView(R.id.news_dynamic_help);
    }

    /** The row's views: taps on the row, cover, name and avatar, and long presses on the row. */
    private void findRowViews() {
        avatarView = (AvatarView) findView(R.id.news_dynamic_avatar);
        userNameView = (TextView) findView(R.id.news_dynamic_name);
        dateView = (TextView) findView(R.id.news_dynamic_date);
        titleView = (TextView) findView(R.id.news_dynamic_title);
        coverImageView = (SimpleDraweeView) findView(R.id.news_dynamic_cover_image);
        coverTextView = (TextView) findView(R.id.news_dynamic_cover_text);
        imageWidth = UnitUtils.dip2px(itemView.getContext(), 60);
        imageHeight = imageWidth;
        // All five views share this holder as click listener, and onClick tells them apart by
        // identity.
        for (View view : new View[]{itemView, coverImageView, coverTextView, userNameView, avatarView}) {
            view.setOnClickListener(this);
        }
        itemView.setOnLongClickListener(this);
    }
}
