/*
 * Confirm-style dialog with a title, a message and ensure and cancel buttons. The public
 * constructor stores their texts and onCreate applies them, keeping the layout's own text wherever
 * a string is empty. onCreate also stretches the content view to the full display width and finds
 * the views, so dialogEvent, which routes the two button clicks to the caller's listeners, works
 * only after the dialog is created. dismissWithAnimation plays the modal-out animation on the
 * content view and cancels the dialog when it ends; dilogCancel cancels at once and then starts
 * that animation.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.implugin.ui.material.util.AnimationUtil;

public class IMAlertDialog extends Dialog implements DialogInterface {
    private TextView mBtnCancel;
    private TextView mBtnEnsure;
    private Context mContext;
    private TextView mContent;
    private RelativeLayout mDialogRoot;
    private View mDialogView;
    private AnimationSet mModalOutAnim;
    private TextView mTitle;
    private String mTitleString, mContentString, mEnsureString, mCancelString;
    private View mSpaceLine2, mSpaceLine3, mSpaceLine4;

    protected IMAlertDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        // Only the animation and its listener are prepared here, because no view exists until
        // onCreate.
        initAnimation();
        // Back cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 带标题、内容和按钮文字的弹框
     *
     * @param context
     * @param title
     * @param content
     * @param ensure 确认按钮文字
     * @param cancel 取消按钮文字
     */
    public IMAlertDialog(Context context, String title, String content, String ensure, String cancel) {
        this(context);
        mContext = context;
        mTitleString = title;
        mContentString = content;
        mEnsureString = ensure;
        mCancelString = cancel;
    }

    /**
     * Both public dismiss paths end here, and they need mDialogView, which is set only in
     * onCreate.
     */
    private void dismissWithAnimation(boolean isNoAnimant) {
        mDialogView.startAnimation(mModalOutAnim);
    }

    private void initAnimation() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Hides the content view, then posts the real cancel so Dialog.cancel runs after this
            // animation callback has returned.
            public void onAnimationEnd(Animation animation) {
                IMAlertDialog.this.mDialogView.setVisibility(View.GONE);
                IMAlertDialog.this.mDialogView.post(new Runnable() {
                    public void run() {
                        IMAlertDialog.super.cancel();
                    }
                });
            }
        };
        // The cast needs bd_im_modal_out to load as an animation set.
        this.mModalOutAnim = (AnimationSet)AnimationUtil.loadAnimation(getContext(), R.anim.bd_im_modal_out);
        this.mModalOutAnim.setAnimationListener(animationListener);
    }

    private void onThemeCHanged() {
    }

    /**
     * Each wrapper forwards the clicked view to the caller's listener with no null check, so a
     * listener must be non-null if its button can be tapped.
     */
    public void dialogEvent(final View.OnClickListener mCancel, final View.OnClickListener mOK) {
        this.mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCancel.onClick(v);
            }
        });
        this.mBtnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOK.onClick(v);
            }
        });
    }

    /**
     * Cancels through Dialog.cancel first, then starts the out animation, whose end posts another
     * cancel.
     */
    public void dilogCancel() {
        super.cancel();
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_alert_select_dialog);
        // android.R.id.content is the frame holding the inflated layout; it is both the view
        // widened here and the view animated out.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams lp = mDialogView.getLayoutParams();

        //设置对话框的宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The display's full pixel width becomes the width of the content view.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        mDialogView.setLayoutParams(lp);
        this.mDialogRoot = (RelativeLayout)findViewById(R.id.searchbox_alert_dialog);
        this.mBtnCancel = (TextView)findViewById(R.id.bd_im_dialog_cancel);
        this.mBtnEnsure = (TextView)findViewById(R.id.bd_im_dialog_ensure);

        mTitle = (TextView)findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView)findViewById(R.id.bd_im_dialog_content);

        mSpaceLine2 = findViewById(R.id.bd_im_dialog_divider2);
        mSpaceLine3 = findViewById(R.id.bd_im_dialog_divider3);
        mSpaceLine4 = findViewById(R.id.bd_im_dialog_divider4);
        // A null or empty string leaves the layout's default text in place.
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
}
