/*
 * Lifecycle contract for a controller that shows an H5 page in a popup, given a url and a display
 * type.
 */
package com.baidu.tieba.ala.liveroom.fullhalfh5;

public interface IShowH5PopController {
    void dismiss();

    void display(String url, String type);

    void onQuit();

    void onScreenOrientationChanged(int screenOrientation);

    void pause();

    void release();

    void resume();
}
