/*
 * Feeds IM chat sessions into a FeedLoader list. The session callback is registered only while the
 * list is shown and the IM core is logged in; before login, one login listener defers registration
 * until login arrives. Each page is turned into templates by BCChatFactory and reported as events,
 * then the has-more flag is sent. onShow and onHide toggle isShown and isRegistered, which keep
 * the callback from being registered twice.
 */
package com.baidu.minivideo.im.session

import android.content.Context
import com.baidu.android.imsdk.chatmessage.ChatSession
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader
import com.baidu.minivideo.app.feature.news.template.BCChatFactory
import com.baidu.minivideo.im.ImCore
import com.baidu.minivideo.im.entity.ChatSessionEntity
import com.baidu.minivideo.task.Application
import org.json.JSONObject

class ChatSessionList : FeedLoader() {

    private val sessionLoader = SessionLoader(Application.getInstance() as Context)

    private val sessionCallback = object : SessionLoader.Callback<ChatSession> {
        override fun onResult(page: SessionLoader.Page<ChatSession>) {
            // A null result is sent first for every page, empty or not.
            sendResult(null)
            if (page.list.isEmpty()) {
                // An empty page reports only an empty status and sends no has-more flag.
                sendStatus("")
            } else {
                for (chatSession in page.list) {
                    val newsTemplate = BCChatFactory.addEntity(ChatSessionEntity(chatSession))
                    try {
                        val json = JSONObject()
                        // The list receives the index returned by addEntity, one event 9 per
                        // session, not the session itself.
                        json.put("index", newsTemplate)
                        sendEvent(9, json)
                    } catch (e: Exception) {
                    }
                }
                sendHasMore(page.hasMore, null)
            }
        }
    }

    private var isShown = false
    private var isRegistered = false
    private var loginListenerAdded = false

    private val loginListener = object : ImCore.LoginListener {
        override fun onLogin(o: Any?) {
            // Login can arrive after onHide; checking isShown keeps a hidden list from
            // registering.
            if (isShown && !isRegistered) {
                sessionLoader.register(sessionCallback)
                isRegistered = true
            }
        }
    }

    override fun onShow() {
        isShown = true
        if (ImCore.instance.isLoggedIn) {
            if (!isRegistered) {
                sessionLoader.register(sessionCallback)
                isRegistered = true
            }
        } else if (!loginListenerAdded) {
            // A single login listener is added; it registers the callback only while the
            // list is shown and not already registered.
            ImCore.instance.loginNotifier.addListener(loginListener)
            loginListenerAdded = true
        }
    }

    override fun onHide() {
        isShown = false
        sessionLoader.unregister(sessionCallback)
        // Resetting the flag lets the next onShow register the callback again.
        isRegistered = false
    }

    override fun doRefresh() {
        if (ImCore.instance.isLoggedIn) {
            sessionLoader.refresh(sessionCallback)
        } else {
            // Without a login, the refresh runs from the login callback instead of right away.
            ImCore.instance.loginNotifier.addListener(object : ImCore.LoginListener {
                override fun onLogin(o: Any?) {
                    sessionLoader.refresh(sessionCallback)
                }
            })
        }
    }
}
