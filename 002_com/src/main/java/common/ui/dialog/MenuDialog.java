/*
 * Shows a list of text items in a platform AlertDialog and sends a tap to the listener of the item
 * at that position. Builder collects MenuItem objects in order. build() copies their texts into
 * the array the dialog lists and installs one shared click listener that looks the item up by
 * index. show() only displays the dialog that build() created.
 */
package common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/** A list of menu items in a dialog; a tap runs the item's listener. */
public class MenuDialog {

    public static class MenuItem {
        public String text;
        public DialogInterface.OnClickListener onClickListener;
    }

    private final AlertDialog mDialog;

    private MenuDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    public void show() {
        mDialog.show();
    }

    public static class Builder {
        private final Context mContext;
        private final List<MenuItem> mItems = new ArrayList<MenuItem>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addItem(MenuItem item) {
            mItems.add(item);
            return this;
        }

        public MenuDialog build() {
            String[] texts = new String[mItems.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = mItems.get(i).text;
            }
            AlertDialog dialog = new AlertDialog.Builder(mContext).setItems(texts, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row's index, so it matches the item's position in
                    // mItems; an item whose listener is null still appears, and a tap on it runs
                    // nothing.
                    DialogInterface.OnClickListener listener = mItems.get(which).onClickListener;
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            }).create();
            return new MenuDialog(dialog);
        }
    }
}
