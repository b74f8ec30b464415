/*
 * Shared abstract base for push message receivers, adding no behaviour to the SDK receiver.
 */
package com.baidu.haokan.push.receiver;

import com.baidu.android.pushservice.PushMessageReceiver;

public abstract class BasePushMessageReceiver extends PushMessageReceiver {

    public BasePushMessageReceiver() {
        super();
    }
}
