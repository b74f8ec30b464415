/*
 * A plain holder whose two public fields DialogBuilder reads when it creates the button.
 */
package common.ui.widget.dialog;

import android.content.DialogInterface;

/**
 * One button of a dialog built by DialogBuilder: its text and what a tap does (the dialog closes
 * after it).
 */
public class DialogButtonParams {
    public CharSequence text;
    public DialogInterface.OnClickListener onClickListener;
}
