/*
 * A shell activity with no layout of its own. It shows the feedback SDK's InputDialog at once, and
 * on either cancel or confirm it dismisses the dialog and finishes.
 */
package com.baidu.yinbo.app.feature.my.ui;

import android.os.Bundle;

import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseFragmentActivity;
import com.baidu.ufosdk.ui.InputDialog;

/**
 * The feedback entry (scheme my/feedback): opens the feedback SDK's input dialog and closes with
 * it. The SDK part that sends feedback is in neither part of the program.
 */
@SchemeRoute(host = "my", path = "/feedback")
public class FeedBackProxyActivity extends BaseFragmentActivity {
    private InputDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new InputDialog(this, "");
        dialog.setListener(new InputDialog.InputCallback() {
            @Override
            public void onCancel(String str) {
                // Cancel and confirm both lead to the same place; the entered text is ignored
                // here.
                close();
            }

            @Override
            public void onConfirm(String str) {
                close();
            }
        });
        dialog.show();
    }

    private void close() {
        // The dialog is dismissed before finish so it is not left attached to the closing
        // activity's window.
        dialog.dismiss();
        finish();
    }
}
