/*
 * Builds a small untitled dialog in code: a message text above a row that holds a negative and a
 * positive button. builder() creates the views and the Dialog, and it must run before the setters
 * and show(), since they all use the fields it fills. The setters return this, so calls chain as
 * builder().setMessage(...).setPositiveButton(...).show().
 */
package common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tip with a negative and a positive button; either closes it, the positive one then runs its listener. */
public class TipDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mMessage;
    private Button mNegative;
    private Button mPositive;

    public TipDialog(Context context) {
        mContext = context;
    }

    /**
     * Each call makes a new layout and a new Dialog and replaces the ones held in the fields; the
     * negative button is wired to dismiss here, so setNegativeButton only changes its text.
     */
    public TipDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mMessage = new TextView(mContext);
        root.addView(mMessage);
        LinearLayout buttons = new LinearLayout(mContext);
        mNegative = new Button(mContext);
        mPositive = new Button(mContext);
        buttons.addView(mNegative);
        buttons.addView(mPositive);
        root.addView(buttons);
        mDialog = new Dialog(mContext);
        // The title feature is requested before setContentView, the order the platform needs for
        // window features.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return this;
    }

    public TipDialog setMessage(String text) {
        mMessage.setText(text);
        return this;
    }

    public TipDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setOnClickListener(new View.OnClickListener() {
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

    public TipDialog setNegativeButton(String text) {
        mNegative.setText(text);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
