/*
 * Tracks the progress of a capture video publish and reports it through BaseDownloader's notify
 * callbacks. onEvent posts each event to a main-looper Handler, where the listener picked by event
 * type parses the JSON params, so the shared state is changed on the main thread. ProgressListener
 * updates progress and cover and moves between started, failed and progressing. VidListener stores
 * the published vid and marks completion. retry and cancel hand off to CaptureManager.
 */
package com.baidu.minivideo.listener.publish

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.baidu.minivideo.app.feature.basefunctions.download.BaseDownloader
import com.baidu.minivideo.third.capture.CaptureManager
import org.json.JSONObject

object CapturePublish: BaseDownloader() {

    /**
     * A fraction of one, so mProgress 45 gives 0.45; completion sets it to 1 and a failure resets
     * it to 0.
     */
    private var progress: Float = 0f
    var vid : String = ""
    var cover: String = ""
        private set
    /**
     * True while no publish is running; it starts true, so progress is not reported until a start
     * event.
     */
    private var isCompleted: Boolean = true

    override fun isCompleted(): Boolean {
        return isCompleted
    }

    override fun getProgress(): Float {
        return progress
    }

    private interface EventListener {
        fun onEvent(params: String)
    }

    private const val DEBUG = false
    private val handler = Handler(Looper.getMainLooper())

    // 104: publish progress updates, 103: publish finished
    private val listeners = mapOf<Int, EventListener>(
            104 to ProgressListener,
            103 to VidListener
    )

    private class EventRunnable(
            private val type: Int,
            private val params: String) : Runnable {

        override fun run() {
            // Types with no listener are dropped.
            listeners[type]?.onEvent(params)
        }
    }

    fun onEvent(type: Int, params: String) {
        log("update($type,$params)")
        handler.post(EventRunnable(type, params))
    }

    private fun log(message: String) {
        if (DEBUG) {
            Log.i("CapturePublish", message)
        }
    }

    private object ProgressListener : EventListener {
        override fun onEvent(params: String) {
            try {
                val json = JSONObject(params)
                val type = json.getInt("type")

                // Progress and cover are overwritten for every event type before the switch,
                // failures included.
                progress = json.getInt("mProgress").toFloat()/100

                cover = json.optString("mVideoCover", "")

                // 1: started, 2: failed, 4: progress
                when (type) {
                    1 -> {
                        // Repeated start events notify only once, until a failure or a completion
                        // sets isCompleted again.
                        if(isCompleted) {
                            isCompleted = false
                            notifyOnStart(progress)
                        }
                    }
                    2 -> {
                        notifyOnFail()
                        isCompleted = true
                        progress = 0f
                    }
                    4 -> {
                        if(!isCompleted) {
                            notifyOnProgress(progress)
                        }
                    }

                }
            }
            catch ( e: Exception) {}
        }
    }

    private object VidListener : EventListener {
        override fun onEvent(params: String) {
            try {
                val json = JSONObject(params)
                val vid = json.getString("vid")
                CapturePublish.vid = vid
            } catch ( e:Exception) {

            }
            // Completion is applied even when vid is missing, and the previous vid is kept.
            isCompleted = true
            progress = 1f
            notifyOnComplete()
        }

    }
    /**
     * 推视频的重试
     */
    fun retry() {
        CaptureManager.getInstance().retryOfPostManager();
    }

    /**
     * 关闭推视频失败的悬浮图标
     */
    fun cancel() {
        CaptureManager.getInstance().setFollowSyncIconCloseTimes();
    }
}
