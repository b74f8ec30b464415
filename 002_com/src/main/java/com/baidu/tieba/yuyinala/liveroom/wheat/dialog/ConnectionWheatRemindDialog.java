/*
 * The text comes from setText and the listener from setListener, both usable after construction.
 * Cancel closes the dialog and then calls onCancel. Confirm calls only onConfirm, so the listener
 * owns closing the dialog once its step is done. Without a listener, confirm does nothing at all.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * Asks the user to confirm a mic step (leaving the mic, leaving the room while on it): its text, a
 * cancel button that closes it and a confirm button; the listener hears which one was pressed (the
 * dialog stays open on confirm until the step is done).
 */
public class ConnectionWheatRemindDialog extends Dialog {
    /**
     * Called only from the two buttons. Closing by the back key or a touch outside calls neither
     * method.
     */
    public interface OnDismissListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView mTextView;
    private OnDismissListener mListener;

    public ConnectionWheatRemindDialog(TbPageContext pageContext) {
        // Delegates to the Activity constructor with the page's activity.
        this(pageContext.getPageActivity());
    }

    public ConnectionWheatRemindDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mTextView = new TextView(activity);
        mTextView.setId(R.id.yuyin_ala_wheat_remind_text);
        root.addView(mTextView);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setId(R.id.yuyin_ala_wheat_remind_cancel);
        cancel.setText(R.string.yuyin_ala_wheat_remind_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before onCancel, so the listener sees the dialog already closed.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        Button confirm = new Button(activity);
        confirm.setId(R.id.yuyin_ala_wheat_remind_confirm);
        confirm.setText(R.string.yuyin_ala_wheat_remind_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss is called here, so the dialog stays open until the listener closes
                // it, and indefinitely if no listener is set.
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        // A width of 0 with weight 1 on each button splits the row into equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setListener(OnDismissListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
