/*
 * Centred, undimmed loading dialog that touches outside cannot dismiss; it spins an image while it
 * has a window and can show a message.
 */
package com.baidu.sumeru.implugin.ui.material.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;

public class WaitDialog extends Dialog {


	private Animation mRotateRefresh;
	
	public WaitDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.yinbo_im_syncwaitdialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setDimAmount(0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, gained or lost, and each call builds a new rotation and
		// restarts it on the loading image.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// Rotates from 0 to 359 degrees around the image centre, once per 1500 ms, repeating
		// without end.
		mRotateRefresh = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		mRotateRefresh.setRepeatMode(Animation.INFINITE);
		mRotateRefresh.setRepeatCount(Animation.INFINITE);
		mRotateRefresh.setDuration(1500);
		imageView.startAnimation(mRotateRefresh);
	}
	
	/**
	 * Does nothing when the layout has no message view.
	 */
	public void setMessage(String message) {
		TextView msgTextView = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (msgTextView != null) {
			msgTextView.setText(message);
		}
	}

}
