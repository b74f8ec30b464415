/*
 * Controls a subscribe tip banner that already lives inside the given root view; it only toggles
 * the banner's visibility and opens no window of its own. The tip text depends on mCurShowTip.
 * show makes the banner visible and, when a listener is given, wires the subscribe button to
 * SubscribeManager's public-account or user subscription according to mCurShowTip. The close icon
 * dismisses the banner with an animation, stores the close time in preferences and logs a
 * statistics event. mShowAction tracks visibility for isDialogShowing.
 */
package com.baidu.sumeru.implugin.ui.material.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.stat.ImStatistics;
import com.baidu.sumeru.implugin.subscribe.SubscribeManager;
import com.baidu.sumeru.implugin.util.TimeUtil;
import com.baidu.sumeru.implugin.util.pref.PrefKeys;
import com.baidu.sumeru.implugin.util.pref.PrefUtils;

/**
 * 添加关注提示的dialog
 * 显示类型: 1 = 公共帐号, 0 = 用户
 */
public class SubscribeTipDialog {
	private LinearLayout mSubscribeLayout;
	private View mRootView;
	private Context mContext;
	private boolean mShowAction = false;
	private Button mSubscribeButton;
	private ImageView mSubscribeImg;
	private TextView mSubscribeText;
	/**
	 * Delay in ms between starting the exit animation and hiding the banner.
	 */
	private int mDismissTime = 300;
	/**
	 * Tip type: 1 for a public account, 0 for a user; other values set no text, save no close time
	 * and leave the subscribe button without an action.
	 */
	private int mCurShowTip = 1;

	/**
	 * User whose close time is recorded when mCurShowTip is 0.
	 */
	private long mUserId = -1;
	private LinearLayout mContentBg;
	private View mSpaceLine;

	/**
	 * 初始化
	 */
	public SubscribeTipDialog(Context c, View rootView, int showTip,
			long userId) {
		// Only the application context is kept; it serves strings, preferences, animations and
		// statistics.
		this.mContext = c.getApplicationContext();
		this.mRootView = rootView;
		mCurShowTip = showTip;
		mUserId = userId;
		setRootView();
	}

	private void setRootView() {
		mSubscribeLayout = (LinearLayout) mRootView
				.findViewById(R.id.bd_im_subscribe_dialog_ll);
		mSubscribeButton = (Button) mRootView
				.findViewById(R.id.subscribe_button);
		mContentBg = (LinearLayout) mRootView.findViewById(R.id.subscribe_text_root);
		mSubscribeText = (TextView) mRootView.findViewById(R.id.subscribe_text);
		mSpaceLine = mRootView.findViewById(R.id.subscribe_space_line);
		mSubscribeImg = (ImageView) mRootView
				.findViewById(R.id.subscribe_close);
		mSubscribeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The close-time key depends on the type: public accounts use the prefix plus
				// ChatInfo.mPaid and ChatInfo.mMyUK, and users use the prefix plus mUserId.
				dismiss();
				if (mCurShowTip == 1) {
					PrefUtils.setPrefLong(mContext,
							PrefKeys.KEY_PA_CLICK_PREFIX + ChatInfo.mPaid + ChatInfo.mMyUK,
							System.currentTimeMillis());
				} else if (mCurShowTip == 0) {
					PrefUtils.setPrefLong(mContext,
							PrefKeys.KEY_USER_CLICK_PREFIX + mUserId,
							System.currentTimeMillis());
				}
				ImStatistics.getInstance(mContext.getApplicationContext()).add(
						"416", "subscribe_close"); // 关注统计
			}
		});

		if(mCurShowTip == 1){
			mSubscribeText.setText(mContext.getString(R.string.bd_im_subscribe_tip_text));
		}else if(mCurShowTip == 0){
			mSubscribeText.setText(mContext.getString(R.string.bd_im_game_user_sub_tip));
		}
	}

	/**
	 * 作用于公共帐号。添加关注按钮触发。并弹出对话框。
	 *
	 * @param type
	 *            --当前被关注账户的类型(公共帐号or用户)
	 * @param thirdId
	 *            --当前被关注账户的Id（公共帐号or用户——id）
	 */
	public void show(final String type, final long thirdId,
			final IIsSubscribedListener listener) {
		// 更新关注标志文本:弹出框
		if (mSubscribeLayout != null
				&& mSubscribeLayout.getVisibility() != View.VISIBLE) {
			mSubscribeLayout.setVisibility(View.VISIBLE);
		}

		// Each show call replaces the click handler, which captures type, thirdId and listener;
		// without a listener, the button is made non-clickable.
		if (listener != null) {
			mSubscribeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mCurShowTip == 1) {
						SubscribeManager.getInstance(mContext).addSubscribe(
								type, thirdId, listener);
					}else if(mCurShowTip == 0){
						SubscribeManager.getInstance(mContext).addUserSubscribe(
								type, thirdId, listener);
					}
					ImStatistics.getInstance(mContext).add("416",
							"subscribe_click"); // 关注统计
				}
			});
		} else
			mSubscribeButton.setClickable(false);

		mShowAction = true;

	}

	public void dismiss() {
		// The Handler uses the calling thread's looper; the banner is hidden mDismissTime ms after
		// the animation starts.
		Handler handler = new Handler();
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.yinbo_im_dimiss_tip);
		mSubscribeLayout.startAnimation(animation);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissPopup();
			}
		}, mDismissTime);
	}

	/**
	 * Hides the banner at once, without an animation.
	 */
	public void dismissImmediate() {
		dismissPopup();
	}

	/**
	 * 消失Popup
	 */
	private void dismissPopup() {
		// The banner is hidden only if it is marked as shown, and the flag is cleared either way,
		// so a second call does nothing.
		if (mShowAction) {
			mSubscribeLayout.setVisibility(View.GONE);
		}

		mShowAction = false;
	}

	public boolean isDialogShowing() {
		return mShowAction;
	}

	public int getCurShowTip() {
		return mCurShowTip;
	}

	/**
	 * Switches to a compact style: wrap-content width, different text and background, a 7 dp
	 * downward shift, no divider line, a 28 dp content height, 11 dp text and a 46x20 dp button
	 * with a 25 dp left margin. Passing false changes nothing, so the default style is not
	 * restored.
	 */
	public void applyUserDynamicStyle(boolean enable) {
		if(enable){
			mSubscribeLayout.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
			mSubscribeText.setText(R.string.yinbo_im_user_dynamic);
			mSubscribeLayout.setTranslationY(UnitUtils.dip2pix(mContext, 7));
			mSpaceLine.setVisibility(View.GONE);
			mSubscribeLayout.setBackgroundResource(R.drawable.yinbo_im_subscribe_dialog_bg_alt);
			mContentBg.setBackgroundColor(0);
			mContentBg.getLayoutParams().height = TimeUtil.dip2px(mContext,28);
			mSubscribeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
			// The new params copy the button's current ones before the size and margins are
			// overwritten.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mSubscribeButton.getLayoutParams());
			param.width = TimeUtil.dip2px(mContext,46); // dp
			param.height = TimeUtil.dip2px(mContext,20); // dp
			param.rightMargin = 0;
			param.leftMargin = TimeUtil.dip2px(mContext,25); // dp
			param.gravity = Gravity.CENTER;
			mSubscribeButton.setLayoutParams(param);
		}
	}
}
