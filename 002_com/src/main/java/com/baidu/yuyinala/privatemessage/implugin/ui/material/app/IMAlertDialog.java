/*
 * Shows a full-width confirmation dialog with a title, content text and cancel and ensure buttons,
 * whose texts are passed to the constructor and applied in onCreate. Closing with animation plays
 * a modal-out animation on the window's content view. When that animation ends, the view is hidden
 * and Dialog.cancel is posted to run afterwards. dialogEvent attaches the button handlers and
 * needs the views that onCreate finds, so call it only after the dialog has been created, for
 * example after show.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.implugin.ui.material.util.AnimationUtil;

public class IMAlertDialog extends Dialog implements DialogInterface {
    private Context mContext;
    private AnimationSet mModalOutAnim;
    private View mDialogView;
    private RelativeLayout mDialogRoot;
    private TextView mBtnCancel;
    private TextView mBtnEnsure;
    private TextView mTitle;
    private TextView mContent;
    private View mSpaceLine2;
    private View mSpaceLine3;
    private View mSpaceLine4;

    private String mTitleString;
    private String mContentString;
    private String mEnsureString;
    private String mCancelString;

    /**
     * Loads the exit animation before any view exists. Its end listener reads mDialogView, so it
     * only works once onCreate has run. Back press can cancel the dialog, but touches outside it
     * do not.
     */
    protected IMAlertDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        initAnimation();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public IMAlertDialog(Context context, String titleString, String contentString, String ensureString,
                         String cancelString) {
        this(context);
        mContext = context;
        mTitleString = titleString;
        mContentString = contentString;
        mEnsureString = ensureString;
        mCancelString = cancelString;

    }

    private void initAnimation() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            // Runs when the exit animation ends. It hides the content and posts Dialog.cancel, so
            // the dialog closes after this callback returns rather than inside it.
            public void onAnimationEnd(android.view.animation.Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    public void run() {
                        IMAlertDialog.super.cancel();
                    }

                });
            }

            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }

            public void onAnimationStart(android.view.animation.Animation animation) {
            }

        };
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(getContext(), R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(animationListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd_im_alert_select_dialog);

        // android.R.id.content is the window's content frame. Its width is set to the display's
        // full pixel width, e.g. 1080 on a 1080-pixel-wide screen.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        ViewGroup.LayoutParams layoutParams = mDialogView.getLayoutParams();

        final DisplayMetrics metrics = new DisplayMetrics();
        @SuppressWarnings("deprecation")
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;

        layoutParams.width = width;
        mDialogView.setLayoutParams(layoutParams);

        mDialogRoot = (RelativeLayout) findViewById(R.id.searchbox_alert_dialog);

        mBtnCancel = (TextView) findViewById(R.id.bd_im_dialog_cancel);
        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView) findViewById(R.id.bd_im_dialog_content);

        mSpaceLine2 = findViewById(R.id.bd_im_dialog_divider2);
        mSpaceLine3 = findViewById(R.id.bd_im_dialog_divider3);
        mSpaceLine4 = findViewById(R.id.bd_im_dialog_divider4);

        // A null or empty string leaves the text that the layout defines.
        if (!TextUtils.isEmpty(mTitleString)) {
            mTitle.setText(mTitleString);
        }

        if (!TextUtils.isEmpty(mContentString)) {
            mContent.setText(mContentString);
        }

        if (!TextUtils.isEmpty(mEnsureString)) {
            mBtnEnsure.setText(mEnsureString);
        }

        if (!TextUtils.isEmpty(mCancelString)) {
            mBtnCancel.setText(mCancelString);
        }

        onThemeCHanged();
    }

    /**
     * Calls Dialog.cancel first and then starts the exit animation. When that animation ends, its
     * listener calls Dialog.cancel again.
     */
    public void dilogCancel() {
        super.cancel();
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Both public dismiss paths end here with the same animation. mDialogView is null until
     * onCreate has run.
     */
    private void dismissWithAnimation(boolean cancel) {
        mDialogView.startAnimation(mModalOutAnim);
    }

    /**
     * Both listeners must be non-null, because each click calls them directly. The buttons exist
     * only after onCreate.
     */
    public void dialogEvent(final View.OnClickListener cancelListener, final View.OnClickListener ensureListener) {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(v);
            }
        });
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureListener.onClick(v);
            }
        });

    }

    private void onThemeCHanged() {

    }

}
