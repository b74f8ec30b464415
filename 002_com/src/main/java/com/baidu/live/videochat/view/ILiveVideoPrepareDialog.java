/*
 * A caller sets the dialog's texts and then shows it; the callback hears whether the user
 * confirmed or the dialog was dismissed.
 */
package com.baidu.live.videochat.view;

/**
 * The dialog that asks the user to confirm before a co-host video chat starts.
 */
public interface ILiveVideoPrepareDialog {
    interface Callback {
        void onConfirm();

        void onDismissed();
    }

    /** Shows the dialog with the given avatar. */
    void show(String avatarUrl);

    /**
     * Each setter returns the dialog itself, so the calls can be chained before show.
     */
    ILiveVideoPrepareDialog setPrepareTitle(CharSequence title);

    ILiveVideoPrepareDialog setPrepareContentText(CharSequence content);

    ILiveVideoPrepareDialog setPrepareTipText(CharSequence tip);

    void setCallback(Callback callback);
}
