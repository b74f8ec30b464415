/*
 * Contract for putting a URL into a popup and passing lifecycle and orientation events on to it.
 */
package com.baidu.live.popup;

public interface ILivePopupController {

    void display(String url);

    void onScreenOrientationChanged(int orientation);

    void pause();

    void release();

    void resume();
}
