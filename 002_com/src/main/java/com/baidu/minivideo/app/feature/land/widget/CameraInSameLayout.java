/*
 * Shows a card built from a LandParams.CameraInSame: a cover image, a title and a go-next button
 * that opens the card's jump URL through SchemeHandler. setCameraInSameInfo checks the data and
 * picks one of two looks by its type. Type "2" uses a rotating cover and scrolling title; any
 * other type uses a static icon and a one-line ellipsized title. startAnimation and
 * cancelAnimation drive the rotating view. The bound info is kept, so later clicks use the same
 * URL, and both binding and clicking pass an action and the card's location to reportEvent.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.index.ui.view.ImmersionRotationAnimView;
import com.baidu.minivideo.app.feature.land.entity.LandParams;
import com.baidu.minivideo.utils.ScreenUtils;
import com.baidu.minivideo.widget.MarqueeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class CameraInSameLayout extends LinearLayout implements View.OnClickListener {
    private ImmersionRotationAnimView rotationAnimView;
    private SimpleDraweeView iconView;
    private TextView goNextText;
    private MarqueeTextView musicInfoText;

    public CameraInSameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CameraInSameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraInSameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;

    /**
     * The lookups below only work after inflate has added layout_camera_in_same under this view,
     * so that call must come first.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(getContext(), R.layout.layout_camera_in_same, this);
        rotationAnimView = (ImmersionRotationAnimView) findViewById(R.id.view_circle_anim);
        goNextText = (TextView) findViewById(R.id.go_next_tv);
        iconView = (SimpleDraweeView) findViewById(R.id.icon_iv);
        musicInfoText = (MarqueeTextView) findViewById(R.id.music_info_text);
        musicInfoText.setTextViewWidth(205);
        // Sizes are given in dp and turned into pixels so they scale with density, e.g. 50dp
        // becomes 150px on a screen with density 3.0.
        rotationAnimView.setNotesAnimSize(ScreenUtils.dip2px(context, 50f), ScreenUtils.dip2px(context, 50f));
        rotationAnimView.setRotationCoverSize(ScreenUtils.dip2px(context, 38f), ScreenUtils.dip2px(context, 38f));
        goNextText.setOnClickListener(this);
    }

    private String mPreTag;
    private String mPreTab;
    private String mPageTab;
    private String mPageTag;
    private BaseEntity mEntity;
    private LandParams.CameraInSame cameraInSameInfo;

    public void setReportData(String pageTab, String pageTag, String preTab, String preTag) {
        mPageTab = pageTab;
        mPageTag = pageTag;
        mPreTab = preTab;
        mPreTag = preTag;
    }

    /**
     * A null card, or an empty title, image URL or jump URL, is ignored. The earlier entity, card
     * and views stay as they were, so a rejected call does not clear a card shown before.
     */
    public void setCameraInSameInfo(LandParams.CameraInSame cameraInSame, BaseEntity model) {
        if (cameraInSame == null || TextUtils.isEmpty(cameraInSame.title)
                || TextUtils.isEmpty(cameraInSame.imageUrl)
                || TextUtils.isEmpty(cameraInSame.jumpUrl)) {
            return;
        }
        mEntity = model;
        this.cameraInSameInfo = cameraInSame;
        // Only the exact string "2" picks this branch; a null type or any other value goes to the
        // static icon branch.
        if ("2".equals(cameraInSame.type)) {// Type "2" shows the rotating cover with a scrolling title
            rotationAnimView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            rotationAnimView.setImageUrl(cameraInSame.imageUrl);
            musicInfoText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            LayoutParams layoutParams = (LayoutParams) musicInfoText.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 3f);
            musicInfoText.setScrollText(cameraInSame.title);
            layoutParams = (LayoutParams) goNextText.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 3f);
            goNextText.setLayoutParams(layoutParams);
            // Starts the rotation at once; startAnimation skips the start call when the view
            // reports it has already started.
            startAnimation();
        } else {
            // The 14dp top padding is set only in this branch; the type "2" branch does not reset
            // padding.
            setPadding(0, ScreenUtils.dip2px(mContext, 14f), 0, 0);
            rotationAnimView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageURI(cameraInSame.imageUrl);
            musicInfoText.setMaxLines(1);
            musicInfoText.setEllipsize(TextUtils.TruncateAt.END);
            musicInfoText.setText(cameraInSame.title);
        }

        // Each accepted bind reports one "display" event with the card's location.
        if (cameraInSameInfo != null) {
            reportEvent("display", cameraInSameInfo.location);
        }
    }

    /**
     * The isStarted check lets callers invoke this on every bind or resume without restarting the
     * rotation.
     */
    public void startAnimation() {
        if (!rotationAnimView.isStarted()) {
            rotationAnimView.start();
        }
    }

    public void cancelAnimation() {
        rotationAnimView.cancelAnimation();
    }

    public boolean isVisible() {
        if (cameraInSameInfo == null) {
            return true;
        }
        if ("2".equals(cameraInSameInfo.type)) {
            return getVisibility() != View.VISIBLE;
        }
        return true;
    }

    /**
     * True turns on marquee scrolling of the title; false clears ellipsize, so the title neither
     * scrolls nor shows an ellipsis.
     */
    public void setTVFocusable(boolean flag) {
        if (flag) {
            musicInfoText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            musicInfoText.setEllipsize(null);
        }
    }

    @Override
    public void onClick(View view) {
        // init registers this listener only on go_next_tv.
        switch (view.getId()) {
            case R.id.go_next_tv:
                if (cameraInSameInfo != null) {
                    if (!TextUtils.isEmpty(cameraInSameInfo.jumpUrl)) {
                        // Opens the jump URL with this view's context, then reports a "click"
                        // event; with no card bound, the click does nothing.
                        new SchemeHandler(cameraInSameInfo.jumpUrl).open(getContext());
                        if (cameraInSameInfo != null) {
                            reportEvent("click", cameraInSameInfo.location);
                        }
                    }
                }
                break;
        }
    }

    private void reportEvent(String action, String location) {
    }
}
