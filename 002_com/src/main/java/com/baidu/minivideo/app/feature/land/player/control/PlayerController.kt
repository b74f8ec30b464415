/*
 * Turns each start of the current page's playback into a preload request. The first call passes
 * isInit true and every later call passes false; getPreloadStartIndex gives the page just after
 * the current one.
 */
package com.baidu.minivideo.app.feature.land.player.control

/**
 * Tells the detail pager when to preload: each time the current page starts playing (the first
 * time as the initial preload), from the page after it.
 */
class PlayerController private constructor(private val callback: PlayerPreloadCallback) {

    interface PlayerPreloadCallback {
        fun onPreloadRequest(isInit: Boolean)
    }

    private var started = false

    fun onCurrentPlayStart() {
        callback.onPreloadRequest(!started)
        // Set after the callback, so the very first request still sees isInit as true.
        started = true
    }

    /** The first page after the current one to preload. */
    fun getPreloadStartIndex(currentPosition: Int): Int {
        return currentPosition + 1
    }

    companion object {
        fun create(callback: PlayerPreloadCallback): PlayerController {
            return PlayerController(callback)
        }
    }
}
