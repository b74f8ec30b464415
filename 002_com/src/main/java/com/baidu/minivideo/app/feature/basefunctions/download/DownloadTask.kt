/*
 * Turns download callbacks into plugin-task progress. Each start or progress callback recomputes
 * the fraction done and forwards it, along with failure and completion, to progressReceiver when
 * one is set.
 */
package com.baidu.minivideo.app.feature.basefunctions.download

import common.network.download.DownloadCallback2
import java.io.File

open class DownloadTask : PluginTask(), DownloadCallback2 {
    private var progress: Float = 0f
    private var isCompleted: Boolean = false

    override fun onStart(file: File, currentLength: Int, totalLength: Int) {
        // For example, 250 of 1000 gives 0.25; multiplying by 1.0f forces float division, where
        // Int division would give 0.
        progress = currentLength * 1.0f / totalLength
        progressReceiver?.onStart(this, progress)
    }

    override fun onProgress(currentLength: Int, totalLength: Int) {
        progress = currentLength * 1.0f / totalLength
        progressReceiver?.onProgress(this, progress)
    }

    override fun onFail(e: Exception) {
        // A failure leaves progress and isCompleted unchanged.
        progressReceiver?.onFail(this)
    }

    override fun onComplete(file: File) {
        isCompleted = true
        progressReceiver?.onComplete(this)
    }

    override fun getProgress(): Float {
        return progress
    }

    override fun isCompleted(): Boolean {
        return isCompleted
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }
}
