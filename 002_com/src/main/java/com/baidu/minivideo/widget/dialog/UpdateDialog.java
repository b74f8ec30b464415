/*
 * Builds and shows an update prompt, sized to the screen width minus margins, in its constructor;
 * chained setters then fill in the text on the visible dialog. Both buttons dismiss before calling
 * the listener. The details link opens a web page with whatever URL is set when it is tapped.
 */
package com.baidu.minivideo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.activity.WebViewActivity;

/**
 * The new-version dialog: version name, change log, a link to the version's page when it has one,
 * an update button and a close button. It shows itself when created (the setters fill it in), with
 * the given side margin in dp.
 */
public class UpdateDialog extends Dialog {

    public interface DialogListener {
        void onShow();

        void onCloseClick();

        void onUpdateClick();
    }

    private final TextView mVersion;
    private final TextView mChangelog;
    private final TextView mDetail;
    private final TextView mConfirm;
    private String mContentUrl;

    public UpdateDialog(final Activity activity, final DialogListener listener, int marginDp) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        mVersion = findViewById(R.id.update_version);
        mChangelog = findViewById(R.id.update_changelog);
        mDetail = findViewById(R.id.update_detail);
        mConfirm = findViewById(R.id.update_confirm);
        // Dismissing first means the listener runs with the dialog already closed.
        mConfirm.setOnClickListener(v -> {
            dismiss();
            listener.onUpdateClick();
        });
        findViewById(R.id.update_close).setOnClickListener(v -> {
            dismiss();
            listener.onCloseClick();
        });
        // mContentUrl is read at tap time, so a URL set after construction is the one opened.
        mDetail.setOnClickListener(v -> WebViewActivity.start(activity, mContentUrl, ""));
        // Registered before show() so the listener hears this first showing.
        setOnShowListener(dialog -> listener.onShow());
        show();
        // The width is set after show(); if getWindow returns null, the default width stays.
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            // Margins come off both sides: a 1080 px screen at density 3 with 20 dp gives 1080 - 2
            // × 60 = 960 px.
            params.width = metrics.widthPixels - 2 * Math.round(marginDp * metrics.density);
            window.setAttributes(params);
        }
    }

    public UpdateDialog setConfirmText(CharSequence text) {
        mConfirm.setText(text);
        return this;
    }

    public UpdateDialog setVersionName(String versionName) {
        // The name goes through a format string, so the rest of the title comes from the string
        // resource.
        mVersion.setText(getContext().getString(R.string.update_version_title, versionName));
        return this;
    }

    public UpdateDialog setChangelog(CharSequence changelog) {
        mChangelog.setText(changelog);
        return this;
    }

    /** The version's page, opened by the details link (hidden without one). */
    public UpdateDialog setContentUrl(String url) {
        mContentUrl = url;
        mDetail.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        return this;
    }

}
