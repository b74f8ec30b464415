/*
 * Builds the dialog view in onCreate from the texts given to the constructor, and routes both
 * button clicks to listeners that dialogEvent sets. The click handlers read the listener fields at
 * click time, so dialogEvent can be called before or after show. A button whose listener is null
 * does nothing; it does not even dismiss the dialog.
 */
package com.baidu.sumeru.implugin.ui.material.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;

/**
 * Asks the user to confirm: a title, a message, and confirm and cancel buttons whose clicks go to
 * the listeners given in dialogEvent.
 */
public class ConfirmDialog extends Dialog {
    private final String mMessage;
    private final String mTitle;
    private final String mConfirm;
    private final String mCancel;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;

    public ConfirmDialog(Context context, String message, String title, String confirm, String cancel) {
        // Uses the NoTitleDialog style, so only the layout's own title view shows a title.
        super(context, R.style.NoTitleDialog);
        mMessage = message;
        mTitle = title;
        mConfirm = confirm;
        mCancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_im_confirm_dialog);
        ((TextView) findViewById(R.id.bd_im_confirm_title)).setText(mTitle);
        ((TextView) findViewById(R.id.bd_im_confirm_message)).setText(mMessage);
        TextView confirm = (TextView) findViewById(R.id.bd_im_confirm_ok);
        TextView cancel = (TextView) findViewById(R.id.bd_im_confirm_cancel);
        confirm.setText(mConfirm);
        cancel.setText(mCancel);
        // The listener is looked up on each click rather than captured here, so a later
        // dialogEvent call still takes effect.
        confirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
        });
        cancel.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
        });
    }

    /** The listeners of the cancel and the confirm button. */
    public void dialogEvent(View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        mCancelListener = cancelListener;
        mConfirmListener = confirmListener;
    }

    /**
     * Dialog.cancel runs any listener set with setOnCancelListener and then dismisses the dialog.
     */
    public void dilogCancel() {
        cancel();
    }
}
