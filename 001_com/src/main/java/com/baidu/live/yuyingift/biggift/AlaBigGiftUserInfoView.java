/*
 * Shows who sent a big gift, with a round avatar, the user name and the gift name, and opens that
 * sender's person card when tapped. setData stores the gift data that the click handler later
 * reads, so a tap before the first non-null setData does nothing. showUserInfoAnim and
 * hideUserInfoAnim fade the view in or out over 500 ms, with a fresh animation on each call.
 * locate positions the view through margins in a RelativeLayout parent, and end or onDestroy set
 * it GONE and clear any held fade.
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

public class AlaBigGiftUserInfoView extends RelativeLayout {
    /**
     * Holds the last data passed to setData. jumpToUserInfoActivity reads it to fill the person
     * card.
     */
    private AlaShowGiftData currentGiftData;
    private RelativeLayout mSenderUserInfo;
    public HeadImageView senderAvatar;
    public TextView tvUserName;
    public TextView tvGiftName;

    public AlaBigGiftUserInfoView(Context context) {
        super(context);
        init(context);
    }

    public AlaBigGiftUserInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public AlaBigGiftUserInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing a root without an attach flag attaches the inflated children to this view, so
        // the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.popup_user_info_layout, this);
        mSenderUserInfo = (RelativeLayout) findViewById(R.id.sender_user_info);
        senderAvatar = (HeadImageView) findViewById(R.id.sender_avatar);
        senderAvatar.setIsRound(true);
        senderAvatar.setAutoChangeStyle(false);
        senderAvatar.setDefaultBgResource(R.drawable.sdk_default_avatar);
        tvUserName = (TextView) findViewById(R.id.sender_name);
        tvGiftName = (TextView) findViewById(R.id.gift_name);

        // The listener is set on this view itself, not on one of its children.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToUserInfoActivity();
            }
        });
    }

    private void jumpToUserInfoActivity() {
        if (currentGiftData == null) {
            return;
        }

        // Every argument comes from currentGiftData except the fixed 0L and empty string. userName
        // is passed twice.
        YuyinAlaPersonCardActivityConfig personCardActivityConfig = new YuyinAlaPersonCardActivityConfig(getContext(),
                String.valueOf(currentGiftData.userId),
                currentGiftData.userName,
                currentGiftData.portrait,
                currentGiftData.sex,
                currentGiftData.levelValue,
                currentGiftData.location,
                currentGiftData.description,
                0L, currentGiftData.fansCount,
                currentGiftData.followCount,
                currentGiftData.userStatus,
                currentGiftData.liveId,
                currentGiftData.groupId,
                currentGiftData.isLiveHost,
                currentGiftData.liveOwnerUid,
                currentGiftData.appId,
                currentGiftData.userName,
                "");

        // Opens the sender's person card
        MessageManager.getInstance().sendMessage(new CustomMessage(2002001,
                personCardActivityConfig));
    }

    private void updateGiftUserName(String userName) {
        // The tag is refreshed with the current time on every call, even when the name is empty
        // and the text is left unchanged.
        tvUserName.setTag(System.currentTimeMillis());
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }
    }

    public void end() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public void hideUserInfoAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.startAnimation(alphaAnimation);
    }

    public void locate(int left, int top) {
        locate(left, top, 0, 0);
    }

    /**
     * Precondition: the view must already sit in a RelativeLayout, so that getLayoutParams returns
     * RelativeLayout params. Passing them back through setLayoutParams applies the new margins.
     * Example: locate(40, 100) sets left 40 and top 100 and zeroes right and bottom.
     */
    public void locate(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams lp = (LayoutParams) this.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        this.setLayoutParams(lp);
    }

    public void onDestroy() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    /**
     * A null argument returns early and keeps the previous data and views. A null portrait or gift
     * item leaves that view as it was.
     */
    public void setData(AlaShowGiftData data) {
        if (data == null) {
            return;
        }
        currentGiftData = data;
        if (data.portrait != null) {
            senderAvatar.startLoad(data.portrait, 12, false);
        }
        updateGiftUserName(data.userName);
        if (data.giftItem != null) {
            tvGiftName.setText(data.giftItem.getGift_name());
        }

    }

    /**
     * Only the inner sender block's left margin changes. If that block has no params, nothing is
     * changed.
     */
    public void setSenderUserInfoMarginLeftZero() {
        RelativeLayout.LayoutParams lp = (LayoutParams) mSenderUserInfo.getLayoutParams();
        if (lp != null) {
            lp.leftMargin = 0;
            mSenderUserInfo.setLayoutParams(lp);
        }
    }

    public void showUserInfoAnim() {
        setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.startAnimation(alphaAnimation);
    }

}
