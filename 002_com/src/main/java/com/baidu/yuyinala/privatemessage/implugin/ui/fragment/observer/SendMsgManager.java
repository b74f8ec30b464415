/*
 * Holds shared state for the private-message UI in one lazily created instance: send-message
 * listeners stored by key, the key most recently registered, a Uri, and gesture, scroll and
 * game-prompt listeners. Callers typically make a key with getKey, register a listener under it,
 * and later look it up with getListener or remove it. realseListener drops the instance, so the
 * next getInstance call builds a fresh one with an empty map and null listeners.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer;

import android.net.Uri;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SendMsgManager {
	
	/**
	 * Starts empty and is replaced by each registerSendMsgListener call.
	 */
	private String mCurrentKey = "";
	
	private ConcurrentHashMap<String, ISendMsgListener> mSendMsgListenerMaps 
		= new ConcurrentHashMap<String, ISendMsgListener>(4);
	
	private Uri mUri;
	private IOnGestureListener mGestureListener;
	private IOnGestureListener mScrollListener;// 滑动事件监听
	private IGamePromptListener mGamePromptListener;
	private static SendMsgManager mInstance = null;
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
	
	public ISendMsgListener getListener(String key){
		return mSendMsgListenerMaps.get(key);
	}

	public String getCurrentKey() {
		return mCurrentKey;
	}

	public void registerSendMsgListener(String key, ISendMsgListener listener) {
		// The current key changes even when the listener is null, in which case nothing is put in
		// the map.
		mCurrentKey = key;
		if (listener != null) {
			mSendMsgListenerMaps.put(key, listener);
		}
	}

	public void unregisterSendMsgListener(String key) {
		if (mSendMsgListenerMaps.containsKey(key)) {
			mSendMsgListenerMaps.remove(key);
		}
	}
	
	public IOnGestureListener getGestureListener() {
		return mGestureListener;
	}

	public void setGestureListener(IOnGestureListener listener) {
		this.mGestureListener = listener;
	}
	
	public IOnGestureListener getScrollListener() {
		return mScrollListener;
	}

	public void setScrollListener(IOnGestureListener listener) {
		this.mScrollListener = listener;
	}

	public Uri getmUri() {
		return mUri;
	}

	public void setmUri(Uri mUri) {
		this.mUri = mUri;
	}

	/**
	 * Clears only the static reference; any caller still holding the old instance keeps using its
	 * listeners and map.
	 */
	public static void realseListener() {
		mInstance = null;
	}

	/**
	 * Joins "k", the current time in milliseconds and an incrementing counter, so two calls in the
	 * same millisecond still give different keys, e.g. "k" + 1000 + 3 gives "k10003".
	 */
	public synchronized String getKey() {
		return "k" + System.currentTimeMillis() + mOpenCounter.incrementAndGet();
	}

	public IGamePromptListener getGamePromptListener() {
		return mGamePromptListener;
	}

	public void setGamePromptListener(IGamePromptListener mGamePromptListener) {
		this.mGamePromptListener = mGamePromptListener;
	}

}
