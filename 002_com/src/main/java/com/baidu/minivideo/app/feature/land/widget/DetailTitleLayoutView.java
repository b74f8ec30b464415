/*
 * Renders the title line for a detail item and decides where its full-version badge goes.
 * buildTitleInfo picks a title and topic from the detail result, or from the entity itself when
 * there is no detail. bindData turns these into spannable text: a bold white clickable topic
 * prefix, an optional leading duration icon, and possibly an inline badge placed by
 * setTitleWithEntrance. The badge goes either at the end of the text or into the separate image
 * view. onFinishInflate must run before bindData, because bindData uses both child views without
 * null checks. Both click paths read mEntity when tapped, not when bound.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.land.adapter.AdapterItem;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.baidu.minivideo.app.feature.land.listener.LandActionListener;
import com.baidu.minivideo.app.feature.teenager.TeenagerMode;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.DisplayUtils;
import com.baidu.minivideo.utils.FontUtils;
import com.baidu.minivideo.utils.TimeUtil;
import com.baidu.minivideo.widget.CenteredImageSpan;

public class DetailTitleLayoutView extends LinearLayout {
    private ImageView fullVideoEntranceView;
    private TextView mTitleView;
    private String mPreTag;
    private String mPreTab;
    private BaseEntity mEntity;
    /**
     * Screen width minus 109dp, fixed when the view is constructed; setTitleWithEntrance treats it
     * as the width of one line of title text.
     */
    private int maxTitleWidth = DisplayUtils.getDisplayWidth(Application.get()) -
            DisplayUtils.dip2px(Application.get(), 109.0F);

    public DetailTitleLayoutView(Context context) {
        this(context, null);
    }

    public DetailTitleLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout; nothing later checks them for null.
        mTitleView = findViewById(R.id.detail_title);
        fullVideoEntranceView = findViewById(R.id.full_version_entrance_view);
        Typeface typeface = FontUtils.getTypeface("FZLTHJW.TTF");
        mTitleView.setTypeface(typeface);
        // The listener stays attached even while the image view is hidden, so openFullVideo
        // rechecks canShowFullVideo itself.
        fullVideoEntranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullVideo();
            }
        });
    }

    public void setLogData(String reqTab, String reqTag) {
        this.mPreTab = reqTab;
        this.mPreTag = reqTag;
    }

    /**
     * A null entity returns before touching any view, so the views keep whatever the previous bind
     * showed.
     */
    public void bindData(BaseEntity entity, String tab, LandActionListener listener, AdapterItem item) {
        mEntity = entity;
        if (mEntity == null) {
            return;
        }

        TitleInfo titleInfo = buildTitleInfo();
        // detail.title can be null even though TitleInfo fields default to empty, so null is
        // normalised here before any length or span work.
        String title = titleInfo.title == null ? "" : titleInfo.title;
        String topicKey = titleInfo.topicKey;
        String topicCmd = titleInfo.topicCmd;
        String topicText = titleInfo.tagText;
        // With no title and no topic the text view hides, but the full-version badge can still be
        // shown on its own through the image view.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(topicText)) {
            mTitleView.setVisibility(GONE);
            if (canShowFullVideo()) {
                FullVideoDrawable drawable = getFullVideoEntranceDrawable();
                if (drawable == null) {
                    fullVideoEntranceView.setVisibility(View.GONE);
                } else {
                    showEntranceIcon(drawable);
                }
            }
            return;
        }

        mTitleView.setVisibility(VISIBLE);
        // Hidden by default; setTitleWithEntrance shows it again only when the badge will not fit
        // inline.
        fullVideoEntranceView.setVisibility(View.GONE);
        SpannableStringBuilder tagBuilder = null;
        //如果有topic,在title前拼接topic名
        if (!TextUtils.isEmpty(topicText) && !TeenagerMode.isEnabled()) {
            tagBuilder = buildClickableTitle(listener, item, title, topicText);
        } else {
            tagBuilder = new SpannableStringBuilder(title);
        }

        //短视频或观看完整版时,在title前面显示时长图标
        if (mEntity.getVideoType() == BaseEntity.VIDEO_TYPE.SHORT_VIDEO || mEntity.isWatchFullVideo) {
            appendDuration(tagBuilder);
        }
        // canShowFullVideo goes through setTitleWithEntrance, which sets the text itself and then
        // calls the onTitleSet hook; otherwise the text is set directly.
        if (canShowFullVideo()) {
            setTitleWithEntrance(tagBuilder);
            onTitleSet();
        } else {
            mTitleView.setText(tagBuilder);
        }
    }

    private SpannableStringBuilder buildClickableTitle(LandActionListener listener, AdapterItem item, String title, String topicText) {
        // The topic text comes first, so all three spans cover [0, topicText.length()). For
        // example, topic key "cat" gives "#cat# " and spans over indices 0 to 5, including the
        // trailing space.
        SpannableStringBuilder tagBuilder = new SpannableStringBuilder(topicText + title);
        ClickableSpan titleBarSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Checked at tap time: a topic that came from topicEntity (no landDetail) is
                // styled and clickable but the tap does nothing.
                if (mEntity.landDetail != null && mEntity.landDetail.topic != null
                        && listener != null) {
                    listener.onTagClick(item, mEntity);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link look off; only the bold and colour spans style the topic.
                ds.setUnderlineText(false);
            }
        };
        tagBuilder.setSpan(titleBarSpan, 0, topicText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan builder = new StyleSpan(Typeface.BOLD);
        tagBuilder.setSpan(builder, 0, topicText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Forces the topic prefix to opaque white regardless of the TextView's own colour.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff_ffffff);
        tagBuilder.setSpan(colorSpan, 0, topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tagBuilder;
    }

    private void appendDuration(SpannableStringBuilder tagBuilder) {
        String durationText = getVideoDurationStr();
        if (!TextUtils.isEmpty(durationText)) {
            // For duration text D this inserts "  D "; the image span then replaces the first
            // character, so the icon sits before one space and the duration.
            tagBuilder.insert(0, "  " + durationText + " ");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_time);
            // An ImageSpan drawable needs bounds to be measured and drawn; its minimum size is
            // used here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tagBuilder.setSpan(new CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private String getVideoDurationStr() {
        String durationStr = "";
        if (mEntity != null && mEntity.videoEntity != null) {
            // The L suffix makes the multiplication long, so a large duration does not overflow
            // int before formatting.
            durationStr = TimeUtil.formatDuration(mEntity.videoEntity.duration * 1000L);
        }
        return durationStr;
    }

    /**
     * A topic is taken only when both its key and cmd are non-empty. From the detail result, short
     * videos also need topic.show, while other video types always use it. In the fallback path
     * only topicKey is filled, so topicCmd stays empty.
     */
    private TitleInfo buildTitleInfo() {
        TitleInfo titleInfo = new TitleInfo();
        if (mEntity.landDetail != null) {
            LoadResult detail = mEntity.landDetail;
            titleInfo.title = detail.title;
            LoadResult.TopicInfo topic = detail.topic;
            if(topic == null || TextUtils.isEmpty(topic.key) || TextUtils.isEmpty(topic.cmd)) {
                //do nothing
            } else if (mEntity.getVideoType() == BaseEntity.VIDEO_TYPE.SHORT_VIDEO) {
                //短视频的topic根据show字段决定是否显示
                if (topic.show) {
                    titleInfo.topicKey = mEntity.landDetail.topic.key;
                    titleInfo.topicCmd = mEntity.landDetail.topic.topicCmd;
                }
            } else {
                //长视频的topic直接显示
                titleInfo.topicKey = mEntity.landDetail.topic.key;
                titleInfo.topicCmd = mEntity.landDetail.topic.topicCmd;
            }
        } else {
            titleInfo.title = mEntity.title;
            if (mEntity.topicEntity != null
                && !TextUtils.isEmpty(mEntity.topicEntity.key)
                && !TextUtils.isEmpty(mEntity.topicEntity.cmd)) {
                titleInfo.topicKey = mEntity.topicEntity.key;
            }
        }
        // Derives the visible tag from the key. "cat" becomes "#cat# ", while a key that already
        // contains '#', such as "#cat", is kept and gets only a trailing space. An empty key
        // leaves tagText empty.
        if (!TextUtils.isEmpty(titleInfo.topicKey)) {
           if (titleInfo.topicKey.contains("#")){
               titleInfo.tagText = titleInfo.topicKey + " ";
           } else {
               titleInfo.tagText = "#" + titleInfo.topicKey + "# ";
           }
        }
        return titleInfo;
    }

    /**
     * Called only after canShowFullVideo held, so the drawable is normally non-null here. The null
     * return leaves the text unset.
     */
    private void setTitleWithEntrance(SpannableStringBuilder tagBuilder) {
        FullVideoDrawable drawable = getFullVideoEntranceDrawable();
        if (drawable == null) {
            return;
        }
        // The width is measured as if on one line and compared against two lines of maxTitleWidth.
        // With maxTitleWidth 900 and a 200px badge, text of 1900 goes to the separate view (at
        // least 1800), and 1500 also does (750+200 > 900). Text of 1000 gets the badge inline
        // (500+200 = 700).
        float length = DisplayUtils.measureTextWidth(mTitleView, tagBuilder.toString());
        if (length >= maxTitleWidth * 2) {
            mTitleView.setText(tagBuilder);
            showEntranceIcon(drawable);
        } else if (length / 2 + drawable.getIntrinsicWidth() > maxTitleWidth) {
            mTitleView.setText(tagBuilder);
            showEntranceIcon(drawable);
        } else {
            // Two spaces are appended and the image span replaces the last one, leaving a single
            // space between the text and the badge.
            tagBuilder.append("  ");
            drawable.setCornerRadius(6.0F);
            int length1 = tagBuilder.length();
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            tagBuilder.setSpan(imageSpan, length1 - 1, length1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The clickable span covers the same single character as the image, so tapping the
            // inline badge opens the full version.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openFullVideo();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            tagBuilder.setSpan(clickableSpan, length1 - 1, length1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTitleView.setText(tagBuilder);
        }
    }

    /**
     * The extras are built in a throwaway Intent and copied as a bundle to the scheme handler.
     * After the scheme opens, the onFullVideoOpened hook runs.
     */
    private void openFullVideo() {
        if (!canShowFullVideo()) {
            return;
        }
        SchemeHandler schemeHandler = new SchemeHandler("bdyinbo://video/details");
        Intent request = new Intent();
        request.putExtra("from", "mini_video_detail");
        request.putExtra("vid", mEntity.landDetail.fullVideo.vid);
        schemeHandler.addFlags(65536);
        schemeHandler.putExtras(request.getExtras());
        schemeHandler.open(getContext());
        onFullVideoOpened();
    }

    /**
     * False while the user is already watching the full version, so neither the badge nor the open
     * action appears then.
     */
    private boolean canShowFullVideo() {
        return mEntity != null && mEntity.landDetail != null
                && !mEntity.isWatchFullVideo
                && mEntity.landDetail.fullVideo != null
                && mEntity.landDetail.fullVideo.show;
    }

    private void showEntranceIcon(FullVideoDrawable drawable) {
        fullVideoEntranceView.setVisibility(View.VISIBLE);
        fullVideoEntranceView.setImageDrawable(drawable);
    }

    /**
     * A new drawable is built on every call, labelled with the formatted full-version duration
     * followed by a fixed suffix. It returns null when the full-version info is missing or its
     * show flag is off.
     */
    private FullVideoDrawable getFullVideoEntranceDrawable() {
        if (mEntity == null
                || mEntity.landDetail == null
                || mEntity.landDetail.fullVideo == null) {
            return null;
        }
        LoadResult.FullVideoInfo fullVideo = mEntity.landDetail.fullVideo;
        if (!fullVideo.show) {
            return null;
        }
        String videoDuration = TimeUtil.formatDuration(fullVideo.duration * 1000L);
        FullVideoDrawable drawable = new FullVideoDrawable(getContext(), videoDuration + "完整版");
        return drawable;
    }

    /**
     * Empty hook, reached only on the path where the full-version badge is allowed.
     */
    private void onTitleSet() {
    }

    /**
     * Public empty hook that runs after the full-version scheme has been opened; subclasses can
     * override it.
     */
    public void onFullVideoOpened() {
    }

    public void onRecycle() {
    }

    /**
     * Per-bind value holder; fields start empty but title can be set to null from the detail
     * source.
     */
    private class TitleInfo {
        String title = "";
        String topicKey = "";
        String topicCmd = "";
        String tagText = "";
    }
}
