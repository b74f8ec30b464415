/*
 * Each method appends to a SpannableStringBuilder and returns that same builder, so the calls
 * chain: buildContent first, then appendQuote, appendLink or appendTime as needed. Link spans open
 * their scheme through CommentManager, using the context given at construction. They fire only
 * when the TextView passes taps on to its spans, as TextTouchHelper does.
 */
package com.pridatec.text;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.pridatec.CommentManager;
import com.pridatec.model.MediaInfo;

/**
 * Builds a comment's text: the content, a link to its image when the image is not shown beside
 * it, quoted text, links and the inline time.
 */
public class SpanTextBuilder {

    /**
     * Parsed once when the class loads and shared by all builders.
     */
    private static final int LINK_COLOR = Color.parseColor("#5A7FB5");
    private static final int QUOTE_COLOR = Color.parseColor("#999999");

    private final Context mContext;

    public SpanTextBuilder(Context context) {
        mContext = context;
    }

    /** The content; with imageAsLink, an image link follows it (the image view is hidden then). */
    public SpannableStringBuilder buildContent(String content, MediaInfo image, String vid, boolean imageAsLink) {
        // Null content becomes empty, so the result may be only the image link or nothing at all.
        // Example: content "hi", an image and imageAsLink true give "hi" followed by the link
        // title.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content == null ? "" : content);
        if (imageAsLink && image != null) {
            appendLink(ssb, "[图片]", image.url);
        }
        return ssb;
    }

    /** Appends a clickable title that opens the scheme. */
    public SpannableStringBuilder appendLink(SpannableStringBuilder ssb, String title, final String scheme) {
        int start = ssb.length();
        ssb.append(title);
        // The span covers exactly the appended title, and EXCLUSIVE_EXCLUSIVE keeps text appended
        // later from joining it. An empty scheme leaves the title coloured but inert.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(scheme)) {
                    CommentManager.getInstance().openScheme(scheme, mContext);
                }
            }
        }, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(LINK_COLOR), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /** Appends "//" and the quoted comment, greyed, with a link to its image. */
    public SpannableStringBuilder appendQuote(SpannableStringBuilder ssb, String quote, MediaInfo image, String vid) {
        int start = ssb.length();
        ssb.append("//").append(quote == null ? "" : quote);
        // The grey covers only the "//" and the quote; the image link after it gets the link
        // colour instead.
        ssb.setSpan(new ForegroundColorSpan(QUOTE_COLOR), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (image != null) {
            appendLink(ssb, "[图片]", image.url);
        }
        return ssb;
    }

    /** Appends the time, smaller and grey, after the text. */
    public SpannableStringBuilder appendTime(SpannableStringBuilder ssb, String time) {
        int start = ssb.length();
        ssb.append("  ").append(time);
        ssb.setSpan(new ForegroundColorSpan(QUOTE_COLOR), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With true, 12 is a size in density-independent pixels.
        ssb.setSpan(new AbsoluteSizeSpan(12, true), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
