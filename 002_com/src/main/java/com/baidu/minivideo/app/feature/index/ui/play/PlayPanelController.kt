/*
 * Coordinates a video's progress controls across a simple panel and an optional separate panel,
 * and enters a delayed deep-clean state. setPanels, then init and setListener, then bindData and
 * setSeparateEnabled prepare the panels. Playback callbacks and updateProgress then drive them.
 * Both panels share one seek listener, so drags on either one produce the same time text and seek
 * call. The separate panel is used only when it is enabled, immersive mode is on and the duration
 * exceeds clearModeChangeThd. A delayed handler message, scheduled by scheduleHide and removed by
 * cancelAutoHide or detach, dims both panels once the delay passes with the panel still showing.
 */
package com.baidu.minivideo.app.feature.index.ui.play

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.SeekBar
import com.baidu.minivideo.app.feature.switches.FeatureFlags
import com.baidu.minivideo.utils.TimeUtil
import common.utils.PrefsHelper

/**
 * 视频播放进度条控制器
 * <p>
 * 管理视频播放时的进度条控制面板显示逻辑。
 * 支持两种面板类型：基础面板（SimplePlayPanel）和独立面板（SeparatePlayPanel）。
 * 独立面板通过开关控制是否启用。
 * </p>
 */
class PlayPanelController(context: Context) : VideoPlayCallback {

    companion object {
        val isDebug = false
        var TAG = "PlayPanelController"
        /**
         * Read once from preferences when the class loads; the default of 30 becomes 30000 ms.
         * Durations must be strictly greater, so a 30000 ms video never uses the separate panel.
         */
        val clearModeChangeThd = PrefsHelper.getInt("bdmv_prefs_land", "clear_mode_change_thd", 30) * 1000
        /**
         * Delay before the deep-clean message fires, 5000 ms by default.
         */
        private val clearTimeMs = PrefsHelper.getInt("bdmv_prefs_land", "clear_time", 5) * 1000
        /**
         * The one message code shared by scheduleHide, cancelAutoHide and the detach callback.
         */
        var clearMessageWhat = 1
    }

    /**
     * 面板类型
     */
    enum class Type {
        CENTER,
        CLEANABLE
    }

    /**
     * 面板控制监听
     */
    interface PanelListener {
        fun onAutoHideChanged(toDeep: Boolean)
        fun onDraggingChanged(dragging: Boolean)
        fun onSeekTo(positionMs: Int)
        fun onPanelClicked()
    }

    /**
     * 面板数据模型
     */
    class PanelData {
        var type: Type = Type.CENTER
        /**
         * Every percent and time conversion divides or multiplies by this value; a value of 0
         * yields progress 0 and time 0.
         */
        var durationMs: Int = 0
    }

    private val mContext: Context = context
    private var mPageTab = ""
    private var mPageTag = ""
    private var mPreTab = ""
    private var mPreTag = ""
    private var vid: String = ""

    private var simplePanel: SimplePlayPanel? = null
    private var separatePanel: SeparatePlayPanel? = null
    private var panelData: PanelData? = null
    private var listener: PanelListener? = null
    private var seekListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * Set on each show and reset to 0 by recordStayDuration, so a second hide without a show
     * records nothing.
     */
    private var lastShowTime: Long = 0
    private var panelOpen: Boolean = false
    /**
     * While true, updateProgress returns early so playback ticks do not move the thumb under the
     * user's finger.
     */
    private var isDragging: Boolean = false
    private var separateEnabled: Boolean = false
    private var immersiveEnabled: Boolean = false
    /**
     * Kept so setSeparateEnabled can reapply the current dim level when it makes the separate
     * panel visible.
     */
    private var deepClean: Boolean = false
    private var autoClean: Boolean = false

    /** 延时进入深度清屏态 */
    private val handler = object : Handler() {
        // The base handling runs first. Deep clean then applies only if separate mode is on, the
        // panel is not open and the simple panel is still showing, so a hide in the meantime skips
        // it.
        override fun dispatchMessage(msg: Message?) {
            super.dispatchMessage(msg)
            val isVisible = simplePanel?.isPanelShowing() ?: false
            if (msg != null && msg.what == clearMessageWhat && separateEnabled && !isPanelOpen() && isVisible) {
                setDeepClean(true)
                listener?.onAutoHideChanged(toDeep = true)
            }
        }
    }

    fun isImmersiveEnabled(): Boolean = immersiveEnabled

    fun setAutoClean(clean: Boolean) {
        autoClean = clean
    }

    fun isPanelOpen(): Boolean = panelOpen

    fun setPanelOpen(open: Boolean) {
        panelOpen = open
    }

    /**
     * Falls back to CENTER until bindData supplies data.
     */
    val panelType: Type
        get() = panelData?.type ?: Type.CENTER

    // ==================== 初始化 ====================

    fun setPanels(simple: SimplePlayPanel?, separate: SeparatePlayPanel?) {
        this.simplePanel = simple
        this.separatePanel = separate
    }

    /**
     * Must run after setPanels, because the callbacks attach to the simple panel set there. It
     * must also run before setSeparateEnabled, which hands the seek listener created here to the
     * separate panel.
     */
    fun init() {
        immersiveEnabled = FeatureFlags.isImmersiveEnabled()

        simplePanel?.mClickListener = (object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onPanelClicked()
            }

        })

        // Removing the pending message stops deep clean from firing after the panel leaves the
        // window.
        simplePanel?.mOnDetachCallback = (object : SimplePlayPanel.DetachCallback {
            override fun onDetached() {
                handler.removeMessages(clearMessageWhat)
            }
        })

        // 进度条拖拽监听
        seekListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Reports fromUser on every change, so programmatic progress updates report false.
                listener?.onDraggingChanged(fromUser)
                if (!fromUser) return
                val durationMs = panelData?.durationMs ?: 0
                val ms = bar?.progress ?: 0
                // Progress is a percentage of the duration, so 50 on a 60000 ms video gives 30000
                // ms.
                val curMs = ms * durationMs / 100
                val curTime = TimeUtil.formatDuration(curMs)

                simplePanel?.setStartTime(curTime)

                if (separateEnabled && immersiveEnabled && durationMs > clearModeChangeThd) {
                    separatePanel?.setCurTime(curTime)
                }
                if (isDebug) Log.d(TAG, "onProgressChanged: $progress")
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                cancelAutoHide()
                isDragging = true
                if (isDebug) Log.d(TAG, "onStartTrackingTouch: ")
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                val durationMs = panelData?.durationMs ?: 0
                val ms = bar?.progress ?: 0
                val curMs = ms * durationMs / 100
                val curTime = TimeUtil.formatDuration(curMs)

                // Seeks before rescheduling the hide; isDragging is cleared last, so playback
                // updates stay blocked until after the seek call.
                listener?.onSeekTo(curMs)

                simplePanel?.setStartTime(curTime)
                if (separateEnabled && immersiveEnabled && durationMs > clearModeChangeThd) {
                    separatePanel?.setCurTime(curTime)
                }
                scheduleHide()
                onIdle()
                isDragging = false
                if (isDebug) Log.d(TAG, "onStopTrackingTouch: ")
            }
        }

        simplePanel?.mSeekListener = seekListener
    }

    fun bindData(
        data: PanelData,
        tab: String,
        tag: String,
        preTab: String,
        preTag: String,
        vid: String,
        isShare: Boolean
    ) {
        this.panelData = data
        this.mPageTab = tab
        this.mPageTag = tag
        this.mPreTab = preTab
        this.mPreTag = preTag
        this.vid = vid

        val durationMs = panelData?.durationMs ?: 0

        // CENTER always gets the CENTER style. Otherwise, with immersive mode off, a 45000 ms
        // video gets FULL, while a 20000 ms video, or any video with immersive mode on, gets PART.
        if (panelData?.type == Type.CENTER) {
            simplePanel?.setStyle(SimplePlayPanel.Style.CENTER)
        } else {
            if (!immersiveEnabled && durationMs > clearModeChangeThd) {
                simplePanel?.setStyle(SimplePlayPanel.Style.FULL)
            } else {
                simplePanel?.setStyle(SimplePlayPanel.Style.PART)
            }
        }
        val durationStr = TimeUtil.formatDuration(durationMs)
        // Resets both panels to zero progress and shows the new total time.
        simplePanel?.updateProgress(0, 0, "00:00", durationStr)

        if (separateEnabled && immersiveEnabled && durationMs > clearModeChangeThd) {
            separatePanel?.updateProgress(0, 0, "00:00", durationStr)
        }
    }

    fun setListener(listener: PanelListener) {
        this.listener = listener
    }

    // ==================== 面板显示/隐藏 ====================

    /** 切换清屏态/浮现态 */
    fun setCleanMode(isClean: Boolean) {
        // The shown path schedules the delayed deep clean, and the hidden path cancels it.
        if (isClean) showControls(immediate = false) else hideControls(immediate = false)
        if (isDebug) Log.d(TAG, "切换清屏态：isClean=$isClean")
    }

    /** 切换深度清屏态 */
    fun setDeepClean(toDeep: Boolean) {
        // The simple panel turns transparent and the separate panel dims together, so the two
        // never disagree.
        this.deepClean = toDeep
        simplePanel?.setPanelTransparent(toDeep)
        separatePanel?.setDimmed(toDeep)
        if (isDebug) Log.d(TAG, "切换深度清屏态：toDeep=$toDeep")
    }

    /** 显示控制面板 */
    fun showPanel() {
        lastShowTime = System.currentTimeMillis()
        simplePanel?.showPanel(true)
        val durationMs = panelData?.durationMs ?: 0
        if (separateEnabled && immersiveEnabled && durationMs > clearModeChangeThd) {
            separatePanel?.showAnimated(isAnim = true)
        }
    }

    /** 内部：显示控制面板 */
    private fun showControls(immediate: Boolean) {
        // Starts the stay-duration timing that recordStayDuration reads on hide.
        lastShowTime = System.currentTimeMillis()
        simplePanel?.setVisibility(View.VISIBLE)
        simplePanel?.showPanel(immediate)
        val durationMs = panelData?.durationMs ?: 0
        if (separateEnabled && immersiveEnabled && durationMs > clearModeChangeThd) {
            separatePanel?.showAnimated(isAnim = immediate)
        }
        scheduleHide()
    }

    /** 内部：隐藏控制面板 */
    private fun hideControls(immediate: Boolean) {
        // Must run before hiding, while lastShowTime still holds the show time.
        recordStayDuration()
        simplePanel?.hidePanel(immediate)
        val durationMs = panelData?.durationMs ?: 0
        if (separateEnabled && immersiveEnabled && durationMs > clearModeChangeThd) {
            separatePanel?.hideAnimated(isAnim = immediate)
        }
        // Also clears deep clean and tells the listener, so a hidden panel is never left dimmed.
        cancelAutoHide()
    }

    // ==================== 独立面板控制 ====================

    /** 独立面板开关（由外部调用，传入开关状态） */
    fun setSeparateEnabled(enabled: Boolean) {
        this.separateEnabled = enabled
        val durationMs = panelData?.durationMs ?: 0
        // The separate panel is set up only for CLEANABLE data over the threshold; any other case
        // falls through and hides it.
        if (enabled && immersiveEnabled) {
            if (panelData?.type == Type.CLEANABLE && durationMs > clearModeChangeThd) {
                separatePanel?.updateProgress(0, 0, "00:00", TimeUtil.formatDuration(durationMs))
                separatePanel?.setMSeekListener(seekListener)
                // It becomes visible only if the simple panel is already showing, and it takes the
                // current deep-clean level.
                if (isShowing()) {
                    separatePanel?.setVisibility(View.VISIBLE)
                    separatePanel?.setDimmed(deepClean)
                }
                return
            }
        }
        separatePanel?.setVisibility(View.GONE)
    }

    // ==================== VideoPlayCallback ====================

    override fun onVideoStart() {
        simplePanel?.setDraggable(true)
        if (panelData?.type == Type.CLEANABLE) {
            // A CLEANABLE video starts the deep-clean countdown as soon as playback starts.
            scheduleHide()
        }
    }

    override fun onVideoResume() {
        if (panelData?.type == Type.CLEANABLE) {
            if (autoClean) {
                // Shows the controls but then cancels the countdown, so auto-clean resumes stay
                // fully visible. The user cannot drag while autoClean is set.
                showControls(immediate = true)
                cancelAutoHide()
            }
        }
        simplePanel?.setDraggable(!autoClean)
    }

    // ==================== 公共方法 ====================

    override fun isShowing(): Boolean = simplePanel?.isPanelShowing() ?: false

    fun updateProgress(currentMs: Int, secondaryProgress: Int) {
        if (isDragging) return
        val durationMs = panelData?.durationMs ?: 0
        val curTime = TimeUtil.formatDuration(currentMs)
        val progress = calculatePercent(currentMs, durationMs)
        val durationStr = TimeUtil.formatDuration(durationMs)

        // In immersive mode only the separate panel gets ticks, and only when it qualifies;
        // otherwise only the simple panel updates.
        if (immersiveEnabled) {
            if (separateEnabled && durationMs > clearModeChangeThd) {
                separatePanel?.updateProgress(progress, secondaryProgress, curTime, durationStr)
            }
        } else {
            simplePanel?.updateProgress(progress, secondaryProgress, curTime, durationStr)
        }
    }

    fun setDraggable(isDraging: Boolean) {
        simplePanel?.setDraggable(isDraging)
    }

    fun hidePanels() {
        simplePanel?.setVisibility(View.GONE)
        separatePanel?.setVisibility(View.GONE)
    }

    fun showPanels() {
        simplePanel?.setVisibility(View.VISIBLE)
        val durationMs = panelData?.durationMs ?: 0
        if (separateEnabled && immersiveEnabled && durationMs > clearModeChangeThd) {
            separatePanel?.setVisibility(View.VISIBLE)
        }
    }

    fun clearDragging() {
        isDragging = false
    }

    // ==================== 自动隐藏 ====================

    fun scheduleHide() {
        // Schedules nothing unless separate mode is on, the simple panel is showing and the panel
        // is not open.
        if (separateEnabled && isShowing() && !panelOpen) {
            handler?.sendEmptyMessageDelayed(clearMessageWhat, clearTimeMs.toLong())
        }
    }

    fun cancelAutoHide() {
        handler?.removeMessages(clearMessageWhat)
        setDeepClean(false)
        listener?.onAutoHideChanged(toDeep = false)
    }

    private fun onIdle() {
    }

    // ==================== 工具 ====================

    private fun calculatePercent(curTime: Int, durationMs: Int): Int {
        // For example, 15000 ms of 60000 ms gives 25; the result is truncated toward zero.
        return if (durationMs == 0) 0 else curTime * 100 / durationMs
    }

    private fun recordStayDuration() {
        if (lastShowTime <= 0) return
        val duration: Float = (System.currentTimeMillis() - lastShowTime).toFloat() / 1000
        // The elapsed time is converted to seconds; a non-positive result leaves lastShowTime
        // unchanged.
        if (duration <= 0) return
        lastShowTime = 0
        if (isDebug) Log.d(TAG, "唤起态停留时长：duration=$duration")
    }
}
