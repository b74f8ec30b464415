/*
 * builder() creates the dialog and its views in code, and the setters and show() use them, so
 * builder() must be called first. Each setter returns this for chaining.
 */
package common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with a cancel and a confirm button. */
public class ConfirmDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mMessage;
    private Button mCancel;
    private Button mConfirm;

    public ConfirmDialog(Context context) {
        mContext = context;
    }

    /**
     * Calling this again builds a new dialog and views, dropping whatever the setters applied to
     * the old ones.
     */
    public ConfirmDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mMessage = new TextView(mContext);
        root.addView(mMessage);
        LinearLayout buttons = new LinearLayout(mContext);
        mCancel = new Button(mContext);
        mConfirm = new Button(mContext);
        buttons.addView(mCancel);
        buttons.addView(mConfirm);
        root.addView(buttons);
        mDialog = new Dialog(mContext);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        // Cancel only dismisses; there is no cancel listener to set.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return this;
    }

    public ConfirmDialog setMessageText(String text) {
        mMessage.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        mCancel.setText(text);
        return this;
    }

    /** The confirm button: it closes the dialog, then runs the listener. */
    public ConfirmDialog setConfirmButton(String text, final View.OnClickListener listener) {
        mConfirm.setText(text);
        // Replaces any earlier confirm listener; with a null listener the button only dismisses.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        // Throws NullPointerException if builder() was not called, since mDialog is still null.
        mDialog.show();
    }
}
