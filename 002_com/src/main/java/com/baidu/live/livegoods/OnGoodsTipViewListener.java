/*
 * Both calls pass the tip view that showed or hid.
 */
package com.baidu.live.livegoods;

import android.view.View;

/**
 * Told when the live's goods tip shows over the room and hides again.
 */
public interface OnGoodsTipViewListener {
    void onGoodsTipViewShow(View tip);

    void onGoodsTipViewHide(View tip);
}
