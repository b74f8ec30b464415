/*
 * Exposes only the view that holds the toasts; where that view is attached is left to the caller.
 */
package com.baidu.live.gift;

import android.view.View;

/**
 * Shows the toasts of broadcast gifts (gifts sent in any room) over a live room; answered on task
 * 2913071 for an AlaBroadcastGiftInitConfig.
 */
public interface IAlaBroadcastGiftToastController {
    View getBroadcastGiftToastContainer();
}
