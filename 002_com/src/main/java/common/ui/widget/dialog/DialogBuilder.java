/*
 * Collects a message and button descriptions, then maps them onto the platform AlertDialog's three
 * button slots when build() runs.
 */
package common.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a message dialog with the buttons added, in order (the first is the main one); each
 * button closes the dialog after its action.
 */
public class DialogBuilder {
    private final Context context;
    private CharSequence message;
    private final List<DialogButtonParams> buttons = new ArrayList<>();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder addButton(DialogButtonParams params) {
        buttons.add(params);
        return this;
    }

    /**
     * Buttons go by list position: the first becomes the positive button, the second the negative
     * and the third the neutral. With four added, the fourth is not shown, and with none the
     * dialog has only its message. Each build() call creates a new dialog from the current state.
     */
    public Dialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (buttons.size() > 0) {
            builder.setPositiveButton(buttons.get(0).text, buttons.get(0).onClickListener);
        }
        if (buttons.size() > 1) {
            builder.setNegativeButton(buttons.get(1).text, buttons.get(1).onClickListener);
        }
        if (buttons.size() > 2) {
            builder.setNeutralButton(buttons.get(2).text, buttons.get(2).onClickListener);
        }
        return builder.create();
    }
}
