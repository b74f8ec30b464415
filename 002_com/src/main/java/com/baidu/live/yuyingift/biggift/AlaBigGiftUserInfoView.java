/*
 * Renders the sender's round avatar, name and gift name for a big-gift effect in a RelativeLayout
 * inflated from popup_user_info_layout, and opens the sender's person card when the view is
 * tapped. setData stores the gift data that the click handler reads later, so a tap before the
 * first non-null setData does nothing. locate positions the view through its margins. The show and
 * hide methods fade it over 500 ms, while end and onDestroy make it GONE at once.
 */
package com.baidu.live.yuyingift.biggift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaPersonCardActivityConfig;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

/**
 * 大礼物效果动画---用户信息
 */

public class AlaBigGiftUserInfoView extends RelativeLayout {
    private RelativeLayout mSenderUserInfo;
    public HeadImageView senderAvatar;
    public TextView tvUserName;
    public TextView tvGiftName;
    private AlaShowGiftData currentGiftData;

    /**
     * 大礼物动画的用户信息，包含：
     * 发送者名、礼物名
     * 用户头像
     */
    public AlaBigGiftUserInfoView(Context context) {
        super(context);
        init(context);
    }

    public AlaBigGiftUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlaBigGiftUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The listener is set on the whole view, so a tap anywhere inside it opens the person card.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.popup_user_info_layout, this);
        mSenderUserInfo = (RelativeLayout) findViewById(R.id.sender_user_info);
        senderAvatar = (HeadImageView) findViewById(R.id.sender_avatar);
        senderAvatar.setIsRound(true);
        senderAvatar.setAutoChangeStyle(false);
        senderAvatar.setDefaultBgResource(R.drawable.sdk_default_avatar);
        tvUserName = (TextView) findViewById(R.id.sender_name);
        tvGiftName = (TextView) findViewById(R.id.gift_name);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUserInfoActivity();
            }
        });
    }

    /**
     * Packs the stored gift data into a YuyinAlaPersonCardActivityConfig and sends it as a
     * CustomMessage with id 2002001. userName is passed in two positions, and the 0L after
     * description and the trailing empty string are fixed values.
     */
    private void jumpToUserInfoActivity() {
        if (currentGiftData ==null){
            return;
        }
        YuyinAlaPersonCardActivityConfig yuyinAlaPersonCardActivityConfig = new YuyinAlaPersonCardActivityConfig(getContext(),
                String.valueOf(currentGiftData.userId),
                currentGiftData.userName,
                currentGiftData.portrait,
                currentGiftData.sex,
                currentGiftData.levelValue,
                currentGiftData.location,
                currentGiftData.description,
                0L,
                currentGiftData.fansCount,
                currentGiftData.followCount,
                currentGiftData.userStatus,
                currentGiftData.liveId,
                currentGiftData.groupId,
                currentGiftData.isLiveHost,
                currentGiftData.liveOwnerUid,
                currentGiftData.appId,
                currentGiftData.userName,
                "");
        CustomMessage customMessage = new CustomMessage(2002001, yuyinAlaPersonCardActivityConfig);
        MessageManager.getInstance().sendMessage(customMessage);
    }

    public void setData(AlaShowGiftData giftShowInfo) {
        if (giftShowInfo == null) {
            return;
        }
        // The data is stored before the per-field checks, so the next tap uses this gift even if
        // some of its fields are empty.
        currentGiftData=giftShowInfo;
        if (giftShowInfo.portrait != null) {
            senderAvatar.startLoad(giftShowInfo.portrait, 12, false);
        }
        updateGiftUserName(giftShowInfo.userName);
        if (giftShowInfo.giftItem != null) {
            tvGiftName.setText(giftShowInfo.giftItem.getGift_name());
        }
    }
    private void updateGiftUserName(String giftUserName) {
        // The tag is stamped with the current time on every call, even when the name is empty and
        // the text stays unchanged.
        tvUserName.setTag(System.currentTimeMillis());
        // 设定用户名
        if (!TextUtils.isEmpty(giftUserName)) {
            tvUserName.setText(giftUserName);
        }
    }

    /**
     * x and y become the left and top margins; the right and bottom margins are set to 0.
     */
    public void locate(int x, int y) {
        locate(x, y, 0, 0);
    }

    public void locate(int left, int top, int right, int bottom) {
        // The layout params must already exist and be RelativeLayout.LayoutParams. A view without
        // params, or one whose params are of another type, makes this line throw.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }

    /**
     * 把发送者信息的左边距设置为0
     */
    public void setSenderUserInfoMarginLeftZero(){
        // When the child has no layout params, nothing changes.
        LayoutParams layoutParams = (LayoutParams) mSenderUserInfo.getLayoutParams();
        if(layoutParams!=null) {
            layoutParams.leftMargin = 0;
            mSenderUserInfo.setLayoutParams(layoutParams);
        }
    }
    /**
     * A new animation is created on each call rather than cached, so repeated calls each restart
     * the fade from zero alpha.
     */
    public void showUserInfoAnim() {
        setVisibility(View.VISIBLE);
        AlphaAnimation showUserInfo = new AlphaAnimation(0f, 1f);
        showUserInfo.setDuration(500);
        showUserInfo.setFillAfter(true);
        startAnimation(showUserInfo);
    }

    public void hideUserInfoAnim() {
        // Visibility is left VISIBLE. fillAfter keeps the view transparent after the fade until
        // end or onDestroy hides it.
        AlphaAnimation hideUserInfo = new AlphaAnimation(1f, 0f);
        hideUserInfo.setDuration(500);
        hideUserInfo.setFillAfter(true);
        startAnimation(hideUserInfo);
    }

    public void onDestroy() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public void end() {
        setVisibility(View.GONE);
        clearAnimation();
    }
}
