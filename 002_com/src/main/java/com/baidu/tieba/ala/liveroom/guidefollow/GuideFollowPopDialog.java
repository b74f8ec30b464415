/*
 * Shows a centered, cancelable pop-up with a round avatar and confirm and cancel buttons. Button
 * taps are reported through a Callback, while a tap on the root layout only dismisses the dialog.
 * The constructor first sets up the window (cancel rules, gravity, background, zero padding and
 * width), then inflates the layout and routes the root and both buttons to one click handler.
 * show(String) stops any earlier avatar load, starts loading the new URL and shows the dialog, and
 * getConfirmText reads the confirm button's current label.
 */
package com.baidu.tieba.ala.liveroom.guidefollow;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.core.view.HeadImageView;

public class GuideFollowPopDialog extends Dialog implements View.OnClickListener {
    private HeadImageView mAvatarImageView;
    /**
     * Optional listener. While it is null, confirm and cancel taps are ignored, but a root tap
     * still dismisses.
     */
    private Callback mCallback;
    private TextView mCancelTextView;
    private TextView mConfirmTextView;
    private View mRootLayout;

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

    public GuideFollowPopDialog(@NonNull Context context) {
        super(context, R.style.sdk_dialog_window);
        init();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Stopping first means a load begun by an earlier show() is stopped before the new URL starts
     * loading.
     */
    public void show(String avatarUrl) {
        stopImgLoad();
        this.mAvatarImageView.startLoad(avatarUrl, 25, false, false);
        show();
    }

    public String getConfirmText() {
        return this.mConfirmTextView.getText().toString();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The root check comes before the callback check so dismissing works without a callback.
        // Confirm and cancel only forward to the callback and never dismiss the dialog here.
        if (view == this.mRootLayout) {
            dismiss();
        } else if (this.mCallback == null) {
        } else {
            if (view == this.mConfirmTextView) {
                this.mCallback.onConfirm();
            } else if (view == this.mCancelTextView) {
                this.mCallback.onCancel();
            }
        }
    }

    /**
     * Window setup runs before the content view is inflated, and the view fields stay null until
     * initView returns.
     */
    private void init() {
        initWindow();
        initView();
    }

    private void initWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(17);
        window.setBackgroundDrawableResource(17170445);
        window.getDecorView().setPadding(0, 0, 0, 0);
        setupDialogSize();
    }

    /**
     * Public, so it can be run again. Each call re-reads the default display metrics and changes
     * only the window width. For example, metrics of 1080 x 2340 give a width of 2340 when the
     * orientation helper returns 2, and 1080 otherwise.
     */
    public void setupDialogSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService("window");
        if (wm == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (UtilHelper.getRealScreenOrientation(getContext()) == 2) {
            lp.width = dm.heightPixels;
        } else {
            lp.width = dm.widthPixels;
        }
        getWindow().setAttributes(lp);
    }

    private void initView() {
        setContentView(R.layout.ala_guide_follow_pop);
        this.mRootLayout = findViewById(R.id.layout_root);
        this.mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
        // The host-app check picks one drawable, and it serves as both the placeholder and the
        // image shown after a failed load.
        if (TbadkCoreApplication.getInst().isHaokan()) {
            this.mAvatarImageView.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
            this.mAvatarImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
        } else {
            this.mAvatarImageView.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def);
            this.mAvatarImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def);
        }
        this.mAvatarImageView.setIsRound(true);
        this.mAvatarImageView.setAutoChangeStyle(false);
        this.mAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mAvatarImageView.setBorderWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.sdk_ds4));
        this.mAvatarImageView.setBorderColor(getContext().getResources().getColor(R.color.sdk_cp_cont_g));
        this.mConfirmTextView = (TextView) findViewById(R.id.tv_confirm);
        this.mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
        // Only the confirm button gets this state-dependent color list. The cancel button keeps
        // whatever color the layout gives it.
        ColorStateList textColorStateList = null;
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            textColorStateList = getContext().getResources().getColorStateList(R.drawable.ala_live_custom_dialog_btn_text_color_s_shoubai);
        } else {
            textColorStateList = getContext().getResources().getColorStateList(R.drawable.ala_live_custom_dialog_btn_text_color_s);
        }
        this.mConfirmTextView.setTextColor(textColorStateList);
        this.mRootLayout.setOnClickListener(this);
        this.mConfirmTextView.setOnClickListener(this);
        this.mCancelTextView.setOnClickListener(this);
    }

    /**
     * Guards against a null avatar view, so stopping is a no-op if the view was never found.
     */
    private void stopImgLoad() {
        if (this.mAvatarImageView != null) {
            this.mAvatarImageView.stopLoad();
        }
    }
}
