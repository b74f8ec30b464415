/*
 * Callbacks the popup fires after it shows and after it closes.
 */
package com.baidu.live.webpop;

public interface StandardWebListener {
    void onDismiss();

    void onShow();
}
