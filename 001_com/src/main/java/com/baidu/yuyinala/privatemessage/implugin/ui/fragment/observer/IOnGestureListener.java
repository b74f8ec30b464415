/*
 * No-argument callback; IMMenuDialog implements it to close itself when one arrives.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer;

/**
 * 手势监听
 *
 */
public interface IOnGestureListener {
    public void onGestureListener();

}
