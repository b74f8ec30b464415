/*
 * Collects extras for a chat screen launch on one Intent aimed at SplashChatAcitity, and each
 * with* call returns the same builder so calls can be chained before start() launches it from the
 * given context. withDynamic copies whatever replies applyConfig has stored at that moment, so
 * applyConfig has to run earlier for replies to be attached.
 */
package com.baidu.minivideo.im

import android.content.Context
import android.content.Intent
import com.baidu.minivideo.im.activity.SplashChatAcitity
import com.baidu.sumeru.implugin.entity.DynamicEntity
import com.baidu.sumeru.implugin.entity.HalfScreenTitleEntity
import com.baidu.sumeru.implugin.util.DebugConfig
import com.baidu.sumeru.implugin.util.EncryptUtils
import org.json.JSONArray

class ChatIntentBuilder(private val context: Context) {

    /**
     * Built on first access and shared by every with* call and by start, so all extras accumulate
     * on this single Intent.
     */
    private val intent by lazy {
        Intent(context, SplashChatAcitity::class.java)
    }

    fun withHalfScreenTitle(entity: HalfScreenTitleEntity): ChatIntentBuilder {
        intent.putExtra("alt_title_bar", true)
        intent.putExtra("alt_subscribe", true)
        intent.putExtra("mt_in_dp", 89)
        intent.putExtra("half_screen_title", entity)
        return this
    }

    fun withDynamic(dynamicEntity: DynamicEntity): ChatIntentBuilder {
        intent.putExtra("dynamic", dynamicEntity)
        // Holds null when applyConfig has not stored a list yet.
        intent.putExtra("recommend_reply", recommendReplies)
        return this
    }

    fun withInvoker(invokerType: Int, uk: Long): ChatIntentBuilder {
        intent.putExtra(DebugConfig.INVOKER_TYPE, invokerType.toString())
        // Only invoker type 7 also gets the raw uk under "paid"; the encrypted uk below is put for
        // every type.
        if (invokerType == 7) {
            intent.putExtra("paid", uk.toString())
        }
        intent.putExtra(DebugConfig.INVOKER_UK, EncryptUtils.encrypt(uk.toString() + "", "baiduuid_"))
        return this
    }

    fun withName(name: String): ChatIntentBuilder {
        intent.putExtra(DebugConfig.INVOKER_NAME, name)
        return this
    }

    fun withSessionFrom(sessionFrom: Int): ChatIntentBuilder {
        // Stored as text, so 3 becomes "3".
        intent.putExtra("session_from", sessionFrom.toString() + "")
        return this
    }

    fun start() {
        context.startActivity(intent)
    }

    companion object Config {
        private var recommendReplies: Array<String>? = null

        @JvmStatic
        fun applyConfig(json: String) {
            // The field is assigned only after every element is read, so malformed JSON leaves the
            // earlier list in place; ["x","y"] becomes a two-element array.
            try {
                val array = JSONArray(json)
                val replies = Array(array.length()) {
                    array.getString(it)
                }
                recommendReplies = replies
            } catch (e: Exception) {

            }
        }
    }
}
