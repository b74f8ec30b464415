package com.baidu.tieba.sdk.callback;

/**
 * Host callback handed to the live SDK (TbLiveSdk.set...).
 */
public interface LiveRoomLifecycleCallBack {
}
