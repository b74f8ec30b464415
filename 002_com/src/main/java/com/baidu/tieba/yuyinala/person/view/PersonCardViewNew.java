/*
 * Builds and drives the profile card overlay shown inside a voice live room. The constructor
 * inflates one layout, caches its child views and wires the click handlers. setData then fills the
 * card from a PersonUserData in a fixed order, and each step reads flags set by the steps before
 * it. Button taps either call back into the owning PersonCardActivity (follow, unfollow, report,
 * finish) or post framework messages through MessageManager to open chat, gift list or live room
 * screens. The fields isFollowUser, isCurUserCard and data are shared state: the click handlers
 * and changeOperation keep them in step with what the views show. onResume, onFinish and onDestroy
 * are driven by the activity and run the card's slide-in and slide-out animations.
 */
package com.baidu.tieba.yuyinala.person.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.lib.safe.JavaTypesHelper;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.atomdata.YuyinAlaGiftListActivityConfig;
import com.baidu.live.atomdata.YuyinAlaPrivateChatActivityConfig;
import com.baidu.live.data.AlaRelationData;
import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.data.PersonUserData;
import com.baidu.live.liveroom.panel.AlaLiveRoomPanelPageConfigData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AudioChatSetting;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.core.util.StringHelper;
import com.baidu.live.tbadk.core.util.ViewHelper;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.extrajump.ExtraJumpManager;
import com.baidu.live.tbadk.extrajump.interfaces.IExtraJump;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;
import com.baidu.live.tbadk.schemeability.ISchemeAbility;
import com.baidu.live.tbadk.schemeability.SchemeAbilityManager;
import com.baidu.live.tbadk.statics.AlaStaticItem;
import com.baidu.live.tbadk.statics.AlaStaticsManager;
import com.baidu.live.tbadk.statics.HKStaticManager;
import com.baidu.live.tbadk.statics.QMStaticManager;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.live.tbadk.widget.TbImageView;
import com.baidu.live.utils.AlaUtilHelper;
import com.baidu.live.wheat.WheatInfoController;
import com.baidu.tieba.yuyinala.person.PersonCardActivity;
import com.baidu.tieba.yuyinala.person.PersonReportDialog;

/**
 * Acts as the click listener for the bottom buttons and the manage button, and as a ViewPager page
 * listener whose callbacks do nothing.
 */
public class PersonCardViewNew implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private AlaMarkViewController mMarkViewController;
    private TextView manage;
    private long mAnchorId;
    /**
     * Personal page scheme taken from the user info; the avatar click opens it only on the
     * MobileBaidu build, and only when it is non-empty.
     */
    private String bdPersonalPage;
    private Animation mPageInAnimation;
    /**
     * Intent replayed by reEnterGiftCardPage when the card is dismissed by a tap outside it; while
     * it is null, dismissing reopens nothing.
     */
    private Intent reEnterGiftCardIntent;
    private PersonReportDialog.OnReportClickListener mReportClickListener;
    private ImageView mUserGenderImageView;
    private boolean isLand;
    private String otherParams;
    private TbImageView avatarDecorImageView;
    private TextView attentionNum;
    private ViewGroup avatarLayout;
    private LinearLayout bottomLayout;
    private HeadImageView charmRankAvatarView;
    private View charmRankLayout;
    private PersonUserData data;
    private TextView fansNum;
    /**
     * True when the card shows the logged-in account; set by setIdAndLocationDataAndConsume and
     * read later by setRelationData, so the order of calls in setData matters.
     */
    private boolean isCurUserCard;
    /**
     * Follow state as this view sees it; it decides whether the next follow-button tap follows or
     * unfollows, and changeOperation flips it.
     */
    private boolean isFollowUser;
    /**
     * Must be set before setData to take effect, since setData reads it to hide the whole bottom
     * button row.
     */
    private boolean isFromGuardClub;
    private boolean isHost;
    private boolean isLiveOwner;
    /**
     * Read only inside setData, so setNavLiveroomEnabled has to be called before data arrives.
     */
    private boolean isNavLiveroomEnabled;
    private Callback mCallback;
    private TextView mSendSingleMessage;
    private TextView navLiveroom;
    private View personCardLayout;
    private PersonReportDialog personReportDialog;
    private TextView replyUser;
    private TextView reportTextView;
    private TextView sendNum;
    private TextView tvAttention;
    /**
     * User id of the card's owner, or an empty string when user_info is missing; passed to the
     * personal center jump.
     */
    private String uid;
    private TextView userAddress;
    private TextView userDesc;
    private View userDivide;
    private View userDivide2;
    private TextView userId;
    private TextView userName;
    private HeadImageView userPortrait;
    private TextView userReceiveCharm;
    protected final PersonCardActivity activity;
    /**
     * Screen width in density-independent pixels, computed once in the constructor and used to
     * shrink the count text on narrow screens.
     */
    private int screenWidth;
    protected View mRootView;

    public interface Callback {
        void onAddTagClick();

        void onTopContributeClick();
    }

    private TextView sendNumUnit;
    private TextView fansNumUnit;
    private TextView attentionNumUnit;
    private long mLiveId;
    /**
     * Schedules the delayed entry animation; onFinish clears it and sets it to null, after which
     * onResume schedules nothing.
     */
    private Handler mHandler = new Handler();

    /**
     * Rebuilds the gift list screen from the saved intent and sends it as command 2002001 through
     * MessageManager; does nothing without a saved intent.
     */
    public void reEnterGiftCardPage() {
        if (this.reEnterGiftCardIntent != null) {
            YuyinAlaGiftListActivityConfig config = new YuyinAlaGiftListActivityConfig(this.activity);
            config.setIntent(this.reEnterGiftCardIntent);
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
        }
    }

    /**
     * Order matters here: the root view must exist before initView looks up children, and the mark
     * controller is given views that initView has already cached.
     */
    public PersonCardViewNew(final PersonCardActivity ctx, boolean isLand) {
        this.activity = ctx;
        this.isLand = isLand;
        // Divides the pixel width by density to get dp; for example, 1080 px at density 3.0 gives
        // 360, and 480 px at density 1.5 gives 320.
        this.screenWidth = (int) ((1.0f * ctx.getPageContext().getResources().getDisplayMetrics().widthPixels) / ctx.getPageContext().getResources().getDisplayMetrics().density);
        this.mRootView = inflateRootView(false);
        // A tap on the root that no child consumes counts as a dismissal: the gift list is
        // reopened if an intent was saved, and then the activity finishes.
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCardViewNew.this.reEnterGiftCardPage();
                ctx.finish();
            }
        });
        initView();
        initListener();
        this.mMarkViewController = new AlaMarkViewController(ctx, this.mRootView.findViewById(R.id.user_icon_layout), this.mRootView);
    }

    public void setCallback(Callback c) {
        this.mCallback = c;
    }

    /**
     * Looks up every child view once; the later setters dereference these fields without null
     * checks, so this must run before setData.
     */
    private void initView() {
        this.personCardLayout = this.mRootView.findViewById(R.id.person_card_layout);
        this.manage = (TextView) this.mRootView.findViewById(R.id.ala_user_manage);
        this.reportTextView = (TextView) this.mRootView.findViewById(R.id.report_text_view);
        this.userName = (TextView) this.mRootView.findViewById(R.id.user_name);
        this.fansNum = (TextView) this.mRootView.findViewById(R.id.fans_num);
        this.sendNum = (TextView) this.mRootView.findViewById(R.id.bean_num);
        this.fansNumUnit = (TextView) this.mRootView.findViewById(R.id.fans_num_unit);
        this.sendNumUnit = (TextView) this.mRootView.findViewById(R.id.bean_num_unit);
        this.attentionNumUnit = (TextView) this.mRootView.findViewById(R.id.attention_num_unit);
        this.userAddress = (TextView) this.mRootView.findViewById(R.id.user_location);
        this.attentionNum = (TextView) this.mRootView.findViewById(R.id.attention_num);
        this.userId = (TextView) this.mRootView.findViewById(R.id.user_id);
        this.userDesc = (TextView) this.mRootView.findViewById(R.id.user_desc);
        this.tvAttention = (TextView) this.mRootView.findViewById(R.id.btn_person_card_follow);
        this.userReceiveCharm = (TextView) this.mRootView.findViewById(R.id.user_receive_charm);
        this.bottomLayout = (LinearLayout) this.mRootView.findViewById(R.id.bottom_layout);
        this.userDivide = this.mRootView.findViewById(R.id.user_divide);
        this.userDivide2 = this.mRootView.findViewById(R.id.user_divide2);
        this.navLiveroom = (TextView) this.mRootView.findViewById(R.id.btn_person_card_nav_liveroom);
        this.mSendSingleMessage = (TextView) this.mRootView.findViewById(R.id.btn_person_single_message);
        this.replyUser = (TextView) this.mRootView.findViewById(R.id.btn_person_card_ate);
        this.mUserGenderImageView = (ImageView) this.mRootView.findViewById(R.id.user_sex);
        // The MobileBaidu build uses its own button backgrounds; every other build gets the yuyin
        // grey backgrounds.
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.navLiveroom.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray_bd);
            this.mSendSingleMessage.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray_bd);
            this.replyUser.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray_bd);
        } else {
            this.navLiveroom.setBackgroundResource(R.drawable.yuyin_ala_person_card_bottom_tab_text_bg_gray);
            this.mSendSingleMessage.setBackgroundResource(R.drawable.yuyin_ala_person_card_bottom_tab_text_bg_gray);
            this.replyUser.setBackgroundResource(R.drawable.yuyin_ala_person_card_bottom_tab_text_bg_gray);
        }
        this.avatarLayout = (ViewGroup) this.mRootView.findViewById(R.id.layout_avatar);
        this.userPortrait = (HeadImageView) this.mRootView.findViewById(R.id.user_portrait);
        if (TbadkCoreApplication.getInst().isHaokan()) {
            this.userPortrait.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
            this.userPortrait.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def_hk);
        } else {
            this.userPortrait.setDefaultResource(R.drawable.sdk_pic_mycenter_avatar_def);
            this.userPortrait.setDefaultErrorResource(R.drawable.sdk_pic_mycenter_avatar_def);
        }
        this.userPortrait.setIsRound(true);
        this.userPortrait.setAutoChangeStyle(false);
        this.userPortrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.userPortrait.setBorderWidth(BdUtilHelper.getDimens(this.activity.getPageContext().getPageActivity(), R.dimen.sdk_ds4));
        // -1 is 0xFFFFFFFF, an opaque white border around the round avatar.
        this.userPortrait.setBorderColor(-1);
        this.reportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCardViewNew.this.showReport();
            }
        });
        // Leaving the room is blocked while the current user is on the wheat or has a pending
        // application; each case shows a long toast instead.
        this.userPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current account id is converted with getEncryptionUserId before it is
                // compared, because that is the form isOnWheat is queried with.
                if (WheatInfoController.getInstance().isOnWheat(ExtraParamsManager.getEncryptionUserId(TbadkCoreApplication.getCurrentAccount()))) {
                    Toast.makeText(PersonCardViewNew.this.activity, PersonCardViewNew.this.activity.getString(R.string.yuyin_ala_person_isonwheat), 1).show();
                } else if (WheatInfoController.getInstance().isApplying()) {
                    Toast.makeText(PersonCardViewNew.this.activity, PersonCardViewNew.this.activity.getString(R.string.yuyin_ala_person_isapplying), 1).show();
                } else if (TbadkCoreApplication.getInst().isMobileBaidu()) {
                    if (!TextUtils.isEmpty(PersonCardViewNew.this.bdPersonalPage)) {
                        ISchemeAbility schemeAbility = SchemeAbilityManager.getInstance().buildSchemeAbility();
                        if (schemeAbility != null) {
                            schemeAbility.openScheme(PersonCardViewNew.this.bdPersonalPage);
                        }
                    }
                } else {
                    IExtraJump extraJump = ExtraJumpManager.getInstance().buildJumpExtra();
                    if (extraJump != null) {
                        extraJump.jumpToPersonalCenter(PersonCardViewNew.this.activity.getPageContext().getPageActivity(), PersonCardViewNew.this.uid);
                        // The call to muteOrUnmuteAudio(true) and the finish only happen when a
                        // jump handler exists; if buildJumpExtra returns null, the tap does
                        // nothing.
                        WheatInfoController.getInstance().muteOrUnmuteAudio(true);
                        PersonCardViewNew.this.activity.finish();
                    }
                }
            }
        });
        this.charmRankLayout = this.mRootView.findViewById(R.id.layout_charm_rank);
        this.charmRankAvatarView = (HeadImageView) this.mRootView.findViewById(R.id.avatar_charm);
        this.charmRankAvatarView.setIsRound(true);
        this.charmRankAvatarView.setAutoChangeStyle(false);
        this.charmRankAvatarView.setDrawBorder(false);
        // The top-contributor avatar has no border and uses a default background until its
        // portrait loads.
        this.charmRankAvatarView.setDefaultBgResource(R.drawable.sdk_default_avatar);
    }

    /**
     * Routes the five button taps to this object's onClick, which dispatches on view identity.
     */
    private void initListener() {
        this.manage.setOnClickListener(this);
        this.navLiveroom.setOnClickListener(this);
        this.mSendSingleMessage.setOnClickListener(this);
        this.replyUser.setOnClickListener(this);
        this.tvAttention.setOnClickListener(this);
        setOnReportClickListener(new PersonReportDialog.OnReportClickListener() {
            @Override
            public void onReportClick() {
                PersonCardViewNew.this.activity.reportUser();
            }
        });
    }

    public void setOnReportClickListener(PersonReportDialog.OnReportClickListener listener) {
        this.mReportClickListener = listener;
    }

    /**
     * Returns at once when data is null, so an earlier card stays as it was. Callers should have
     * set the guard-club and nav-liveroom flags before calling.
     */
    public void setData(PersonUserData data, boolean isFollowingList) {
        if (data == null) {
            return;
        }
        this.data = data;
        // setUserData fills the visible counts and buttons; setIdAndLocationDataAndConsume then
        // sets isCurUserCard and the bottom row visibility, which setRelationData relies on.
        setUserData(data);
        setIdAndLocationDataAndConsume(data);
        setRelationData(data, isFollowingList);
        setTopContributionLayout(data);
        setNavLiveroomLayout(data);
        this.mMarkViewController.setData(data.user_info);
        // Runs after setIdAndLocationDataAndConsume so that the guard-club case overrides the
        // VISIBLE it may have set.
        if (this.isFromGuardClub) {
            this.bottomLayout.setVisibility(8);
        }
        // 0 is View.VISIBLE; the spacing below is only redone when the row is shown.
        if (this.bottomLayout != null && this.bottomLayout.getVisibility() == 0) {
            int len = this.bottomLayout.getChildCount();
            int visibleCount = 0;
            for (int i = 0; i < len; i++) {
                View btn = this.bottomLayout.getChildAt(i);
                if (btn.getVisibility() != 8) {
                    visibleCount++;
                }
            }
            // Counts children that are not GONE (8); with three or more visible, the narrower
            // sdk_ds20 margin is used, otherwise sdk_ds38. For example, four buttons with the
            // private chat button gone gives three visible, so ds20 is used.
            int rightHorizontalMargin = this.bottomLayout.getResources().getDimensionPixelOffset(visibleCount >= 3 ? R.dimen.sdk_ds20 : R.dimen.sdk_ds38);
            for (int i2 = 0; i2 < len; i2++) {
                View btn2 = this.bottomLayout.getChildAt(i2);
                ViewGroup.LayoutParams lp = btn2.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = rightHorizontalMargin;
                }
            }
            // The weight sum is set to the visible count so that the remaining buttons share the
            // row width, for example three visible buttons each taking a third.
            this.bottomLayout.setWeightSum(visibleCount);
            this.bottomLayout.requestLayout();
        }
    }

    /**
     * Derives uid, bdPersonalPage, isLiveOwner and isCurUserCard from the user info, then shows or
     * hides the location, charm and id fields together with their dividers.
     */
    private void setIdAndLocationDataAndConsume(PersonUserData data) {
        if (data == null) {
            return;
        }
        boolean hasLocation = data.location_info != null && !TextUtils.isEmpty(data.location_info.location);
        boolean hasId = data.user_info != null && data.user_info.ala_id != 0;
        // isLiveOwner is asked of the activity and later picks the loc value of the statistics
        // event sent on follow clicks.
        this.isLiveOwner = data.user_info != null && this.activity.isLiveOwner(data.user_info.user_id);
        this.uid = data.user_info != null ? data.user_info.user_id : "";
        this.bdPersonalPage = data.user_info != null ? data.user_info.bd_personal_page : "";
        String curUserId = TbadkCoreApplication.getCurrentAccount();
        // A null or empty current account never matches, so a logged-out viewer always sees the
        // bottom buttons.
        this.isCurUserCard = curUserId != null && !"".equals(curUserId) && data.user_info != null && curUserId.equals(data.user_info.user_id);
        if (this.isCurUserCard) {
            this.bottomLayout.setVisibility(8);
        } else {
            this.bottomLayout.setVisibility(0);
        }
        // Without a location the field shows a fixed placeholder string rather than being hidden.
        if (!hasLocation) {
            this.userAddress.setText("\u706b\u661f");
        } else {
            this.userAddress.setText(data.location_info.location);
        }
        // A zero charm count hides both the charm text and the divider before it.
        if (data.user_info != null && data.user_info.charm_count != 0) {
            this.userReceiveCharm.setText(String.format(this.activity.getString(R.string.ala_person_receive_charm), StringHelper.formatForPersonCardCharmValue(data.user_info.charm_count)));
            this.userDivide2.setVisibility(0);
            this.userReceiveCharm.setVisibility(0);
        } else {
            this.userReceiveCharm.setVisibility(8);
            this.userDivide2.setVisibility(8);
        }
        // An ala_id of 0 counts as no id, so the id text and its divider are hidden.
        if (hasId) {
            this.userId.setText(String.format(this.activity.getString(R.string.ala_person_id), String.valueOf(data.user_info.ala_id)));
            this.userId.setVisibility(0);
            this.userDivide.setVisibility(0);
            return;
        }
        this.userId.setVisibility(8);
        this.userDivide.setVisibility(8);
    }

    /**
     * Logged-out users are sent to login and the card closes; otherwise the report goes through
     * the activity.
     */
    private void showReport() {
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(this.activity.getActivity());
            this.activity.finish();
        } else if (this.activity != null) {
            this.activity.reportUser();
        }
    }

    /**
     * Returns early when user_info is null, leaving the name, counts, buttons and gender icon as
     * they were before.
     */
    private void setUserData(PersonUserData data) {
        final AlaUserInfoData user = data.user_info;
        if (user == null) {
            return;
        }
        setBaseData(data);
        // Negative fans and follow counts are shown as 0, whereas send_count is passed to the
        // formatter as it is.
        long fansCount = user.fans_count < 0 ? 0L : user.fans_count;
        // The formatter's result is used as a pair: index 0 is the number text and index 1 is an
        // optional unit.
        String[] fansParsts = StringHelper.formatForPersonCardBeanValue(fansCount);
        this.fansNum.setText(fansParsts[0]);
        if (!TextUtils.isEmpty(fansParsts[1])) {
            this.fansNumUnit.setText(fansParsts[1]);
        }
        long attentionCount = user.follow_count >= 0 ? user.follow_count : 0L;
        String[] attentionParsts = StringHelper.formatForPersonCardBeanValue(attentionCount);
        this.attentionNum.setText(attentionParsts[0]);
        if (!TextUtils.isEmpty(attentionParsts[1])) {
            this.attentionNumUnit.setText(attentionParsts[1]);
        }
        // Unlike the fans and follow units, the send unit is cleared when the formatter returns no
        // unit.
        String[] sendpartss = StringHelper.formatForPersonCardBeanValue(data.user_info.send_count);
        this.sendNum.setText(sendpartss[0]);
        if (!TextUtils.isEmpty(sendpartss[1])) {
            this.sendNumUnit.setText(sendpartss[1]);
        } else {
            this.sendNumUnit.setText("");
        }
        // Count text size in dp (unit 1): 30 in portrait and 26 in landscape, or 26 and 22 when
        // the screen is under 360 dp wide.
        int textSize = this.isLand ? 26 : 30;
        if (this.screenWidth < 360) {
            textSize = this.isLand ? 22 : 26;
        }
        this.fansNum.setTextSize(1, textSize);
        this.attentionNum.setTextSize(1, textSize);
        this.sendNum.setTextSize(1, textSize);
        // Report and manage are only offered for a real user (id not "0") who is not the logged-in
        // account.
        if (data.user_info != null && !TextUtils.equals(data.user_info.user_id, "0") && !TextUtils.equals(TbadkCoreApplication.getCurrentAccount(), data.user_info.user_id)) {
            this.reportTextView.setVisibility(0);
            // Manage is shown only when the server sets isShowManagerBtn.
            if (data.mYuyinBanMangerData != null && data.mYuyinBanMangerData.isShowManagerBtn) {
                // It is hidden in one case, when userIndentity is 2 and userCardIndentity is not
                // 3. For example, 2 and 3 shows it, 2 and 1 hides it, and 1 with any card value
                // shows it.
                if (data.mYuyinBanMangerData.userIndentity == 2 && data.mYuyinBanMangerData.userCardIndentity != 3) {
                    this.manage.setVisibility(8);
                } else {
                    this.manage.setVisibility(0);
                }
            } else {
                this.manage.setVisibility(8);
            }
        } else {
            this.manage.setVisibility(8);
            this.reportTextView.setVisibility(8);
        }
        // Private chat needs both the global chat switch and the per-card isShowSinglePrivate
        // flag.
        if (AudioChatSetting.getInstance().isChatShow() && data.mYuyinBanMangerData != null && data.mYuyinBanMangerData.isShowSinglePrivate) {
            this.mSendSingleMessage.setVisibility(0);
        } else {
            this.mSendSingleMessage.setVisibility(8);
        }
        // Gender 2 hides the icon; 0 picks the girl drawable and any other value the boy drawable.
        if (data.user_info.gender != 2) {
            this.mUserGenderImageView.setVisibility(0);
            this.mUserGenderImageView.setImageResource(data.user_info.gender == 0 ? R.drawable.sdk_icon_mine_girl : R.drawable.sdk_icon_mine_boy);
            return;
        }
        this.mUserGenderImageView.setVisibility(8);
    }

    /**
     * Fills the name, avatar, description and avatar decoration from user_info.
     */
    private void setBaseData(PersonUserData data) {
        String nameShowText;
        final AlaUserInfoData user = data.user_info;
        if (user != null && !StringUtils.isNull(user.getNameShow())) {
            String nameShowText2 = user.getNameShow();
            // Names longer than 20 characters, with emoji counted by TextHelper, are cut to 20 and
            // end with "...".
            if (TextHelper.getTextLengthWithEmoji(nameShowText2) > 20) {
                nameShowText = TextHelper.subStringWithEmoji(nameShowText2, 20) + "...";
            } else {
                nameShowText = nameShowText2;
            }
            this.userName.setText(nameShowText);
        }
        // The last flag of startLoadPortrait is true when the user has a third_app_id.
        AlaUtilHelper.startLoadPortrait(this.userPortrait, data.user_info.portrait, true, !StringUtils.isNull(data.user_info.third_app_id));
        if (user != null) {
            if (StringUtils.isNull(user.description)) {
                this.userDesc.setText(R.string.ala_person_desc_default_text);
            } else {
                this.userDesc.setText(user.description);
            }
            loadAvatarDecor(user.bgImg);
        }
    }

    /**
     * Loads an optional decoration image around the avatar. Once it has loaded, the avatar area is
     * resized to the image's aspect ratio and the portrait is centered inside it.
     */
    private void loadAvatarDecor(final String url) {
        // Skipped while the root view is not VISIBLE or when the url is empty, so the avatar area
        // keeps its layout size.
        if (getRootView().getVisibility() != 0 || TextUtils.isEmpty(url)) {
            return;
        }
        // The decoration view is created once and reused across calls; its event handler is
        // replaced on each load.
        if (this.avatarDecorImageView == null) {
            this.avatarDecorImageView = new TbImageView(this.avatarLayout.getContext());
        }
        this.avatarDecorImageView.setEvent(new TbImageView.ImageViewEvent() {
            @Override
            public void onComplete(String tag, boolean result) {
                Resources resources;
                // Only a successful load whose tag equals this call's url, and that has non-zero
                // loaded dimensions, changes the layout; other completions are ignored.
                if (result && url.equals(tag) && PersonCardViewNew.this.avatarLayout != null && PersonCardViewNew.this.avatarDecorImageView != null && PersonCardViewNew.this.avatarDecorImageView.getLoadedWidth() > 0 && PersonCardViewNew.this.avatarDecorImageView.getLoadedHeight() > 0 && (resources = TbadkCoreApplication.getInst().getResources()) != null) {
                    // The target width is sdk_ds800 in landscape and the real screen width
                    // otherwise.
                    float standardWidth = PersonCardViewNew.this.isLand ? resources.getDimensionPixelOffset(R.dimen.sdk_ds800) : ScreenHelper.getRealScreenWidth(TbadkCoreApplication.getInst());
                    // For example, a 750x300 image on a 1080-pixel screen gives a scale of 1.44, a
                    // height of 432 and a bottom margin of (int)(432 * -0.55) = -237, so the
                    // content below overlaps the lower part of the decoration.
                    float decorScale = standardWidth / PersonCardViewNew.this.avatarDecorImageView.getLoadedWidth();
                    ViewGroup.LayoutParams lp1 = PersonCardViewNew.this.avatarLayout.getLayoutParams();
                    if (lp1 != null) {
                        lp1.width = -1;
                        lp1.height = (int) (PersonCardViewNew.this.avatarDecorImageView.getLoadedHeight() * decorScale);
                        if (lp1 instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) lp1).bottomMargin = (int) (lp1.height * (-0.55f));
                        }
                        PersonCardViewNew.this.avatarLayout.setLayoutParams(lp1);
                    }
                    if (PersonCardViewNew.this.userPortrait != null) {
                        RelativeLayout.LayoutParams portraitLp = (RelativeLayout.LayoutParams) PersonCardViewNew.this.userPortrait.getLayoutParams();
                        // Rule 14 is CENTER_HORIZONTAL; removeRule exists from API 17, so older
                        // versions clear it with addRule(14, 0) instead.
                        if (Build.VERSION.SDK_INT >= 17) {
                            portraitLp.removeRule(14);
                        } else {
                            portraitLp.addRule(14, 0);
                        }
                        // Rule 13 is CENTER_IN_PARENT, so the portrait sits in the middle of the
                        // resized decoration area.
                        portraitLp.addRule(13);
                        PersonCardViewNew.this.userPortrait.setPadding(2, 2, 2, 2);
                        PersonCardViewNew.this.userPortrait.setLayoutParams(portraitLp);
                    }
                    // The decoration is added just after the portrait, so it draws on top of it;
                    // the index check stops repeated loads from adding it twice.
                    if (PersonCardViewNew.this.avatarLayout.indexOfChild(PersonCardViewNew.this.avatarDecorImageView) < 0) {
                        PersonCardViewNew.this.avatarLayout.addView(PersonCardViewNew.this.avatarDecorImageView, PersonCardViewNew.this.avatarLayout.indexOfChild(PersonCardViewNew.this.userPortrait) + 1, new ViewGroup.LayoutParams(-1, -1));
                    }
                    // When both report and manage are shown, manage is detached from RIGHT_OF
                    // (rule 1) and pinned to the parent's right edge (rule 11), with a right
                    // padding of sdk_ds16.
                    if (PersonCardViewNew.this.reportTextView.getVisibility() == 0 && PersonCardViewNew.this.manage.getVisibility() == 0) {
                        PersonCardViewNew.this.manage.setPadding(PersonCardViewNew.this.manage.getPaddingLeft(), PersonCardViewNew.this.manage.getPaddingTop(), resources.getDimensionPixelOffset(R.dimen.sdk_ds16), PersonCardViewNew.this.manage.getPaddingBottom());
                        RelativeLayout.LayoutParams manageLp = (RelativeLayout.LayoutParams) PersonCardViewNew.this.manage.getLayoutParams();
                        if (Build.VERSION.SDK_INT >= 17) {
                            manageLp.removeRule(1);
                        } else {
                            manageLp.addRule(1, 0);
                        }
                        manageLp.addRule(11);
                        PersonCardViewNew.this.manage.setLayoutParams(manageLp);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        this.avatarDecorImageView.startLoad(url, 10, false, false);
    }

    /**
     * Logged out: shown as not followed. Own card: the follow button is left untouched. Otherwise
     * the state comes from relation_info, and nothing changes when that is null.
     */
    private void setRelationData(PersonUserData data, boolean isFollowingList) {
        if (!TbadkCoreApplication.isLogin()) {
            this.isFollowUser = false;
            setAttentionViewLayout(false);
        } else if (this.isCurUserCard) {
        } else {
            AlaRelationData relationData = data.relation_info;
            if (relationData != null) {
                // Any non-zero follow_status counts as followed.
                this.isFollowUser = relationData.follow_status != 0;
                // Inside the following list the follow button is hidden.
                if (isFollowingList) {
                    this.tvAttention.setVisibility(8);
                } else {
                    setAttentionViewLayout(this.isFollowUser);
                }
            }
        }
    }

    /**
     * INVISIBLE (4) rather than GONE keeps the space of the contributor area when there is no
     * contributor portrait.
     */
    private void setTopContributionLayout(PersonUserData data) {
        if (data == null || data.topContributionUserInfo == null || TextUtils.isEmpty(data.topContributionUserInfo.portrait)) {
            this.charmRankLayout.setVisibility(4);
            return;
        }
        this.charmRankLayout.setVisibility(0);
        // A tap goes to the Callback only if setCallback was called; otherwise it does nothing.
        this.charmRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonCardViewNew.this.mCallback != null) {
                    PersonCardViewNew.this.mCallback.onTopContributeClick();
                }
            }
        });
        this.charmRankAvatarView.startLoad(data.topContributionUserInfo.portrait, 12, false, false);
    }

    /**
     * Shows the followed or not-followed label, each a fixed string, and always makes the button
     * VISIBLE; the followed state is dimmed to alpha 0.2.
     */
    private void setAttentionViewLayout(boolean isFollow) {
        if (isFollow) {
            this.tvAttention.setText("\u5df2\u5173\u6ce8");
            if (TbadkCoreApplication.getInst().isMobileBaidu()) {
                this.tvAttention.setBackgroundResource(R.drawable.ala_person_card_followed_bg_bd);
            }
            // The followed background is only swapped on MobileBaidu; other builds keep their
            // background and differ only by label and alpha.
            this.tvAttention.setAlpha(0.2f);
        } else {
            this.tvAttention.setText("\u5173\u6ce8");
            if (TbadkCoreApplication.getInst().isMobileBaidu()) {
                this.tvAttention.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_bd_selector);
            }
            this.tvAttention.setAlpha(1.0f);
        }
        this.tvAttention.setVisibility(0);
    }

    /**
     * The go-to-live-room button shows only when it was enabled for this card and live_status is
     * 1.
     */
    private void setNavLiveroomLayout(PersonUserData data) {
        if (this.navLiveroom != null && data != null && data.user_info != null) {
            this.navLiveroom.setVisibility(this.isNavLiveroomEnabled && data.user_info.live_status == 1 ? 0 : 8);
        }
    }

    /**
     * Matches the tapped view by reference against the cached fields; taps on other views are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == this.tvAttention) {
            attentionClick();
        } else if (v == this.replyUser) {
            replyOnClick();
        } else if (v == this.navLiveroom) {
            navLiveroomClick();
        } else if (v == this.manage) {
            // Manage posts command 2501060 carrying the activity and the current data; the card
            // stays open.
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2501060, new Object[]{this.activity, this.data}));
        } else if (v == this.mSendSingleMessage) {
            privateChatClick();
        }
    }

    /**
     * Requires login, and a non-zero numeric user id that differs from the current account; when
     * these checks fail while logged in, nothing happens.
     */
    private void privateChatClick() {
        if (this.data == null) {
            return;
        }
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(this.activity.getActivity());
        } else if (this.data.user_info == null || JavaTypesHelper.toLong(this.data.user_info.user_id, 0L) == 0 || this.data.user_info.user_id.equals(TbadkCoreApplication.getCurrentAccount())) {
        } else {
            // The third argument is "80" when user_info.type is "media" and "0" otherwise; the
            // fourth is whether loginType is "media".
            YuyinAlaPrivateChatActivityConfig configNormal = new YuyinAlaPrivateChatActivityConfig(this.activity.getApplicationContext(), this.data.user_info.user_id, this.data.user_info.getNameShow(), "media".equals(this.data.user_info.type) ? "80" : "0", "media".equals(this.data.user_info.loginType), String.valueOf(this.data.user_info.live_id), "", this.data.user_info.paid, this.data.user_info.portrait);
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, configNormal));
        }
    }

    /**
     * Needs a non-empty live_id; the live room screen is requested as command 2501018 and the card
     * then closes.
     */
    private void navLiveroomClick() {
        if (this.activity == null || this.data == null || this.data.user_info == null || TextUtils.isEmpty(this.data.user_info.live_id)) {
            return;
        }
        // If live_id is not a valid long, parseLong throws, the exception is swallowed and the
        // card stays open.
        try {
            YuyinAlaLiveRoomActivityConfig config = new YuyinAlaLiveRoomActivityConfig(this.activity.getPageContext().getPageActivity());
            config.addExtraByLiveId(Long.parseLong(this.data.user_info.live_id), "", "live_sdk");
            MessageManager.getInstance().sendMessage(new CustomMessage(2501018, config));
            this.activity.finish();
        } catch (Throwable th) {
        }
    }

    /**
     * Logged-out users go to login. Tourists, whose id is 0 or not numeric, and the user's own
     * card get a toast instead of a reply.
     */
    private void replyOnClick() {
        if (this.data == null) {
            return;
        }
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(this.activity.getActivity());
        } else if (this.data.user_info == null || JavaTypesHelper.toLong(this.data.user_info.user_id, 0L) == 0) {
            BdUtilHelper.showToast(this.activity.getActivity(), R.string.ala_cannot_reply_tourist);
        } else if (this.data.user_info.user_id.equals(TbadkCoreApplication.getCurrentAccount())) {
            BdUtilHelper.showToast(this.activity.getActivity(), R.string.ala_cannot_reply_self);
        } else {
            // Three messages go out in this order: 2913054, then a panel config with pagePanelId
            // 1, then the target user_info. After that the card closes.
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913054));
            AlaLiveRoomPanelPageConfigData chatConfigData = new AlaLiveRoomPanelPageConfigData();
            chatConfigData.pagePanelId = 1;
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913047, chatConfigData));
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913012, this.data.user_info));
            this.activity.finish();
        }
    }

    /**
     * Logged-out users go to login and the card closes. Tapping your own card shows a toast.
     * Otherwise the follow state is toggled on screen first and the request then goes through the
     * activity.
     */
    private void attentionClick() {
        if (this.data == null) {
            return;
        }
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(this.activity.getActivity());
            this.activity.finish();
        } else if (this.data.user_info == null || TextUtils.equals(this.data.user_info.user_id, TbadkCoreApplication.getCurrentAccount())) {
            BdUtilHelper.showToast(this.activity.getActivity(), R.string.ala_cannot_follow_myself);
        } else {
            // changeOperation runs before the activity call, so the button and fan count update at
            // once, without waiting for the result.
            if (this.isFollowUser) {
                changeOperation(1);
                this.activity.unFollowUser();
            } else {
                changeOperation(0);
                this.activity.followUser();
                if (TbadkCoreApplication.getInst().isHaokan()) {
                    AlaStaticItem staticItem = new AlaStaticItem("hk_follow_click");
                    staticItem.addParams("live_id", HKStaticManager.LIVE_ID);
                    staticItem.addParams("room_id", HKStaticManager.ROOM_ID);
                    staticItem.addParams("feed_id", HKStaticManager.FEED_ID);
                    staticItem.addParams("other_params", this.otherParams);
                    AlaStaticsManager.getInst().onStatic(staticItem);
                }
            }
            // This runs after changeOperation, so isFollowUser already holds the new state: true
            // after following gives qm_follow_click, and false after unfollowing gives
            // qm_follow_cancel_click.
            if (TbadkCoreApplication.getInst().isQuanmin() || TbadkCoreApplication.getInst().isYinbo()) {
                String key = !this.isFollowUser ? "qm_follow_cancel_click" : "qm_follow_click";
                AlaStaticItem staticItem2 = new AlaStaticItem(key);
                staticItem2.addParams("live_id", QMStaticManager.LIVE_ID);
                staticItem2.addParams("room_id", QMStaticManager.ROOM_ID);
                staticItem2.addParams("feed_id", QMStaticManager.FEED_ID);
                staticItem2.addParams("loc", this.isLiveOwner ? "author_profile" : "guest_profile");
                staticItem2.addParams("other_params", this.otherParams);
                AlaStaticsManager.getInst().onStatic(staticItem2);
            }
        }
    }

    /**
     * Type 0 marks the user followed and adds one fan; type 1 marks the user not followed and
     * removes one; any other value is ignored.
     */
    public void changeOperation(int type) {
        switch (type) {
            case 0:
                this.isFollowUser = true;
                setAttentionViewLayout(true);
                if (this.data != null && this.data.user_info != null) {
                    AlaUserInfoData alaUserInfoData = this.data.user_info;
                    // The stored fans_count is changed in place on the shared data, so a later
                    // setData with the same object shows the new value.
                    alaUserInfoData.fans_count++;
                    long fansNumber = this.data.user_info.fans_count;
                    // Only the shown value is clamped; for example, unfollowing at 0 stores -1 but
                    // displays 0.
                    long fansNumber2 = fansNumber >= 0 ? fansNumber : 0L;
                    String[] strings = StringHelper.formatForPersonCardBeanValue(fansNumber2);
                    this.fansNum.setText(strings[0]);
                    if (!TextUtils.isEmpty(strings[1])) {
                        this.fansNumUnit.setText(strings[1]);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                this.isFollowUser = false;
                setAttentionViewLayout(false);
                if (this.data != null && this.data.user_info != null) {
                    AlaUserInfoData alaUserInfoData2 = this.data.user_info;
                    alaUserInfoData2.fans_count--;
                    long fansNumber3 = this.data.user_info.fans_count;
                    long fansNumber4 = fansNumber3 >= 0 ? fansNumber3 : 0L;
                    String[] strings2 = StringHelper.formatForPersonCardBeanValue(fansNumber4);
                    this.fansNum.setText(strings2[0]);
                    if (!TextUtils.isEmpty(strings2[1])) {
                        this.fansNumUnit.setText(strings2[1]);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Unlike fans_count, follow_count is clamped to 0 in the stored data. The count is written
     * into attentionNum.
     */
    public void updateFollowingListData(boolean isFollow) {
        if (this.data != null && this.data.user_info != null) {
            if (isFollow) {
                AlaUserInfoData alaUserInfoData = this.data.user_info;
                alaUserInfoData.follow_count++;
            } else {
                AlaUserInfoData alaUserInfoData2 = this.data.user_info;
                alaUserInfoData2.follow_count--;
            }
            // For example, a count of 0 with isFollow false drops to -1 and is reset to 0 here.
            if (this.data.user_info.follow_count < 0) {
                this.data.user_info.follow_count = 0L;
            }
            String[] attentionParsts = StringHelper.formatForPersonCardBeanValue(this.data.user_info.follow_count);
            this.attentionNum.setText(attentionParsts[0]);
            if (!TextUtils.isEmpty(attentionParsts[1])) {
                this.attentionNumUnit.setText(attentionParsts[1]);
            }
        }
    }

    /**
     * Inflated with no parent; the refreshView argument does not affect the result.
     */
    private View inflateRootView(boolean refreshView) {
        LayoutInflater inflater = LayoutInflater.from(this.activity.getPageContext().getPageActivity());
        return inflater.inflate(R.layout.yuyin_ala_activity_person_card_new, (ViewGroup) null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public String getOtherParams() {
        return this.otherParams;
    }

    public void setOtherParams(String mOtherParams) {
        this.otherParams = mOtherParams;
    }

    public void setFromGuardClub(boolean isFromGuardClub) {
        this.isFromGuardClub = isFromGuardClub;
    }

    public void setReEnterGiftCardIntent(Intent reEnterGiftCardIntent) {
        this.reEnterGiftCardIntent = reEnterGiftCardIntent;
    }

    public void setNavLiveroomEnabled(boolean enabled) {
        this.isNavLiveroomEnabled = enabled;
    }

    public View getRootView() {
        return this.mRootView;
    }

    /**
     * Waits 50 ms before making the card VISIBLE and sliding it in, so it appears after the
     * activity has resumed.
     */
    public void onResume() {
        if (this.mHandler != null) {
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The entry animation is loaded once and reused on every later resume.
                    if (PersonCardViewNew.this.mPageInAnimation == null) {
                        PersonCardViewNew.this.mPageInAnimation = AnimationUtils.loadAnimation(PersonCardViewNew.this.activity.getActivity(), R.anim.sdk_push_up_in);
                    }
                    PersonCardViewNew.this.personCardLayout.setAnimation(PersonCardViewNew.this.mPageInAnimation);
                    PersonCardViewNew.this.personCardLayout.setVisibility(0);
                    // The duration is set to 300 ms on each run, overriding the value from the
                    // animation resource.
                    PersonCardViewNew.this.mPageInAnimation.setDuration(300L);
                    PersonCardViewNew.this.mPageInAnimation.start();
                }
            }, 50L);
        }
    }

    /**
     * Stops any running card animation and dismisses the report dialog if it is still showing.
     */
    public void onDestroy() {
        if (this.personCardLayout != null) {
            this.personCardLayout.clearAnimation();
        }
        if (this.personReportDialog != null && this.personReportDialog.isShowing()) {
            this.personReportDialog.dismiss();
        }
    }

    /**
     * Cancels any pending or running entry animation, hides the card with the slide-out animation
     * and returns it so the caller can wait for it to end.
     */
    public Animation onFinish() {
        // Nulling the handler makes later onResume calls do nothing, so the card cannot slide back
        // in after it has been dismissed.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler = null;
        if (this.mPageInAnimation != null) {
            this.mPageInAnimation.cancel();
        }
        Animation pageOutAnimation = AnimationUtils.loadAnimation(this.activity.getActivity(), R.anim.sdk_push_up_out);
        this.personCardLayout.setAnimation(pageOutAnimation);
        this.personCardLayout.setVisibility(8);
        return pageOutAnimation;
    }

    /**
     * Ids that are not numbers become 0. isHost is true only when a non-empty current account
     * equals anchorId as a string.
     */
    public void initLiveInfo(String liveId, String anchorId) {
        this.mLiveId = JavaTypesHelper.toLong(liveId, 0L);
        this.mAnchorId = JavaTypesHelper.toLong(anchorId, 0L);
        this.isHost = (StringUtils.isNull(TbadkCoreApplication.getCurrentAccount()) || !TbadkCoreApplication.getCurrentAccount().equals(anchorId)) ? false : true;
    }
}
