package com.baidu.minivideo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.baidu.minivideo.R;

/** The app's plain dialogs. */
public class DialogUtils {

    /** Asks to confirm the message; the confirm button runs onConfirm, cancel closes. */
    public static void showConfirmDialog(Context context, int messageRes, final View.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> onConfirm.onClick(((AlertDialog) dialog).getButton(which)))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
