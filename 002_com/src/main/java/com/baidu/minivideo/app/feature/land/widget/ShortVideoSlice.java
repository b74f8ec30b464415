/*
 * A half-transparent panel over a short video with a replay button and two share buttons, each
 * forwarding to the ActionListener if one is set. Its content view is inflated once, centered with
 * a 1 px margin, and can be resized to the video's size. Resizing and showing both apply only when
 * the entity is marked isWatchFullVideo or is a short video, so setEntity has to come before
 * setVideoSize and updateVisibility.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;

import common.share.social.core.MediaType;

public class ShortVideoSlice extends RelativeLayout {
    /**
     * Receives the panel's replay and share taps.
     */
    public interface ActionListener {
        void onReplay();

        void onShare(MediaType type);
    }

    public interface VideoStateListener {
        void onShow();

        void onHide();

        void onVideoSizeChanged(int width, int height);
    }

    private View rootView;
    private ActionListener actionListener;
    private BaseEntity entity;

    public ShortVideoSlice(Context context) {
        super(context);
        initialize(context);
    }

    public ShortVideoSlice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ShortVideoSlice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    private void initialize(Context context) {
        this.setBackgroundColor(getResources().getColor(R.color.transparent_50));
        // Inflated without a parent, so the layout root's own layout params are ignored and new
        // ones are set below.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_short_slice_layout, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(1, 1, 1, 1);
        rootView.setLayoutParams(layoutParams);
        // Index 0 places the content beneath any other children.
        this.addView(rootView, 0);

        View replayBtn = rootView.findViewById(R.id.replay_btn);
        replayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onReplay();
                }
            }
        });

        // Both share buttons call the same listener method and differ only in the MediaType they
        // pass.
        View weixinFriend = rootView.findViewById(R.id.weixin_friens);
        weixinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onShare(MediaType.WEIXIN_FRIEND);
                }
            }
        });

        View weixinTimeline = rootView.findViewById(R.id.weixin_timeline);
        weixinTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onShare(MediaType.WEIXIN_TIMELINE);
                }
            }
        });
    }

    public void setEntity(BaseEntity entity) {
        this.entity = entity;
    }

    /**
     * Example: for a 720 by 1280 video while the content still uses MATCH_PARENT, the params
     * change to 720 by 1280. A second call with the same size returns early and skips the
     * relayout. A null or non-qualifying entity leaves the size alone.
     */
    public void setVideoSize(int width, int height) {
        if ((null != entity) && (entity.isWatchFullVideo || (entity.getVideoType() == BaseEntity.VIDEO_TYPE.SHORT_VIDEO))) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            if (width == lp.width && height == lp.height) {
                return;
            }
            // The centering rule and margins are applied again, matching those set at inflation.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.setMargins(1, 1, 1, 1);
            lp.width = width;
            lp.height = height;
            rootView.setLayoutParams(lp);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The panel is visible only for a qualifying entity; a null entity hides it.
     */
    public void updateVisibility() {
        if (null != entity) {
            if (entity.isWatchFullVideo || (entity.getVideoType() == BaseEntity.VIDEO_TYPE.SHORT_VIDEO)) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Overrides View.getRootView to return the inflated content view instead of the top of the
     * view hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }
}
