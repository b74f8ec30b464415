/*
 * Adds items that also take a text size and a gravity, applied right after the base class creates
 * the row.
 */
package com.pridatec.dialog;

import android.content.Context;
import android.widget.TextView;

/** An action sheet whose items carry their own text style. */
public class ActionSheetDialog extends CommentActionSheetDialog {

    /** Text size (sp) and gravity of an item. */
    public static class ItemStyle {
        private float textSize = 16f;
        private int gravity = android.view.Gravity.CENTER;

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public ActionSheetDialog(Context context) {
        super(context);
    }

    public ActionSheetDialog addItem(String text, ItemStyle style, OnItemClickListener listener) {
        addItem(text, listener);
        // addItem appends to mItems, so the last entry is the row just created.
        TextView item = mItems.get(mItems.size() - 1);
        // setTextSize(float) works in sp, so the default of 16 means 16sp.
        item.setTextSize(style.textSize);
        item.setGravity(style.gravity);
        return this;
    }
}
