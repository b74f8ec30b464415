/*
 * Dialog and Builder are tied both ways by attach: the dialog keeps the Builder that made it, and
 * the Builder keeps the last dialog it attached. build makes a dialog through createDialog, which
 * subclasses can override, and then attaches it.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.baidu.swan.apps.R;

/**
 * Base of the mini-app's dialogs: a Builder makes the dialog (createDialog) and keeps its content
 * view, which a dialog hands over in onCreate through getBuilder().setView.
 */
public class BaseDialog extends Dialog {
    /**
     * Null until a Builder attaches this dialog.
     */
    private Builder mBuilder;

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {
        protected final Context mContext;
        private BaseDialog mBuiltDialog;

        public Builder(Context context) {
            mContext = context;
        }

        protected BaseDialog createDialog(Context context) {
            return new BaseDialog(context, R.style.NoTitleDialog);
        }

        public BaseDialog build() {
            return attach(createDialog(mContext));
        }

        BaseDialog attach(BaseDialog dialog) {
            dialog.mBuilder = this;
            mBuiltDialog = dialog;
            return dialog;
        }

        /** The dialog's content. */
        public Builder setView(View view) {
            // A view set before any dialog is attached is dropped, not stored for later.
            if (mBuiltDialog != null) {
                mBuiltDialog.setContentView(view);
            }
            return this;
        }
    }
}
