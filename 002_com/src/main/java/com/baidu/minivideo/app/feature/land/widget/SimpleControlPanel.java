/*
 * Drives the playback controls laid over a video: a small play-state icon for mini videos, and for
 * short videos a fading panel with a play button and, for longer clips, a seek bar with elapsed
 * and total time. The host supplies PanelData through setData, sets isPaused, and calls the
 * PlayStateCallback methods. The panel then shows and updates the matching controls and reports
 * clicks, seeks and drag state through PanelListener. A Handler dims the short-video panel after a
 * delay once playback runs, and any pause, drag or detach cancels that pending dim. The same
 * duration threshold decides both which play button is used and whether the seek bar is shown.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.index.ui.play.PlayStateCallback;
import com.baidu.minivideo.app.feature.teenager.TeenagerMode;
import com.baidu.minivideo.utils.DisplayUtils;
import com.baidu.minivideo.utils.TimeUtil;
import common.utils.PrefsHelper;

public class SimpleControlPanel extends FrameLayout implements PlayStateCallback {

    /**
     * Duration threshold, stored as the preference value times 1000. With the default of 30 it is
     * 30000. Clips longer than this get the seek bar and playButton; shorter ones get only
     * playOnlyButton.
     */
    private static final long clearModeChangeThd = PrefsHelper.getInt("bdmv_prefs_land", "clear_mode_change_thd", 30) * 1000;
    /**
     * Default idle time before the panel dims: the preference value times 1000, so 5000 with the
     * default of 5. It seeds autoHideDelay.
     */
    private static final long clearTime = PrefsHelper.getInt("bdmv_prefs_land", "clear_time", 5) * 1000;

    public interface PanelListener {

        void onPlayClick();

        void onControlsVisibilityChanged(boolean dimmed);

        void onSeekTo(int progress);

        void onDraggingChanged(boolean dragging);
    }

    public enum PanelStatus {
        FOR_MINI_VIDEO,
        FOR_SHORT_VIDEO
    }

    /**
     * The host must set this before calling onPlayStateChanged, which reads it to choose the
     * paused or playing branch.
     */
    public boolean isPaused = false;
    public long autoHideDelay = clearTime;
    private PlayStateView miniVideoState;
    private RelativeLayout seekBarParent;
    private PanelSeekBar seekBar;
    public PanelData data;
    private TextView startTimeView;
    private TextView endTimeView;
    private PanelPlayItem playButton;
    private PanelPlayItem playOnlyButton;
    private PanelListener listener;
    private long lastShowTime;
    /**
     * While true, scheduleAutoHide posts nothing and a pending hide message does not dim the
     * panel.
     */
    private boolean isPanelOpen;
    private boolean isDragging = false;
    public boolean isImmersionPage = false;
    private Context mContext;
    private String mPageTab;
    private String mPageTag;
    private String mPreTab;
    private String mPreTag;
    private String mSource;
    private int displayHeight = DisplayUtils.getDisplayHeight(getContext());
    private FrameLayout shortVideoPanel;

    public SimpleControlPanel(Context context) {
        super(context);
        init(context);
    }

    public SimpleControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setImmersionPage(boolean mImmersionPage) {
        isImmersionPage = mImmersionPage;
    }

    public void setPanelOpen(boolean open) {
        isPanelOpen = open;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.layout_simple_control_panel, this);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        miniVideoState = findViewById(R.id.iv_panel_mini_video);
        seekBarParent = findViewById(R.id.parent_seekbar);
        shortVideoPanel = findViewById(R.id.panel_short_video);
        startTimeView = findViewById(R.id.tv_start_time);
        // Both labels start at zero. For mini videos the end label is never filled in, because
        // setData only sets it for short videos.
        startTimeView.setText("00:00");
        endTimeView = findViewById(R.id.tv_end_time);
        endTimeView.setText("00:00");
        seekBar = findViewById(R.id.seekbar);
        playButton = findViewById(R.id.panel_play);
        playOnlyButton = findViewById(R.id.panel_play_only);
        // Both play buttons forward to the same callback, since only one of them is visible at a
        // time (see updateSeekBarVisibility).
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick();
                }
            }
        });
        playOnlyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // User moves count as dragging; progress set from code reports false to the
                // listener.
                isDragging = fromUser;
                if (listener != null) {
                    listener.onDraggingChanged(fromUser);
                }
                if (data != null) {
                    // Seek bar progress is a percentage of the duration. For example, progress 25
                    // with duration 60000 gives position 15000.
                    int position = seekBar.getProgress() * data.duration / 100;
                    startTimeView.setText(TimeUtil.formatDuration(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the panel undimmed for the whole drag.
                cancelAutoHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is reported only on release, not on every progress change.
                if (listener != null && data != null) {
                    int position = seekBar.getProgress() * data.duration / 100;
                    listener.onSeekTo(position);
                    startTimeView.setText(TimeUtil.formatDuration(position));
                }
                scheduleAutoHide();
                clearPending();
                // Reset last, after the seek is sent and the auto-hide is rescheduled.
                isDragging = false;
            }
        });

        // Forward touches near the seek bar to it, so the whole bar area can be dragged.
        seekBarParent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                Rect endRect = new Rect();
                endTimeView.getHitRect(endRect);
                // The touch is accepted from 50 px above the bar to 500 px below it, and only left
                // of the end-time label's right edge. Anything else returns false, so the parent
                // can handle it.
                if (event.getY() >= (rect.top - 50) && event.getY() <= (rect.bottom + 500)
                        && event.getX() < endRect.right) {
                    float centerY = rect.top + rect.height() / 2;
                    // Converts x into the bar's own coordinates and clamps it to [0, width], so
                    // touches past either end seek to 0% or 100%. The y value is pinned to the
                    // bar's vertical center.
                    float x = event.getX() - rect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    MotionEvent playProgress = MotionEvent.obtain(event.getDownTime(),
                            event.getEventTime(), event.getAction(), x, centerY,
                            event.getMetaState());
                    return seekBar.onTouchEvent(playProgress);
                }
                return false;
            }
        });
    }

    public void setData(PanelData data, String pageTab, String pageTag, String preTab,
            String preTag, String source) {
        this.data = data;
        mPageTab = pageTab;
        mPageTag = pageTag;
        mPreTab = preTab;
        mPreTag = preTag;
        mSource = source;
        // Only short videos show a total time; mini videos keep the initial label.
        if (data.status == PanelStatus.FOR_SHORT_VIDEO) {
            endTimeView.setText(TimeUtil.formatDuration(data.duration));
        }
    }

    private boolean isActive = true;

    public PanelStatus getPanelStatus() {
        // Falling back to mini-video status when no data is set keeps the short-video branches,
        // which read data.duration, from running.
        if (data == null) {
            return PanelStatus.FOR_MINI_VIDEO;
        }
        return data.status;
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public boolean getIsShowShortVideoPanel() {
        return shortVideoPanel.getVisibility() == VISIBLE;
    }

    public void showShortPanel() {
        lastShowTime = System.currentTimeMillis();
        miniVideoState.setVisibility(GONE);
        // The fade animation and the layout choice run only when the panel goes from hidden to
        // shown. The auto-hide is rescheduled on every call.
        if (shortVideoPanel.getVisibility() == GONE) {
            Animation fadeAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_immersion);
            shortVideoPanel.startAnimation(fadeAnim);
            shortVideoPanel.setVisibility(VISIBLE);
            updateSeekBarVisibility();
        }
        scheduleAutoHide();
    }

    private void clearPending() {
    }

    /**
     * Integer percentage with a zero-total guard. For example, percent(30, 120) is 25 and
     * percent(5, 0) is 0.
     */
    public static int percent(int value, int total) {
        if (total == 0) return 0;
        return value * 100 / total;
    }

    @Override
    public void onPlayStart() {
        if (getPanelStatus() == PanelStatus.FOR_SHORT_VIDEO) {
            // Marks as playing the same button that updateSeekBarVisibility made visible for this
            // duration.
            if (data.duration > clearModeChangeThd) {
                playButton.setPlaying(true);
            } else {
                playOnlyButton.setPlaying(true);
            }
            scheduleAutoHide();
        }
        if (getPanelStatus() == PanelStatus.FOR_MINI_VIDEO) {
            hideMiniPlayState();
        }
    }

    @Override
    public void onPlayStateChanged() {
        if (getPanelStatus() == PanelStatus.FOR_SHORT_VIDEO) {
            if (isPaused) {
                showShortPanel();
                // Cancelling right after the panel is shown removes the dim that showShortPanel
                // just scheduled, so a paused panel stays fully opaque.
                cancelAutoHide();
                if (data.duration > clearModeChangeThd) {
                    playButton.setPlaying(false);
                } else {
                    playOnlyButton.setPlaying(false);
                }
            } else {
                if (data.duration > clearModeChangeThd) {
                    playButton.setPlaying(true);
                } else {
                    playOnlyButton.setPlaying(true);
                }
            }
        }
        if (getPanelStatus() == PanelStatus.FOR_MINI_VIDEO) {
            if (isPaused) {
                showMiniPlayState();
            } else {
                hideMiniPlayState();
            }
        }
    }

    public void showMiniPlayState() {
        miniVideoState.show();
    }

    public void hideMiniPlayState() {
        miniVideoState.hide();
    }

    public void scheduleAutoHide() {
        // Posts message 1 only while the short panel is visible and not held open; otherwise
        // nothing will dim it.
        if (hideHandler != null && isActive && getIsShowShortVideoPanel() && !isPanelOpen) {
            hideHandler.sendEmptyMessageDelayed(1, autoHideDelay);
        }
    }

    public void cancelAutoHide() {
        // Removes every pending message 1, then restores full opacity and tells the listener the
        // controls are visible again.
        if (hideHandler != null) {
            hideHandler.removeMessages(1);
        }
        setPanelDimmed(false);
        if (listener != null) {
            listener.onControlsVisibilityChanged(false);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The conditions are checked again when the message fires, because the panel may have
            // been opened or playback stopped during the delay.
            if (msg.what == 1 && isActive && !isPanelOpen
                    && (playButton.playing || playOnlyButton.playing)) {
                // Dimming lowers the panel's alpha rather than hiding it, so the controls still
                // take touches.
                setPanelDimmed(true);
                if (listener != null) {
                    listener.onControlsVisibilityChanged(true);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending dim, so it cannot fire after the view leaves the window.
        if (hideHandler != null) {
            hideHandler.removeMessages(1);
        }
        super.onDetachedFromWindow();
    }

    public void setPanelDimmed(boolean on) {
        // No-op while the short panel is hidden or teenager mode is on.
        if (getIsShowShortVideoPanel() && !TeenagerMode.isEnabled()) {
            shortVideoPanel.setAlpha(on ? 0.2f : 1f);
        }
    }

    public void updateSeekBarVisibility() {
        // Expects data to be set. At or below the threshold, for example 30000 with the default,
        // only the play-only button shows.
        if (data.duration > clearModeChangeThd) {
            seekBarParent.setVisibility(VISIBLE);
            playOnlyButton.setVisibility(GONE);
        } else {
            seekBarParent.setVisibility(GONE);
            playOnlyButton.setVisibility(VISIBLE);
        }
    }

    public static class PanelData {

        public PanelStatus status;
        /**
         * Compared directly with clearModeChangeThd and used to scale seek percentages, so it must
         * use the same unit as that threshold.
         */
        public int duration;
    }
}
