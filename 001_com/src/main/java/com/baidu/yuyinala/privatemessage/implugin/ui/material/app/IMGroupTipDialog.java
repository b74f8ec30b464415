/*
 * One-button tip dialog. Its title and button text are fixed string resources, and its message is
 * the string resource id given to the constructor. onCreate loads the layout, sizes the content
 * view to the width of the window's visible display frame, and fills in the texts. Tapping the
 * button calls dilogCancel, which cancels the dialog and then starts the modal-out animation. When
 * that animation ends, the content view is hidden and Dialog.cancel is posted.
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

public class IMGroupTipDialog
        extends Dialog
        implements DialogInterface {
    private TextView mBtnEnsure;
    private TextView mContent;
    private String mContentString;

    private Context mContext;

    private View mDialogView;

    private String mEnsureString;
    private AnimationSet mModalOutAnim;
    private TextView mTitle;
    private String mTitleString;

    private int mResid;

    /**
     * resid must name a string resource, and it is resolved only in onCreate with
     * Context.getString.
     */
    public IMGroupTipDialog(Context context, int resid) {
        super(context, R.style.NoTitleDialog);
        initAnimation();
        // Back cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mContext = context;
        mResid = resid;
    }

    private void dismissWithAnimation(boolean flag) {
        mDialogView.startAnimation(mModalOutAnim);
    }

    private void initAnimation() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                mDialogView.setVisibility(View.GONE);
                // The cancel is posted rather than called, so it runs after this animation
                // callback has returned.
                mDialogView.post(new Runnable() {

                    public void run() {
                        IMGroupTipDialog.super.cancel();
                    }
                });
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }
        };
        // The cast needs bd_im_modal_out to load as an animation set.
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(getContext(),
                R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(animationListener);
    }

    public void dilogCancel() {
        super.cancel();
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_group_tip_dialog);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        Rect outRect = new Rect();
        // The visible display frame leaves out areas covered by system decorations such as the
        // status bar, so this width can be smaller than the full display width.
        mDialogView.getWindowVisibleDisplayFrame(outRect);

        //设置对话框的宽度
        int dispwidth = outRect.width();
        ViewGroup.LayoutParams lp = mDialogView.getLayoutParams();
        lp.width = dispwidth;
        mDialogView.setLayoutParams(lp);
        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ensure cancels the dialog at once and then plays the out animation; nothing is
                // reported to the caller.
                dilogCancel();
            }

        });

        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView) findViewById(R.id.bd_im_dialog_content);
        // The title and button texts always come from the same fixed resources; only the message
        // varies.
        mTitleString = mContext.getString(R.string.bd_im_user_zhida_prompt);
        mContentString = mContext.getString(mResid);
        mTitle.setText(mTitleString);
        mContent.setText(mContentString);
        mEnsureString = mContext.getString(R.string.bd_im_user_zhida_ensure);
        mBtnEnsure.setText(mEnsureString);

    }
}
