/*
 * Vertical floating prompt that shows the streamer's round, borderless avatar and live name with a
 * follow button, and slides the content up when shown. initView inflates the layout and makes a
 * root tap dismiss the dialog. It also styles the avatar and per-host button background and stores
 * the button label in the inherited mConfirmText. init adds a dismiss listener that stops the
 * avatar load, so any dismissal ends a pending load. show(avatar, liveName) restarts the load,
 * sets the name, runs the enter animation and shows the dialog.
 */
package com.baidu.tieba.ala.liveroom.guidefollow;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.view.HeadImageView;

public class GuideVerFollowFloatDialog extends BaseGuideFollowFloatDialog {
    private HeadImageView mAvatarImageView;
    private TextView mLiveName;
    private View mRootLayout;
    private TextView mTipTextView;

    public GuideVerFollowFloatDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The base init runs first, and the dismiss listener is attached afterwards.
     */
    @Override // com.baidu.tieba.ala.liveroom.guidefollow.BaseGuideFollowFloatDialog
    public void init() {
        super.init();
        setListener();
    }

    @Override // com.baidu.tieba.ala.liveroom.guidefollow.BaseGuideFollowFloatDialog
    public void initView() {
        setContentView(R.layout.ala_ver_guide_follow_float);
        this.mRootLayout = findViewById(R.id.layout_root);
        this.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                GuideVerFollowFloatDialog.this.dismiss();
            }
        });
        this.mTipTextView = (TextView) findViewById(R.id.tv_guide_folllow_tip);
        this.mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
        this.mLiveName = (TextView) findViewById(R.id.ala_live_name);
        if (TbadkCoreApplication.getInst().isHaokan()) {
            this.mAvatarImageView.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
            this.mAvatarImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
        } else {
            this.mAvatarImageView.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def);
            this.mAvatarImageView.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def);
        }
        this.mAvatarImageView.setIsRound(true);
        this.mAvatarImageView.setAutoChangeStyle(false);
        // This avatar draws no border at all, so no border width or color is set.
        this.mAvatarImageView.setDrawBorder(false);
        this.mAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        // The checks are tried in order, so a host for which both are true gets the first
        // drawable.
        if (TbadkCoreApplication.getInst().isHaokan()) {
            confirmTextView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_16_selector_hk);
        } else if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            confirmTextView.setBackgroundResource(R.drawable.ala_live_room_follow_btn_radius_16_selector_bd);
        } else {
            confirmTextView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_16_selector);
        }
        // The follow tap is only forwarded to the callback. The dialog stays open here, and
        // nothing happens if no callback is set.
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (GuideVerFollowFloatDialog.this.mCallback != null) {
                    GuideVerFollowFloatDialog.this.mCallback.onConfirm();
                }
            }
        });
        // A one-time snapshot of the inflated label, taken right after inflation.
        this.mConfirmText = confirmTextView.getText().toString();
        initTipText();
    }

    @Override // com.baidu.tieba.ala.liveroom.guidefollow.BaseGuideFollowFloatDialog
    public void show(String avatar, String liveName) {
        // Stops a load from an earlier show() before requesting the new avatar URL.
        stopImgLoad();
        this.mAvatarImageView.startLoad(avatar, 25, false, false);
        this.mLiveName.setText(liveName);
        startEnterAnim();
        show();
    }

    private void initTipText() {
        if (AlaSyncSettings.getInstance().mSyncData == null) {
            return;
        }
        if (AlaSyncSettings.getInstance().mSyncData.mGuideFollowConfig == null) {
            return;
        }
    }

    private void setListener() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialog) {
                GuideVerFollowFloatDialog.this.stopImgLoad();
            }
        });
    }

    /**
     * Type 1 is Animation.RELATIVE_TO_SELF, so the root starts one full own height below its place
     * and moves linearly to offset 0 over 400 ms.
     */
    private void startEnterAnim() {
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        animation.setDuration(400L);
        animation.setInterpolator(new LinearInterpolator());
        this.mRootLayout.startAnimation(animation);
    }

    /**
     * Null-safe stop of the avatar load, used by both show and the dismiss listener.
     */
    private void stopImgLoad() {
        if (this.mAvatarImageView != null) {
            this.mAvatarImageView.stopLoad();
        }
    }
}
