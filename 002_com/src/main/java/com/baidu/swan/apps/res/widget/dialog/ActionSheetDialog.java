/*
 * Builds an action sheet dialog from three views made up front: a vertical list container, a
 * divider and a button panel. The Builder creates the dialog in its constructor. Its setters and
 * subclasses can therefore fill these views before create places them in a RelativeLayout and
 * makes that layout the dialog's content.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.swan.apps.R;

/** A sheet from the bottom: a list of items, a divider and a button panel, laid out by the builder. */
public class ActionSheetDialog extends BaseDialog {
    final LinearLayout mListContainer;
    final View mDivider2;
    final LinearLayout mBtnPanelLayout;

    protected ActionSheetDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mListContainer = new LinearLayout(context);
        mListContainer.setOrientation(LinearLayout.VERTICAL);
        // Each view gets a unique id, which RelativeLayout placement rules need in order to refer
        // to a sibling.
        mListContainer.setId(View.generateViewId());
        mDivider2 = new View(context);
        mDivider2.setId(View.generateViewId());
        mBtnPanelLayout = new LinearLayout(context);
        mBtnPanelLayout.setId(View.generateViewId());
    }

    public static class Builder extends BaseDialog.Builder {
        protected int mBtnHeight;
        protected final ActionSheetDialog mDialog;

        public Builder(Context context) {
            super(context);
            mDialog = new ActionSheetDialog(context);
        }

        public Builder setDividerColor(int colorRes) {
            // Takes a color resource id, not a color value.
            mDialog.mDivider2.setBackgroundColor(mContext.getResources().getColor(colorRes));
            return this;
        }

        /** Puts the three parts into the sheet, each with the layout params it was given. */
        public ActionSheetDialog create() {
            RelativeLayout root = new RelativeLayout(mContext);
            root.addView(mDialog.mListContainer);
            root.addView(mDialog.mDivider2);
            root.addView(mDialog.mBtnPanelLayout);
            // attach must come first, since setView only reaches a dialog that is already
            // attached. create adds the same three views each time, so it is meant to run once per
            // Builder.
            attach(mDialog);
            setView(root);
            return mDialog;
        }
    }
}
