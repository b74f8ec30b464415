/*
 * Shows a single-button tip dialog. Its title and button text come from fixed string resources,
 * and its content comes from the string resource id given to the constructor. onCreate makes the
 * content view as wide as the window's visible display frame and wires the ensure button to
 * dilogCancel. dilogCancel closes the dialog and plays the modal-out animation; when the animation
 * ends, the view is hidden and Dialog.cancel is posted to run afterwards.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.implugin.ui.material.util.AnimationUtil;

public class IMGroupTipDialog extends Dialog implements DialogInterface {
    private Context mContext;
    private AnimationSet mModalOutAnim;
    private View mDialogView;
    private TextView mBtnEnsure;
    private TextView mTitle;
    private TextView mContent;
    private String mTitleString;
    private String mContentString;
    private String mEnsureString;
    private int mResid;

    /**
     * The id must name a string resource. It is only resolved in onCreate through
     * Context.getString. Back press cancels the dialog, but touches outside it do not.
     */
    public IMGroupTipDialog(Context context, int id) {
        super(context, R.style.NoTitleDialog);
        initAnimation();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mResid = id;
    }

    private void initAnimation() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            // Hides the content, then posts Dialog.cancel so that it runs after this animation
            // callback has finished.
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    public void run() {
                        IMGroupTipDialog.super.cancel();
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        };
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(getContext(), R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(animationListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd_im_group_tip_dialog);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        // The width comes from the window's visible display frame, the screen area not covered by
        // system decorations. IMAlertDialog uses the full display metrics instead.
        Rect frame = new Rect();
        mDialogView.getWindowVisibleDisplayFrame(frame);
        int width = frame.width();
        ViewGroup.LayoutParams layoutParams = mDialogView.getLayoutParams();
        layoutParams.width = width;
        mDialogView.setLayoutParams(layoutParams);

        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The only button closes the dialog through the same path as a programmatic
                // cancel.
                dilogCancel();
            }
        });

        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView) findViewById(R.id.bd_im_dialog_content);

        // Texts are read when the dialog is created, so they follow the current locale at that
        // moment.
        mTitleString = mContext.getString(R.string.bd_im_user_zhida_prompt);
        mContentString = mContext.getString(mResid);

        mTitle.setText(mTitleString);
        mContent.setText(mContentString);

        mEnsureString = mContext.getString(R.string.bd_im_user_zhida_ensure);
        mBtnEnsure.setText(mEnsureString);
    }

    /**
     * Calls Dialog.cancel first, then starts the exit animation, whose end listener calls
     * Dialog.cancel again.
     */
    public void dilogCancel() {
        super.cancel();
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * mDialogView is set in onCreate, so this needs the dialog to have been created.
     */
    private void dismissWithAnimation(boolean cancel) {
        mDialogView.startAnimation(mModalOutAnim);
    }

}
