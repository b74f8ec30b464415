/*
 * Horizontal floating prompt that shows the streamer's round avatar and live name with a follow
 * button, and slides its content up into place when shown. initView inflates the layout and makes
 * a root tap dismiss the dialog. It also styles the avatar and the follow button per host app,
 * keeps the button label in the inherited mConfirmText, and swaps in the synced tip text when one
 * is set. init adds a dismiss listener that stops the avatar load, so every dismissal ends a
 * pending load. show(avatar, liveName) restarts the avatar load, sets the name, starts the enter
 * animation and shows the dialog.
 */
package com.baidu.tieba.ala.liveroom.guidefollow;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.data.GuideFollowConfig;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.view.HeadImageView;

public class GuideHorFollowFloatDialog extends BaseGuideFollowFloatDialog {
    private HeadImageView mAvatarImageView;
    private TextView mLiveName;
    private View mRootLayout;
    private TextView mTipTextView;

    public GuideHorFollowFloatDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * super.init() runs before the dismiss listener is attached, so the base setup is complete
     * first.
     */
    @Override // com.baidu.tieba.ala.liveroom.guidefollow.BaseGuideFollowFloatDialog
    public void init() {
        super.init();
        setListener();
    }

    @Override // com.baidu.tieba.ala.liveroom.guidefollow.BaseGuideFollowFloatDialog
    public void initView() {
        setContentView(R.layout.ala_hor_guide_follow_float);
        this.mRootLayout = findViewById(R.id.layout_root);
        this.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                GuideHorFollowFloatDialog.this.dismiss();
            }
        });
        this.mTipTextView = (TextView) findViewById(R.id.tv_guide_folllow_tip);
        this.mLiveName = (TextView) findViewById(R.id.ala_live_name);
        this.mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
        if (TbadkCoreApplication.getInst().isHaokan()) {
            this.mAvatarImageView.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
            this.mAvatarImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
        } else {
            this.mAvatarImageView.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def);
            this.mAvatarImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def);
        }
        this.mAvatarImageView.setIsRound(true);
        this.mAvatarImageView.setAutoChangeStyle(false);
        // Border width comes from a dimension resource, while the color is a fixed int literal
        // rather than a color resource.
        this.mAvatarImageView.setBorderWidth(BdUtilHelper.getDimens(getContext(), R.dimen.sdk_ds4));
        this.mAvatarImageView.setBorderColor(872415231);
        this.mAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        // The checks are tried in order and the first true one wins, so a host for which both
        // checks hold gets the first drawable.
        if (TbadkCoreApplication.getInst().isHaokan()) {
            confirmTextView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_16_selector_hk);
        } else if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            confirmTextView.setBackgroundResource(R.drawable.ala_live_room_follow_btn_radius_16_selector_bd);
        } else {
            confirmTextView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_16_selector);
        }
        // Only the follow tap is forwarded. The dialog is not dismissed here, and nothing happens
        // without a callback.
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (GuideHorFollowFloatDialog.this.mCallback != null) {
                    GuideHorFollowFloatDialog.this.mCallback.onConfirm();
                }
            }
        });
        // The label is read once, right after inflation, so later changes to the button text do
        // not reach mConfirmText.
        this.mConfirmText = confirmTextView.getText().toString();
        initTipText();
    }

    @Override // com.baidu.tieba.ala.liveroom.guidefollow.BaseGuideFollowFloatDialog
    public void show(String avatar, String liveName) {
        stopImgLoad();
        this.mAvatarImageView.startLoad(avatar, 25, false, false);
        this.mLiveName.setText(liveName);
        // The enter animation is attached to the root layout before the dialog is shown.
        startEnterAnim();
        show();
    }

    /**
     * Keeps the layout's default tip when the sync data, its guide-follow config or the configured
     * text is missing. For example, guideFollowFloatText "" keeps the default, while any non-empty
     * string replaces it.
     */
    private void initTipText() {
        if (AlaSyncSettings.getInstance().mSyncData == null) {
            return;
        }
        GuideFollowConfig config = AlaSyncSettings.getInstance().mSyncData.mGuideFollowConfig;
        if (config == null) {
            return;
        }
        if (!TextUtils.isEmpty(config.guideFollowFloatText)) {
            this.mTipTextView.setText(config.guideFollowFloatText);
        }
    }

    private void setListener() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialog) {
                GuideHorFollowFloatDialog.this.stopImgLoad();
            }
        });
    }

    /**
     * Type 1 is Animation.RELATIVE_TO_SELF, so Y moves from 1.0 (one full root height below) to
     * 0.0 (the laid-out position) over 400 ms at constant speed, and X stays at 0.
     */
    private void startEnterAnim() {
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        animation.setDuration(400L);
        animation.setInterpolator(new LinearInterpolator());
        this.mRootLayout.startAnimation(animation);
    }

    /**
     * Null-safe because the dismiss listener may run whether or not the avatar view was found.
     */
    private void stopImgLoad() {
        if (this.mAvatarImageView != null) {
            this.mAvatarImageView.stopLoad();
        }
    }
}
