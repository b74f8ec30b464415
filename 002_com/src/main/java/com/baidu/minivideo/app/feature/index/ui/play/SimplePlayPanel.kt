/*
 * Shows a video control panel in one of three styles and passes its touches, clicks and seek
 * changes on to listeners that the owner sets. The constructor inflates the layout, finds the
 * child views and wires them to the nullable listener fields, so listeners can be assigned at any
 * time afterwards. setStyle stores the style and sets which children are visible. setPlayState,
 * showPanel and hidePanel then read that stored style, so setStyle should run before them. The
 * owner feeds in progress and time text through updateProgress and setStartTime, and asks for
 * state through isAnyItemFlagSet and isPanelShowing.
 */
package com.baidu.minivideo.app.feature.index.ui.play

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.baidu.minivideo.R
import com.baidu.minivideo.app.feature.land.widget.PanelPlayItem
import com.baidu.minivideo.app.feature.land.widget.PanelSeekBar
import com.baidu.minivideo.app.feature.land.widget.PlayStateView
import com.baidu.minivideo.app.feature.switches.FeatureFlags
import com.baidu.minivideo.utils.DisplayUtils

/**
 * Simplified play panel.
 *
 * Panel styles:
 * - CENTER: control panel hidden; the play state view shows the play state
 * - PART: partial panel with the play-only button, without the seek bar
 * - FULL: full panel with play item + seekbar
 */
class SimplePlayPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Style { CENTER, PART, FULL }

    interface DetachCallback {
        fun onDetached()
    }

    /**
     * Seek events from the bar are forwarded here; while it is null they are dropped.
     */
    var mSeekListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * Invoked after the view's own detach handling, each time the view leaves a window.
     */
    var mOnDetachCallback: DetachCallback? = null
    /**
     * Shared by playItem and playOnlyItem; the clicked view is passed through, so the listener can
     * tell them apart by the view.
     */
    var mClickListener: View.OnClickListener? = null
    /**
     * Assigning this directly changes no visibility; setStyle stores it and also updates the
     * children, and setPlayState picks its target from it.
     */
    var mStyle: Style = Style.CENTER

    private lateinit var playStateView: PlayStateView
    private lateinit var shortVideoPanel: FrameLayout
    private lateinit var seekBarParent: RelativeLayout
    private lateinit var seekBar: PanelSeekBar
    private lateinit var startTimeView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var playItem: PanelPlayItem
    private lateinit var playOnlyItem: PanelPlayItem
    private val displayHeight = DisplayUtils.getDisplayHeight(context)

    init {
        // The layout is inflated into this view itself, so the findViewById calls below look up
        // its children; all lateinit fields are set here before any method can use them.
        inflate(context, R.layout.layout_simple_control_panel, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        playStateView = findViewById(R.id.iv_panel_mini_video)
        shortVideoPanel = findViewById(R.id.panel_short_video)
        seekBarParent = findViewById(R.id.parent_seekbar)
        seekBar = findViewById(R.id.seekbar)
        startTimeView = findViewById(R.id.tv_start_time)
        endTimeView = findViewById(R.id.tv_end_time)
        playItem = findViewById(R.id.panel_play)
        playOnlyItem = findViewById(R.id.panel_play_only)

        startTimeView.text = "00:00"
        endTimeView.text = "00:00"

        playItem.setOnClickListener { mClickListener?.onClick(it) }
        playOnlyItem.setOnClickListener { mClickListener?.onClick(it) }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                mSeekListener?.onProgressChanged(seekBar, i, b)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mSeekListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mSeekListener?.onStopTrackingTouch(seekBar)
            }
        })

        // Touches near the seek bar are forwarded to it, with x clamped to the seek bar's width
        seekBarParent.setOnTouchListener { _, event ->
            if (event == null) return@setOnTouchListener false
            val seekbarRect = Rect()
            seekBar.getHitRect(seekbarRect)
            val endTimeRect = Rect()
            endTimeView.getHitRect(endTimeRect)
            if (event.y >= seekbarRect.top - 50 && event.y <= seekbarRect.bottom + 500 && event.x < endTimeRect.right) {
                // y is pinned to the bar's vertical centre, so any touch inside the band counts as
                // a touch on the bar.
                val locationY = (seekbarRect.top + seekbarRect.height() / 2).toFloat()
                val locationX = event.x - seekbarRect.left
                // Example: bar left 40, width 600; a touch at x=20 gives -20, clamped to 0; a
                // touch at x=700 gives 660, clamped to 600; a touch at x=340 stays 300.
                val adjustedX = when {
                    locationX < 0 -> 0f
                    locationX > seekbarRect.width() -> seekbarRect.width().toFloat()
                    else -> locationX
                }
                val e = MotionEvent.obtain(event.downTime, event.eventTime, event.action, adjustedX, locationY, event.metaState)
                // The listener's result is whatever the seek bar returns, so the parent consumes
                // the touch only when the bar handles it; touches outside the band return false.
                seekBar.onTouchEvent(e)
            } else {
                false
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mOnDetachCallback?.onDetached()
    }

    /**
     * Sets the panel display style. The feature switch only affects the bottom margins in PART style.
     */
    fun setStyle(style: Style) {
        this.mStyle = style
        // CENTER only hides the panel and leaves playStateView as it was; PART and FULL hide
        // playStateView and swap which control row shows.
        when (mStyle) {
            Style.CENTER -> {
                shortVideoPanel.visibility = View.GONE
            }
            Style.PART -> {
                playStateView.hide()
                shortVideoPanel.visibility = View.VISIBLE
                seekBarParent.visibility = View.GONE
                playOnlyItem.visibility = View.VISIBLE
                // The casts need the panel and the play-only item to carry
                // FrameLayout.LayoutParams, or they throw. Margins are only ever set to zero here
                // and never restored, so switching the flag later does not bring them back.
                if (FeatureFlags.partPanelSwitch.isEnabled){
                    val panelParams = shortVideoPanel.layoutParams as LayoutParams
                    panelParams.bottomMargin = 0
                    shortVideoPanel.layoutParams = panelParams
                    val playOnlyParams = playOnlyItem.layoutParams as LayoutParams
                    playOnlyParams.bottomMargin = 0
                    playOnlyItem.layoutParams = playOnlyParams
                }

            }
            Style.FULL -> {
                playStateView.hide()
                shortVideoPanel.visibility = View.VISIBLE
                seekBarParent.visibility = View.VISIBLE
                playOnlyItem.visibility = View.GONE
            }
        }
    }

    fun setPlayState(isPlay: Boolean) {
        // Only one child shows the state for each style. In CENTER the play state view is hidden
        // while playing and shown while paused.
        when (mStyle) {
            Style.CENTER -> {
                if (isPlay) playStateView.hide() else playStateView.show()
            }
            Style.PART -> playOnlyItem.setPlaying(isPlay)
            Style.FULL -> playItem.setPlaying(isPlay)
        }
    }

    /**
     * Shows the panel. In PART style, shows playOnlyItem instead of seekbar.
     */
    fun showPanel(animated: Boolean) {
        // playStateView is hidden on every call, even when the panel is already showing and
        // nothing else changes.
        playStateView.visibility = View.GONE
        if (shortVideoPanel.visibility == View.GONE) {
            if (animated) {
                shortVideoPanel.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.fade_out_immersion))
            }
            shortVideoPanel.visibility = View.VISIBLE
            // CENTER leaves the child visibilities as they were.
            when (mStyle) {
                Style.PART -> {
                    seekBarParent.visibility = View.GONE
                    playOnlyItem.visibility = View.VISIBLE
                }
                Style.FULL -> {
                    seekBarParent.visibility = View.VISIBLE
                    playOnlyItem.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    fun hidePanel(animated: Boolean) {
        playStateView.visibility = View.GONE
        // An INVISIBLE panel is left untouched, so only the GONE/VISIBLE pair is switched here.
        if (shortVideoPanel.visibility == View.VISIBLE) {
            if (animated) {
                shortVideoPanel.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.fade_in_immersion))
            }
            shortVideoPanel.visibility = View.GONE
        }
    }

    fun setPanelTransparent(isTransparent: Boolean) {
        // Has no effect while the panel is not VISIBLE. The alpha set here is not reset by
        // showPanel or hidePanel, so it stays after the panel is hidden and shown again.
        if (shortVideoPanel.visibility == View.VISIBLE) {
            shortVideoPanel.alpha = if (isTransparent) 0.2f else 1.0f
        }
    }

    fun updateProgress(position: Int, totalDuration: Int, curTime: String, totalTime: String) {
        seekBar.progress = position
        // A totalDuration of 90 or more sets secondary progress to 100; below that it is used as
        // given, so 45 gives 45.
        val buffered = if (totalDuration >= 90) 100 else totalDuration
        seekBar.secondaryProgress = buffered
        startTimeView.text = curTime
        endTimeView.text = totalTime
    }

    fun setStartTime(curTime: String) {
        startTimeView.text = curTime
    }

    /** Whether the seek bar takes drags (PlayPanelController allows them once the video plays). */
    fun setDraggable(draggable: Boolean) {
        seekBar.isEnabled = draggable
    }

    /**
     * True if either play item reports playing, whatever the current style.
     */
    fun isAnyItemFlagSet(): Boolean = playItem.playing || playOnlyItem.playing

    /**
     * Needs both this view and its inner panel to be VISIBLE; the visibility of ancestors is not
     * checked.
     */
    fun isPanelShowing(): Boolean = visibility == View.VISIBLE && shortVideoPanel.visibility == View.VISIBLE
}
