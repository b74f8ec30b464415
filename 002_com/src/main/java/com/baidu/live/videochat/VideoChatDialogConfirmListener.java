/*
 * Two answers to a co-host chat confirm dialog: confirm or cancel.
 */
package com.baidu.live.videochat;

/**
 * The answer to a co-host chat confirm dialog.
 */
public interface VideoChatDialogConfirmListener {
    void onConfirm();

    void onCancel();
}
