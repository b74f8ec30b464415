/*
 * A confirmation dialog shown before a live video chat, with a round avatar, a title, content text
 * and an agreement tip whose bracketed part opens a web page. The constructor builds the views,
 * then shows the window and sizes it by screen orientation, then registers the dismiss listener,
 * so the dialog is already on screen once constructed. show(String) loads the avatar, plays a
 * slide-in animation and shows it again. Tapping outside the card or on confirm dismisses it, and
 * every dismissal stops the avatar load and notifies the callback. The text setters return this so
 * calls can be chained.
 */
package com.baidu.live.videochat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.browser.BrowserHelper;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.core.view.HeadImageView;

public class LiveVideoPrepareDialog extends Dialog implements ILiveVideoPrepareDialog {
    private LinearLayout layoutContainer;
    private RelativeLayout layoutRoot;

    private HeadImageView mAvatarImageView;
    private ILiveVideoPrepareDialog.Callback mCallback;
    private TextView tvConfirm;
    private TextView tvLiveVideoChatPrepareContent;
    private TextView tvLiveVideoChatPrepareTip;
    private TextView tvLiveVideoChatPrepareTitle;

    /**
     * Order matters: initWindow calls show() and changes layoutContainer, so initView must have
     * run first; the dismiss listener is only registered after that first show.
     */
    public LiveVideoPrepareDialog(@NonNull Context context) {
        super(context, R.style.sdk_Transparent);
        initView();
        initWindow();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.sdk_live_video_chat_prepare_dialog);
        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        layoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        tvLiveVideoChatPrepareTitle = (TextView) findViewById(R.id.tv_live_video_chat_prepare_title);
        tvLiveVideoChatPrepareContent = (TextView) findViewById(R.id.tv_live_video_chat_prepare_content);
        tvLiveVideoChatPrepareTip = (TextView) findViewById(R.id.tv_live_video_chat_prepare_tip);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
        // The root fills the window around the card, so a tap on the empty area dismisses the
        // dialog.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consume clicks so they do not reach the root and dismiss the dialog
            }
        });

        mAvatarImageView.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def);
        mAvatarImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def);
        mAvatarImageView.setIsRound(true);
        mAvatarImageView.setAutoChangeStyle(false);
        mAvatarImageView.setBorderWidth(BdUtilHelper.getDimens(getContext(), R.dimen.sdk_ds4));
        mAvatarImageView.setBorderColor(0xFFF3F3F3);
        mAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tip text is built here once; a later setPrepareTipText call replaces it.
        updateAgreementText();
        tvConfirm.setBackgroundResource(R.drawable.live_video_chat_round_btn_bg_radius_20_n);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first also triggers the dismiss listener, so a confirm reaches the
                // callback through both onConfirm and onDismissed.
                dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
            }
        });
    }

    /**
     * Builds the agreement tip from synced settings, falling back to two local strings joined when
     * the synced text is null or empty. If the text holds both 《 and 》, the part from the first 《
     * through the first 》 becomes a colored, clickable link. For "Read 《Terms》", 《 is at index 5
     * and 》 at 11, so both spans cover 5 to 12, the end being exclusive, and the closing mark is
     * included.
     */
    private void updateAgreementText() {
        String text = "";
        if (AlaSyncSettings.getInstance().mLiveSyncData.zhiboServiceAgreementData != null) {
            text = AlaSyncSettings.getInstance().mLiveSyncData.zhiboServiceAgreementData.agreement;
        }
        if (TextUtils.isEmpty(text)) {
            text = getContext().getResources().getString(R.string.live_video_chat_prepare_dialog_tip_text)
                + getContext().getResources().getString(R.string.live_agreement_text);
        }
        // Stays empty only if both fallback strings are empty, in which case the view keeps its
        // layout text.
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            if (text.contains("《") && text.contains("》")) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the link color from the foreground span but drops the default
                        // underline.
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // The link is read at click time, so it follows the current settings; with
                        // no agreement data the tap does nothing.
                        if (AlaSyncSettings.getInstance().mLiveSyncData.zhiboServiceAgreementData != null) {
                            BrowserHelper.startInternalWebActivity(TbadkCoreApplication
                                .getInst(), AlaSyncSettings.getInstance().mLiveSyncData.zhiboServiceAgreementData.link);
                        }
                    }
                }, text.indexOf("《"), text.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources()
                    .getColor(R.color.video_chat_text_color)), text.indexOf("《"), text.indexOf("》") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
            tvLiveVideoChatPrepareTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvLiveVideoChatPrepareTip.setText(spannableString);
        }
    }

    private void initWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The dialog is shown before its window attributes are changed; the early returns below
        // leave the window with its default size.
        show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // In this branch the window width is taken from the display height, the window is centered
        // and the card is centered with a top margin; otherwise it spans the display width and
        // sits at the bottom.
        if (UtilHelper.getRealScreenOrientation(getContext()) == 2) {
            attributes.width = displayMetrics.heightPixels;
            window.setGravity(Gravity.CENTER);
            layoutContainer.setBackgroundResource(R.drawable.live_video_chat_header_bg);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rl.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.sdk_ds80);
            layoutContainer.setLayoutParams(rl);
        } else {
            attributes.width = displayMetrics.widthPixels;
            window.setGravity(Gravity.BOTTOM);
            layoutContainer.setBackgroundResource(R.drawable.live_video_chat_header_bg);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutContainer.setLayoutParams(rl);
        }
        // Width and gravity changes on the attributes copy only take effect once written back
        // here.
        window.setAttributes(attributes);
    }

    private void setListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, whether from the root tap, confirm, back key or outside
                // touch.
                stopImgLoad();
                if (mCallback != null) {
                    mCallback.onDismissed();
                }
            }
        });
    }

    private void startEnterAnim() {
        // Moves the root from one own height below its place up to its place, so the content
        // slides up from the bottom over 400 ms at constant speed.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400L);
        animation.setInterpolator(new LinearInterpolator());
        layoutRoot.startAnimation(animation);
    }

    private void stopImgLoad() {
        if (mAvatarImageView != null) {
            mAvatarImageView.stopLoad();
        }
    }

    @Override
    public void show(String mAvatarUrl) {
        // Any avatar load still running from an earlier call is stopped before the new URL is
        // loaded.
        stopImgLoad();
        mAvatarImageView.startLoad(mAvatarUrl, 25, false, false);
        // The animation is started before show(); the dialog is already showing from the
        // constructor unless it was dismissed since.
        startEnterAnim();
        show();
    }

    @Override
    public LiveVideoPrepareDialog setPrepareTitle(CharSequence str) {
        if (tvLiveVideoChatPrepareTitle != null) {
            tvLiveVideoChatPrepareTitle.setText(str);
        }
        return this;
    }

    @Override
    public LiveVideoPrepareDialog setPrepareContentText(CharSequence content) {
        if (tvLiveVideoChatPrepareContent != null) {
            tvLiveVideoChatPrepareContent.setText(content);
        }
        return this;
    }

    @Override
    public LiveVideoPrepareDialog setPrepareTipText(CharSequence tip) {
        if (tvLiveVideoChatPrepareTip != null) {
            tvLiveVideoChatPrepareTip.setText(tip);
        }
        return this;
    }

    @Override
    public void setCallback(Callback callback) {
        // May be null; each use checks for null before calling.
        mCallback = callback;
    }
}
