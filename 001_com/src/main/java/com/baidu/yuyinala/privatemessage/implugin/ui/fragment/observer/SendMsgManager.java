/*
 * Process-wide singleton that links chat screens with their listeners. A screen asks getKey for a
 * unique key and registers its ISendMsgListener under it. Other code looks the listener up with
 * getListener until unregisterSendMsgListener removes it. It also holds single slots for a gesture
 * listener, a game-prompt listener, a Uri and a scroll listener, which IMMenuDialog fills while
 * its menu is shown and clears on dismiss. realseListener drops the instance, so the next
 * getInstance builds a new, empty manager.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer;

import android.net.Uri;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SendMsgManager {

    private static SendMsgManager mInstance = null;

    private Uri mUri;

    private String mCurrentKey = "";

    private ConcurrentHashMap<String, ISendMsgListener> mSendMsgListenerMaps = new ConcurrentHashMap<String, ISendMsgListener>(4);

    private IOnGestureListener mGestureListener;

    private IGamePromptListener mGamePromptListener;

    private IOnGestureListener mScrollListener;

    private AtomicInteger mOpenCounter = new AtomicInteger();

    public static SendMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (SendMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new SendMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 释放
     */
    public static void realseListener() {
        mInstance = null;
    }

    public String getCurrentKey() {
        return mCurrentKey;
    }

    public IGamePromptListener getGamePromptListener() {
        return mGamePromptListener;
    }

    public IOnGestureListener getGestureListener() {
        return mGestureListener;
    }


    public synchronized String getKey() {
        // The counter grows on every call, so two keys made in the same millisecond still differ:
        // at 1000 ms with the counter going to 3 the key is "k10003".
        String key = "k" + System.currentTimeMillis() + mOpenCounter.incrementAndGet();
        return key;
    }

    public ISendMsgListener getListener(String key) {
        return mSendMsgListenerMaps.get(key);
    }

    public IOnGestureListener getScrollListener() {
        return mScrollListener;
    }

    public Uri getmUri() {
        return mUri;
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    public void registerSendMsgListener(String key, ISendMsgListener listener) {
        // The key becomes current even when listener is null, and then nothing is stored; with a
        // non-null listener a null key throws NullPointerException, since ConcurrentHashMap
        // rejects null keys.
        mCurrentKey = key;
        if (listener != null) {
            mSendMsgListenerMaps.put(key, listener);
        }
    }

    /**
     * 设置游戏提示监听
     *
     * @param gamePromptListener
     */
    public void setGamePromptListener(IGamePromptListener gamePromptListener) {
        mGamePromptListener = gamePromptListener;
    }

    public void setGestureListener(IOnGestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    public void setScrollListener(IOnGestureListener scrollListener) {
        mScrollListener = scrollListener;
    }

    public void setmUri(Uri mUri) {
        this.mUri = mUri;
    }

    /**
     * 注销监听
     */
    public void unregisterSendMsgListener(String key) {
        // Removing a listener leaves mCurrentKey unchanged, so it can still name a key that has no
        // listener.
        if (mSendMsgListenerMaps.containsKey(key)) {
            mSendMsgListenerMaps.remove(key);
        }
    }
}
