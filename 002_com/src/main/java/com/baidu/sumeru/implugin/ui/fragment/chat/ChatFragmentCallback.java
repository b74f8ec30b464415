/*
 * Implemented by ActivityChat, which GestureManager stores under its uk.
 */
package com.baidu.sumeru.implugin.ui.fragment.chat;

/**
 * What the open chat does when its settings page clears the history.
 */
public interface ChatFragmentCallback {
    void onDeleteMsgs();
}
