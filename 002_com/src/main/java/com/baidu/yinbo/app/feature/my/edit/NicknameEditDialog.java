/*
 * A dialog that collects one trimmed nickname and sends it as a single "nickname" field through
 * UserInfoEditor.updateUserInfo. The optional listener is told about each stage in order: show or
 * show failure, the submit tap, then a change success or failure, then dismissal. On success the
 * dialog closes itself, so onChangeNickSuccess always comes before onDismiss. On failure the
 * server's message is toasted and the dialog stays open so the user can try again.
 */
package com.baidu.yinbo.app.feature.my.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Asks for a new nickname (title, subtitle, hint given by the caller) and submits it through
 * UserInfoEditor; the listener hears each step: shown (or not), submit tapped, changed or failed,
 * dismissed.
 */
public class NicknameEditDialog extends Dialog {
    private final String title;
    private final String subtitle;
    private final String hint;
    /**
     * May be null; every use below checks it, so the dialog also works with no listener.
     */
    private final NicknameDialogListener listener;

    /** The steps of one showing; isClickClose and isClickSubmit tell how it ended. */
    public abstract static class NicknameDialogListener {
        /**
         * Set by the close button before dismiss runs, so an onDismiss override can read it to
         * tell a close tap from other dismissals.
         */
        public boolean isClickClose;
        public boolean isClickSubmit;

        public void onShow() {
        }

        public void onShowFail() {
        }

        public void onDismiss() {
        }

        /**
         * An override that skips super leaves isClickSubmit false.
         */
        public void onSubmitClick() {
            isClickSubmit = true;
        }

        public void onChangeNickSuccess(String nickname) {
        }

        public void onChangeNickFail() {
        }
    }

    public NicknameEditDialog(Context context, String title, String subtitle, String hint,
                              NicknameDialogListener listener) {
        super(context);
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_nickname_dialog);
        ((TextView) findViewById(R.id.nickname_title)).setText(title);
        ((TextView) findViewById(R.id.nickname_subtitle)).setText(subtitle);
        // Final so the submit handler can read its text when tapped.
        final EditText input = (EditText) findViewById(R.id.nickname_input);
        input.setHint(hint);
        findViewById(R.id.nickname_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Set before dismiss so the flag is already true when onDismiss below reaches
                    // the listener.
                    listener.isClickClose = true;
                }
                dismiss();
            }
        });
        findViewById(R.id.nickname_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input that is only spaces counts as empty; for example "  Bob
                // " is sent as "Bob".
                submit(input.getText().toString().trim());
            }
        });
        // Covers every way the dialog closes: the close button, a successful change, back, or
        // tapping outside.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * A RuntimeException from the window, for example when its host is gone, is caught here. The
     * listener hears onShowFail instead of onShow, and the exception does not reach the caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onShowFail();
            }
            return;
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    private void submit(String nickname) {
        // An empty name is dropped without any callback or request, so the dialog simply stays as
        // it is.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        if (listener != null) {
            // Runs before the request is sent, so isClickSubmit is already true even if the change
            // later fails.
            listener.onSubmitClick();
        }
        List<Pair> fields = new LinkedList<>();
        fields.add(Pair.create("nickname", nickname));
        UserInfoEditor.updateUserInfo(getContext(), fields, new UserInfoEditor.EditUserInfoCallback() {
            @Override
            public void onSuccess(String newName) {
                if (listener != null) {
                    listener.onChangeNickSuccess(newName);
                }
                // Dismissed only after the listener has the new name, which makes
                // onChangeNickSuccess come before onDismiss.
                dismiss();
            }

            @Override
            public void onFail(String error, int code) {
                // The error comes from the server's errmsg or the exception's message, and it may
                // be empty.
                ToastUtil.showToastMessage(error);
                if (listener != null) {
                    listener.onChangeNickFail();
                }
            }
        });
    }
}
