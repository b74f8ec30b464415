/*
 * Shows a seek bar with current and total time text, and forwards every seek-bar event to a
 * listener injected from outside. A touch listener on the whole panel redirects touches near the
 * bar into the bar itself, which enlarges the drag area. Visibility changes can play an animation,
 * and dimming lowers alpha instead of hiding the panel.
 */
package com.baidu.minivideo.app.feature.index.ui.play

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.baidu.minivideo.R
import com.baidu.minivideo.app.feature.land.widget.PanelSeekBar
import com.baidu.minivideo.utils.DisplayUtils

/**
 * 独立进度面板（复用已有PanelSeekBar）
 * <p>
 * 与SimplePlayPanel独立布局和控制。
 * 自动隐藏由PlayPanelController驱动。
 * </p>
 *
 * 功能覆盖：
 * 1. 时间文本 + 进度条
 * 2. 拖拽 seekTo 热区扩展
 * 3. 唤起/隐藏时可选播放动画
 * 4. 清屏态透明度降至 0.2（不完全消失）
 */
class SeparatePlayPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** 组件屏幕高度 */
    private val screenHeight = DisplayUtils.getDisplayHeight(context)

    /** 进度条 */
    private lateinit var seekBar: PanelSeekBar
    /** 起始时间文本 */
    private lateinit var startTimeView: TextView
    /** 结束时间文本 */
    private lateinit var endTimeView: TextView

    /** 进度条拖拽监听 */
    private var seekListener: SeekBar.OnSeekBarChangeListener? = null

    init {
        RelativeLayout.inflate(context, R.layout.play_panel_separate, this)
        seekBar = findViewById(R.id.seekbar)
        startTimeView = findViewById(R.id.tv_start_time)
        endTimeView = findViewById(R.id.tv_end_time)

        startTimeView.text = "00:00"
        endTimeView.text = "00:00"

        // Wraps the injected listener, so the listener can be swapped or set to null at any time
        // without touching the bar; events with no listener are dropped.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(bar: SeekBar?) {
                seekListener?.onStopTrackingTouch(bar)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                seekListener?.onStartTrackingTouch(bar)
            }

            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekListener?.onProgressChanged(bar, progress, fromUser)
            }
        })

        // 将面板上进度条附近的触摸事件转发给进度条，扩大拖拽热区
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }

                val rect = Rect()
                seekBar.getHitRect(rect)
                val endBarRect = Rect()
                endTimeView.getHitRect(endBarRect)

                // The accepted band runs from 50 px above the bar to 500 px below it, and left of
                // the end-time view's right edge; touches outside it are not consumed.
                if (event.getY() >= rect.top - 50 && event.getY() <= rect.bottom + 500
                    && event.getX() < endBarRect.right
                ) {
                    // Pins y to the bar's vertical centre, so a touch far below the bar still
                    // lands on it.
                    val y = (rect.top + rect.height() / 2).toFloat()
                    val x = event.getX() - rect.left
                    // Converts x to bar coordinates and clamps it. With left 40 and width 600,
                    // x=20 becomes 0 and x=700 becomes 600.
                    val finalX: Float =
                        if (x < 0) 0f else (if (x > rect.width()) rect.width() else x).toFloat()

                    val seekBarEvent = MotionEvent.obtain(
                        event.downTime, event.eventTime,
                        event.action, finalX, y, event.metaState
                    )
                    // The bar's return value tells the panel whether the touch was consumed.
                    return seekBar.onTouchEvent(seekBarEvent)
                }

                return false
            }
        });
    }

    fun getMSeekListener(): SeekBar.OnSeekBarChangeListener? {
        return seekListener
    }

    /**
     * 设置拖拽监听（由PlayPanelController注入）
     */
    fun setMSeekListener(seekListener: SeekBar.OnSeekBarChangeListener?) {
        this.seekListener = seekListener
    }

    /**
     * 更新进度（由PlayPanelController驱动）
     *
     * @param progress 当前百分比
     * @param secondProgress 缓冲百分比
     * @param curTime 当前时间文本(mm:ss)
     * @param totalTime 总时长文本(mm:ss)
     */
    fun updateProgress(
        progress: Int, secondProgress: Int, curTime: String,
        totalTime: String
    ) {
        seekBar.setProgress(progress)
        // Buffering at 90 or above is shown as full, so 92 becomes 100 and 89 stays 89.
        val realDvideoSecondProgress = if (secondProgress >= 90) 100 else secondProgress
        seekBar.setSecondaryProgress(realDvideoSecondProgress)
        startTimeView.text = curTime
        endTimeView.text = totalTime
    }

    /**
     * 设置当前时间文本
     */
    fun setCurTime(curTime: String) {
        startTimeView.text = curTime
    }

    /**
     * 清屏态切换：透明度降至 0.2（不完全消失）
     *
     * @param toDeep 是否进入深度清屏态
     */
    fun setDimmed(toDeep: Boolean) {
        // 清屏态：透明度降至 0.2，唤起态：完全不透明
        if (visibility == VISIBLE) {
            // A panel that is not VISIBLE keeps its alpha, so dimming applied while hidden has no
            // effect.
            alpha = if (toDeep) 0.2f else 1f
        }
    }


    /**
     * 唤起面板（可选播放动画）
     */
    fun showAnimated(isAnim: Boolean) {
        // Only GONE counts as hidden here, so an INVISIBLE panel stays INVISIBLE.
        if (visibility == GONE) {
            if (isAnim) {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out_immersion))
            }
            visibility = VISIBLE
        }
    }

    /**
     * 隐藏面板（可选播放动画）
     */
    fun hideAnimated(isAnim: Boolean) {
        // Acts only on a VISIBLE panel, so repeated hides never restart the animation.
        if (visibility == VISIBLE) {
            if (isAnim) {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_immersion))
            }
            visibility = GONE
        }
    }
}
