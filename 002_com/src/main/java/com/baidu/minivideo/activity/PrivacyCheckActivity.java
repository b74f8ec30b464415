/*
 * Holds back a page's setup until privacy consent exists. onCreate either starts at once or shows
 * a dialog that cannot be cancelled: agree records consent and starts, refuse finishes the page.
 * start sets checked, runs the subclass hook onCreateChecked, then handles the launch intent. Any
 * handleArguments call made before that is dropped.
 */
package com.baidu.minivideo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.minivideo.R;
import com.baidu.minivideo.privacy.PrivacyManager;

/**
 * A page that starts only with the user's privacy consent: without it, it asks first (agreeing
 * saves the consent and lets the waiting start-up work run; refusing closes the page). Then
 * onCreateChecked runs, and the intent's arguments are handled.
 */
public class PrivacyCheckActivity extends BaseActivity {
    /**
     * False until start runs; while false, handleArguments ignores every intent.
     */
    private boolean checked;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PrivacyManager.INSTANCE.shouldDeferInit()) {
            start(savedInstanceState);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_check_title)
                .setMessage(R.string.privacy_check_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_check_agree, (dialog, which) -> {
                    // Consent is recorded before start, so the deferred state is already cleared
                    // when the page sets itself up.
                    PrivacyManager.INSTANCE.agree();
                    start(savedInstanceState);
                })
                .setNegativeButton(R.string.privacy_check_refuse, (dialog, which) -> finish())
                .show();
    }

    private void start(Bundle savedInstanceState) {
        checked = true;
        onCreateChecked(savedInstanceState);
        // Calls the base version directly, after onCreateChecked, so the subclass setup is done
        // before the launch intent's arguments are handled.
        super.handleArguments(getIntent());
    }

    /** The arguments wait for the consent. */
    @Override
    void handleArguments(Intent intent) {
        if (checked) {
            super.handleArguments(intent);
        }
    }

    protected void onCreateChecked(Bundle savedInstanceState) {
    }
}
