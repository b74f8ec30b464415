/*
 * A RelativeLayout overlay that drives a QuickVideoView passed in through setQuickVideoView. It
 * shows a play/pause Lottie button, a seek bar with time labels, and a thin bottom progress bar
 * that stands in for them while the controls are hidden. A tap toggles the controls, a horizontal
 * drag scrubs through the video with a popup showing the target, and a seek-bar drag seeks
 * directly. Runnables on the main handler hide the controls three seconds after they appear during
 * playback and, once posted, refresh both bars every second. The video view must be set before
 * touches, showControls or updateProgress run, since those paths call it directly.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.haokan.utils.TimeUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.player.foundation.QuickVideoView;
import com.baidu.minivideo.utils.ScreenUtils;
import com.baidu.minivideo.utils.HandlerUtils;

public class VideoViewController extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected QuickVideoView videoView;
    protected LottieAnimationView startButton;
    protected SeekBar progressSeekBar;
    protected ProgressBar bottomProgressBar;
    protected ViewGroup bottomLayout;
    protected TextView currentTimeView;
    protected TextView totalTimeView;
    protected int totalTime;
    /**
     * Target of the latest seek in milliseconds, or -1 when none is pending; updateProgress leaves
     * the seek bar and time label alone until playback passes it, so the thumb does not jump back
     * while the seek completes.
     */
    protected int seekPosition = -1;

    /**
     * Becomes true once a drag turns horizontal, and stays true for the rest of the gesture even
     * if later moves lean vertical.
     */
    boolean isSeeking = false;

    //是否垂直滑动
    boolean mIsVertical = false;
    /**
     * Paging slop in pixels: an eighth of it is enough horizontal travel to start a scrub, and
     * half of it vertically marks the gesture as vertical.
     */
    float touchSlop;
    float downX;
    float downY;
    float mLastX;
    float mLastY;

    boolean isDragging = false;
    /**
     * Horizontal step since the previous move event; only its sign is used, to pick the forward or
     * backward icon.
     */
    float deltaX;
    /**
     * Scrub target in percent, 0 to 100, unlike the seek bar's 0 to 10000 scale.
     */
    long seekPercent = 0L;
    /**
     * Playback position at ACTION_DOWN as a truncated percent; for example 45000 of 150000 ms
     * gives 30.
     */
    int startProgress;

    /**
     * Read once when the view is built; the scrub maps one full screen width to 100 percent of the
     * video.
     */
    int screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getInstance());

    /**
     * Strip along each screen edge, 10dp wide, inside which a scrub stops following the finger.
     */
    float edgeMargin;
    protected ControllerListener controllerListener;
    protected boolean controlsShowing;

    protected TouchProgressDialog touchDialog;
    protected View touchInsideView;
    protected ImageView touchIcon;
    protected ProgressBar touchProgressBar;
    protected TextView touchPercentView;
    /**
     * Playing state captured when the button is pressed; the button animation's end handler reads
     * it to decide between pause and start.
     */
    protected boolean wasPlaying;
    private LottieComposition playComposition;

    private LottieComposition pauseComposition;
    private LottieComposition currentComposition;

    /**
     * Once posted to the main handler, it reposts itself every second until removed from that
     * handler.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            HandlerUtils.getMainHandler().postDelayed(progressUpdater, 1000L);
        }
    };

    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            animateHideControls();
        }
    };

    public VideoViewController(Context context) {
        super(context);
        init(context);
    }

    public VideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated before the lookups, and loadButtonAnimations runs last because
     * it adds listeners to startButton.
     */
    protected void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        inflate(context, R.layout.view_videoview_controller, this);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        progressSeekBar = (SeekBar) findViewById(R.id.progress_skb);
        startButton = findViewById(R.id.start_btn);
        progressSeekBar.setOnSeekBarChangeListener(this);
        startButton.setOnClickListener(this);
        currentTimeView = (TextView) findViewById(R.id.current_time_tv);
        totalTimeView = (TextView) findViewById(R.id.total_time_tv);
        edgeMargin = UnitUtils.dip2px(context, 10.0f);
        loadButtonAnimations();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_btn:
                togglePlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is on a 0 to 10000 scale; duration 200000 ms at progress 2500 gives 50000
            // ms, shown as 50 s. The long factor keeps duration times progress from overflowing
            // int. Only the label changes here; the seek happens when tracking stops.
            long duration = videoView.getDuration() * 1l * progress / 10000l;
            currentTimeView.setText(TimeUtils.convertSecondsToDuration(duration / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the pending auto-hide so the controls stay up while the thumb is held.
        HandlerUtils.getMainHandler().removeCallbacks(hideControlsTask);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (videoView != null) {
            long duration = videoView.getDuration() * 1l * seekBar.getProgress() / 10000l;
            videoView.seekTo((int) duration);
            seekPosition = (int) duration;
            currentTimeView.setText(TimeUtils.convertSecondsToDuration(seekPosition / 1000));
            // Converts back to the 0 to 10000 scale for the bottom bar, e.g. 50000 of 200000 ms
            // gives 2500.
            int progress = (int) (seekPosition * 10000f / videoView.getDuration());
            bottomProgressBar.setProgress(progress);
        }
        // Re-arms the three-second auto-hide once the thumb is released.
        HandlerUtils.getMainHandler().postDelayed(hideControlsTask, 3000L);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is asked not to intercept on every event, so a container does not take the
        // gesture before a direction is decided.
        boolean handled = super.onTouchEvent(event);
        requestDisallowInterceptTouchEvent(true);
        // A touch on the seek bar counts as handled, so dragging the thumb never toggles the
        // controls below.
        if (!handled && progressSeekBar.isPressed()) {
            handled = true;
        }

        if (!handled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    isSeeking = false;
                    mIsVertical = false;
                    isDragging = false;
                    startProgress = (int) (videoView.getCurrentPosition() * 1.0f / videoView.getDuration() * 100);
                    requestDisallowInterceptTouchEvent(true);
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = event.getX() - mLastX;
                    float deltaMoveX = Math.abs(event.getX() - downX);
                    float deltaMoveY = Math.abs(event.getY() - downY);
                    // Horizontal when the finger has moved more than touchSlop/8 sideways and at
                    // least as far sideways as vertically.
                    if (deltaMoveX > touchSlop / 8 && deltaMoveX >= deltaMoveY) {
                        requestDisallowInterceptTouchEvent(true);
                        isSeeking = true;
                        handled = true;
                    } else {
                        // Otherwise the gesture is handed back to the parent, unless a scrub has
                        // already started.
                        if (!isSeeking) {
                            requestDisallowInterceptTouchEvent(false);
                            handled = false;
                        } else {
                            requestDisallowInterceptTouchEvent(true);
                            handled = true;
                        }
                    }
                    if (deltaMoveY > touchSlop / 2.0f) {
                        mIsVertical = true;
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A lift more than half the slop away vertically counts as vertical, which
                    // blocks the tap toggle below.
                    if (Math.abs(event.getY() - downY) > touchSlop / 2.0f) {
                        mIsVertical = true;
                    }
                    if (isSeeking) {
                        requestDisallowInterceptTouchEvent(true);
                        handled = true;
                    }
                    break;
            }
        }

        //视频拖拽
        if (isSeeking) {
            // The scrub follows the finger only while it is more than edgeMargin from both screen
            // edges.
            if (event.getX() > edgeMargin && event.getX() + edgeMargin < screenWidth) {
                float distance = event.getX() - downX;
                boolean isForward = false;
                if (deltaX > 0) {
                    isForward = true;
                }
                // With screenWidth 1080, a 270 px drag gives 25; from startProgress 30 that is 55
                // percent, then clamped to 0..100.
                long moveX = (long) (distance / screenWidth * 100f);
                seekPercent = startProgress + moveX;
                if (seekPercent > 100) {
                    seekPercent = 100;
                }
                if (seekPercent < 0) {
                    seekPercent = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Commits the scrub: 55 percent of 200000 ms is 110000 ms, and both bars are
                    // set to 5500 on the 10000 scale.
                    seekPosition = (int) (seekPercent * 1l * videoView.getDuration() / 100);
                    videoView.seekTo(seekPosition);
                    currentTimeView.setText(TimeUtils.convertSecondsToDuration(seekPosition / 1000));
                    int progress = (int) (seekPosition * 10000f / videoView.getDuration());
                    bottomProgressBar.setProgress(progress);
                    progressSeekBar.setProgress(progress);
                    dismissTouchProgress();
                } else {
                    // Still moving: shows the target and total time in the popup, e.g. "1:50 /
                    // 3:20" style text from TimeUtils.
                    isDragging = true;
                    long duration = videoView.getDuration();
                    String info = TimeUtils.convertSecondsToDuration(seekPercent * 1l * duration / 100 / 1000)
                            + " / " + TimeUtils.convertSecondsToDuration(duration / 1000);
                    showTouchProgress((int) seekPercent, isForward, info);
                }
            } else {
                // Reaching an edge during a drag commits the seek at the last percent and ends the
                // scrub for this gesture.
                if (isDragging) {
                    isSeeking = false;
                    seekPosition = (int) (seekPercent * 1l * videoView.getDuration() / 100);
                    videoView.seekTo(seekPosition);
                    dismissTouchProgress();
                }
            }
        }

        // A tap is an up or cancel that was neither vertical nor a scrub and that nothing else
        // handled.
        if (!mIsVertical && !isSeeking) {
            if (!handled) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    toggleControls();
                }
            }
        }
        return handled;
    }

    /**
     * Any pending auto-hide is dropped first; showing again re-arms it only while the video plays.
     */
    private void toggleControls() {
        HandlerUtils.getMainHandler().removeCallbacks(hideControlsTask);
        if (controlsShowing) {
            hideControlsAndNotify();
        } else {
            showControls();
            if (videoView.isPlaying()) {
                HandlerUtils.getMainHandler().postDelayed(hideControlsTask, 3000L);
            }
        }
    }

    /**
     * Ignored while the button animation runs. Records the playing state and starts the button
     * animation; the actual pause or start waits for the animation to end, and nothing happens
     * when the button is hidden.
     */
    public void togglePlayback() {
        if (startButton.isAnimating()) {
            return;
        }
        HandlerUtils.getMainHandler().removeCallbacks(hideControlsTask);
        if (videoView != null && videoView.isPlaying()) {
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
        if (startButton.getVisibility() == VISIBLE) {
            startButton.playAnimation();
        }
    }

    /**
     * The thin bottom bar hides while the full controls show; refreshButtonState syncs the button
     * animation with the current playing state.
     */
    public void showControls() {
        controlsShowing = true;
        bottomLayout.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        startButton.setEnabled(true);
        bottomProgressBar.setVisibility(INVISIBLE);
        refreshButtonState();
        if (videoView.isPlaying()) {
            HandlerUtils.getMainHandler().postDelayed(hideControlsTask, 3000L);
        }
        if (controllerListener != null) {
            controllerListener.onControlsShown();
        }
    }

    /**
     * Hides without notifying the listener; hideControlsAndNotify adds the onControlsHidden call.
     */
    public void hideControls() {
        controlsShowing = false;
        bottomLayout.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        startButton.setEnabled(false);
        bottomProgressBar.setVisibility(VISIBLE);
    }

    private void hideControlsAndNotify() {
        hideControls();
        if (controllerListener != null) {
            controllerListener.onControlsHidden();
        }
    }

    /**
     * Fades the controls over 500 ms; the flag is cleared at once so a tap during the fade shows
     * them again.
     */
    private void animateHideControls() {
        controlsShowing = false;
        bottomLayout.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1 after hiding, so the next showControls makes the layout
                // opaque again.
                bottomLayout.setAlpha(1f);
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        }).start();
        startButton.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startButton.setAlpha(1f);
                startButton.setVisibility(INVISIBLE);
                startButton.setEnabled(false);
            }
        }).start();
        // The bottom bar appears immediately, not after the fade.
        bottomProgressBar.setVisibility(View.VISIBLE);
        if (controllerListener != null) {
            controllerListener.onControlsFading();
        }
    }

    /**
     * Both bars use 0 to 10000; 30000 of 120000 ms gives 2500.
     */
    public void updateProgress() {
        int position = videoView.getCurrentPosition();
        int progress = (int) (position * 10000f / videoView.getDuration());
        if (!progressSeekBar.isPressed()) {
            if (videoView.getCurrentPosition() > seekPosition) {
                seekPosition = -1;
                progressSeekBar.setProgress(progress);
                // Buffer percent times 100 puts it on the same 0 to 10000 scale as the progress.
                progressSeekBar.setSecondaryProgress(videoView.getBufferPercentage() * 100);
                currentTimeView.setText(TimeUtils.convertSecondsToDuration(position / 1000));
            }
        }
        // The bottom bar updates even while the seek bar is held or a seek is pending.
        bottomProgressBar.setProgress(progress);
        bottomProgressBar.setSecondaryProgress(videoView.getBufferPercentage() * 100);
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setQuickVideoView(QuickVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The value goes straight to TimeUtils.convertSecondsToDuration, so it is expected in seconds.
     */
    public void setTotolTime(int totalTime) {
        this.totalTime = totalTime;
        totalTimeView.setText(TimeUtils.convertSecondsToDuration(this.totalTime));
    }

    /**
     * onPlay and onPause fire after the button animation ends, the other three as the controls
     * change visibility.
     */
    public interface ControllerListener {

        void onPlay();

        void onPause();

        void onControlsShown();

        void onControlsHidden();

        void onControlsFading();

    }

    /**
     * The dialog is built lazily on the first move of a scrub, and building it hides the controls
     * with a listener notification.
     */
    private void showTouchProgress(int progress, boolean isForward, String info) {
        if (touchDialog == null) {
            hideControlsAndNotify();
            View touchView = LayoutInflater.from(getContext()).inflate(R.layout.video_touch_dialog, null);
            touchInsideView = touchView.findViewById(R.id.touch_inside_view);
            touchIcon = (ImageView) touchView.findViewById(R.id.touch_icon_iv);
            touchProgressBar = (ProgressBar) touchView.findViewById(R.id.touch_progressbar);
            touchPercentView = (TextView) touchView.findViewById(R.id.touch_percent_tv);
            touchDialog = new TouchProgressDialog(this);
            touchDialog.setContentView(touchView);
        }
        if (!touchDialog.isShowing()) {
            touchDialog.show();
        }
        touchIcon.setImageResource(isForward ? R.drawable.video_progress_forward_icon : R.drawable.video_progress_backward_icon);
        if (touchProgressBar.getVisibility() != VISIBLE) {
            touchProgressBar.setVisibility(VISIBLE);
        }
        touchProgressBar.setProgress(progress);
        touchPercentView.setText(info);
    }

    /**
     * The dialog reference is dropped, so the next scrub rebuilds it and hides the controls again.
     */
    private void dismissTouchProgress() {
        if (null != touchDialog) {
            touchDialog.dismiss();
            touchDialog = null;
        }
    }

    // Switches the button animation; the play composition is used while the video is playing
    private void setButtonComposition(boolean isStartState) {
        LottieComposition composition = isStartState ? playComposition : pauseComposition;
        // Nothing changes until the needed composition has loaded, or when it is already on the
        // button.
        if (composition == null || currentComposition == composition) {
            return;
        }
        currentComposition = composition;
        startButton.cancelAnimation();
        startButton.setComposition(composition);
        // Rewinds to the first frame and plays at 2.5 times normal speed for the next press.
        startButton.setProgress(0f);
        startButton.setSpeed(2.5f);
    }

    /**
     * Both compositions load asynchronously; each callback reapplies the button state, so
     * whichever arrives matches the current playing state.
     */
    protected void loadButtonAnimations() {
        if (playComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_play_btn.json", new
                    OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(@Nullable LottieComposition composition) {
                            playComposition = composition;
                            setButtonComposition(videoView != null ? videoView.isPlaying() : false);
                        }
                    });
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_btn.json", new
                    OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(@Nullable LottieComposition composition) {
                            pauseComposition = composition;
                            setButtonComposition(videoView != null ? videoView.isPlaying() : false);
                        }
                    });
            // Both the update listener at progress 1 and the end listener call
            // onButtonAnimationEnd.
            startButton.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    if (progress >= 1f) {
                        onButtonAnimationEnd();
                    }
                }
            });
            startButton.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onButtonAnimationEnd();
                }
            });
        }
    }

    /**
     * Pauses when the press came during playback, otherwise starts, then swaps the composition and
     * notifies the listener; starting also re-arms the auto-hide.
     */
    private void onButtonAnimationEnd() {
        if (wasPlaying) {
            if (videoView != null) {
                videoView.pause();
                setButtonComposition(false);
                if (controllerListener != null) {
                    controllerListener.onPause();
                }
            }
        } else {
            if (videoView != null) {
                videoView.start();
                setButtonComposition(true);
                HandlerUtils.getMainHandler().postDelayed(hideControlsTask, 3000L);
                if (controllerListener != null) {
                    controllerListener.onPlay();
                }
            }
        }
    }

    /**
     * Uses the play composition while the video is playing and the pause composition otherwise.
     */
    private void refreshButtonState() {
        setButtonComposition(videoView.isPlaying());
    }
}
