/*
 * Declares the callback that delivers a live room's status together with a batch of newly arrived
 * messages.
 */
package com.baidu.android.imsdk.mcast;

import org.json.JSONArray;

/**
 * Told the messages that arrive in a live room (multicast): the room's status and the new
 * messages, each {"content": {...}}.
 */
public interface ILiveMsgReceiveListener {
    void onReceiveMessage(int status, JSONArray messages);
}
