/*
 * Pages a chat session's messages into the DataLoader, twenty per fetch, using the last message
 * added as the cursor for the next fetch. Refresh clears the cursor before loading, while
 * load-more keeps it. Each fetch reads synchronously from BIMManager. On a nonzero status it
 * retries once after two seconds on the main thread; if that also fails, the callback gets null.
 */
package com.baidu.minivideo.app.feature.news.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Pair
import com.baidu.android.imsdk.BIMManager
import com.baidu.android.imsdk.chatmessage.ChatSession
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg
import com.baidu.minivideo.app.feature.news.loader.DataLoader

class ChatMessageModel(
    private val context: Context,
    private val session: ChatSession) : DataLoader<ChatMsg>() {
    private var lastMessage: ChatMsg? = null
    private val handler = Handler(Looper.getMainLooper())

    override protected fun doLoadMore() {
        doLoad()
    }

    override fun doRefresh() {
        lastMessage = null
        doLoad()
    }

    override fun doLoad() {
        loadMessages {
            list ->
            onLoadResult(null)
            if (list == null) {
                onLoadError("")
                return@loadMessages
            }
            if (list.size > 1) {
                // Comparing negated msgTime sorts newest first; for example, times 5, 9, 7 become
                // 9, 7, 5.
                list.sortWith(Comparator { measure1, measure2 -> compareValues(-measure1.msgTime, -measure2.msgTime) })
            }
            for (msg in list) {
                addItem(1, msg)
                // After the loop, lastMessage holds the last item in sorted order, the oldest,
                // which becomes the next fetch's cursor.
                lastMessage = msg
            }
            notifyLoadState(!list.isEmpty(), null)
        }
    }

    private fun loadMessages(callback: (ArrayList<ChatMsg>?) -> Unit) {
        val firstAttempt = BIMManager.fetchMessageSyncWithState(context, 0, session.contacter, 20, lastMessage)
        if (firstAttempt.first != 0) {
            // 首次请求状态不为0时，延迟2秒重新请求
            handler.postDelayed({
                val secondAttempt: Pair<*, *> = BIMManager.fetchMessageSyncWithState(context, 0,
                    session.contacter, 20, lastMessage)
                callback(if (secondAttempt.first != 0) null else secondAttempt.second as ArrayList<ChatMsg>?)
            }, 2000)
        } else {
            callback(firstAttempt.second as ArrayList<ChatMsg>?)
        }
    }
}
