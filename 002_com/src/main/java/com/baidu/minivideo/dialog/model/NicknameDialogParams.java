/*
 * Immutable bundle of the nickname dialog's three texts and its listener, all set once in the
 * constructor. None is checked, so any may be null.
 */
package com.baidu.minivideo.dialog.model;

import com.baidu.yinbo.app.feature.my.edit.NicknameEditDialog;

/** What the nickname dialog shows (title, subtitle, input hint) and who hears how it ends. */
public class NicknameDialogParams {
    public final String title;
    public final String subtitle;
    public final String hint;
    public final NicknameEditDialog.NicknameDialogListener listener;

    public NicknameDialogParams(String title, String subtitle, String hint, NicknameEditDialog.NicknameDialogListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.listener = listener;
    }
}
