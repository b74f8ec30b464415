/*
 * Modal dialog with a title and a single ensure button; tapping the button cancels the dialog and
 * plays an exit animation on the content view. The exit animation is loaded in the constructor,
 * but its end listener uses mDialogView, which only onCreate sets, so the animation must not run
 * before the dialog is created. When the animation ends, the content is hidden and a second cancel
 * is posted to the view's queue.
 */
package com.baidu.sumeru.implugin.ui.material.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.material.anim.AnimationHelper;

public class MultiSelectDialog extends Dialog implements DialogInterface {

	private View mDialogView;
	private TextView mBtnEnsure;
	private AnimationSet mModalOutAnim;
	
	/**
	 * The back key cancels the dialog, but touches outside it do not.
	 */
	protected MultiSelectDialog(Context context) {
		super(context, R.style.NoTitleDialog);
		initAnimation();
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	
	/**
	 * Title and ensure text are only stored here; onCreate applies them, and an empty or null
	 * string leaves the layout's default text.
	 */
	public MultiSelectDialog(Context context, String mTitleString, String mEnsureString , String mContentString) {
		this(context);	
		this.mTitleString = mTitleString;
		this.mEnsureString = mEnsureString;
	}

	private TextView mTitle;		
	private String mTitleString;
	private String mEnsureString;

	private void initAnimation() {
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mDialogView.setVisibility(View.GONE);
				// Posted rather than called directly, so the cancel runs after the animation
				// callback has returned.
				mDialogView.post(new Runnable() {
					public void run() {
						MultiSelectDialog.super.cancel();
					}
				});
			}
		};

		mModalOutAnim = (AnimationSet) AnimationHelper.loadAnimation(
				getContext(), R.anim.yinbo_im_modal_out);
		mModalOutAnim.setAnimationListener(animationListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinbo_im_multi_select_dialog);
		
		mDialogView = getWindow().getDecorView().findViewById(
				android.R.id.content);
		
		// Stretches the content view to the width of the window's visible display frame.
		Rect rect = new Rect();
		mDialogView.getWindowVisibleDisplayFrame(rect);
		
		final int width = rect.width();
		ViewGroup.LayoutParams layoutParams = mDialogView.getLayoutParams();
		layoutParams.width = width;
		mDialogView.setLayoutParams(layoutParams);		
		
		
		mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);
		mBtnEnsure.setOnClickListener( new View.OnClickListener() {			
			public void onClick(View v) {
				dilogCancel();
			}
		});
		
		
		mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
		
		if (!TextUtils.isEmpty(mTitleString)) {
			mTitle.setText(mTitleString);
		}
		
		if (!TextUtils.isEmpty(mEnsureString)) {
			mBtnEnsure.setText(mEnsureString);
		}
	}
		
	/**
	 * Cancels the dialog and then plays the exit animation.
	 */
	public void dilogCancel() {		
			super.cancel();
			dismissWithAnimation(true);
	}
	
	private void dismissWithAnimation(boolean animation) {
		
		{
			mDialogView.startAnimation(mModalOutAnim);
		}
	}
}
