/*
 * Shows one user's profile card inside a voice live room and turns taps on it into follow, reply,
 * private-chat, report, manage and room-jump actions. The owning PersonCardActivity builds the
 * view and feeds it one PersonUserData through setData, which fills the name, counters, location,
 * tags and buttons. setData keeps the received record in a field, so later follow toggles and
 * following-list updates change that record's counts in place and redraw them. Most actions send a
 * message through MessageManager or call back into the activity, and many of them finish the
 * activity afterwards. onResume and onFinish run the slide-in and slide-out animations through a
 * shared Handler, and onScreenSizeChanged recomputes the avatar decoration for a new width.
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
import com.baidu.live.data.AlaTagsConfigData;
import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.data.PersonUserData;
import com.baidu.live.liveroom.panel.AlaLiveRoomPanelPageConfigData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AudioChatSetting;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.core.util.ListUtils;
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
 * Card controller that owns the inflated root view and all its widgets, and listens for clicks on
 * the bottom buttons, the follow button and the manage button.
 */
public class PersonCardViewNew implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView attentionNum;
    private TextView attentionNumUnit;
    private TbImageView avatarDecorImageView;
    private ViewGroup avatarLayout;
    private String bdPersonalPage;
    private LinearLayout bottomLayout;
    private HeadImageView charmRankAvatarView;
    private View charmRankLayout;
    /**
     * The record passed to the last setData call; changeOperation and updateFollowingListData
     * change its counts in place, so the record the caller passed in changes too.
     */
    private PersonUserData data;
    private TextView fansNum;
    private TextView fansNumUnit;
    /**
     * True only when a non-empty logged-in account equals the card's user id; it is set in
     * setIdAndLocationDataAndConsume and read by setRelationData, so that method must run first.
     */
    private boolean isCurUserCard;
    /**
     * Current follow state as the UI shows it; attentionClick reads it to choose between follow
     * and unfollow.
     */
    private boolean isFollowUser;
    private boolean isFromGuardClub;
    private boolean isHost;
    private boolean isLiveOwner;
    private boolean isNavLiveroomEnabled;
    private long mAnchorId;
    protected final PersonCardActivity activity;
    private Callback mCallback;
    private long mLiveId;
    private AlaMarkViewController mMarkViewController;
    private Animation mPageInAnimation;
    protected View mRootView;
    private PersonReportDialog.OnReportClickListener mReportClickListener;
    private TextView mSendSingleMessage;
    private ViewGroup mTagsLayout;
    private TextView manage;
    private View nameLayout;
    private TextView navLiveroom;
    private String otherParams;
    private View personCardLayout;
    private PersonReportDialog personReportDialog;
    private Intent reEnterGiftCardIntent;
    private TextView replyUser;
    private LinearLayout report;
    private ImageView reportImgView;
    private TextView reportTextView;
    /**
     * Screen width in density-independent pixels, used to pick smaller counter text on screens
     * narrower than 360dp.
     */
    private int screenWidth;
    private TextView sendNum;
    private TextView sendNumUnit;
    private TextView tvAttention;
    /**
     * User id and Baidu personal page link of the shown user, captured in
     * setIdAndLocationDataAndConsume for the avatar click handler.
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
    private boolean isLand = false;
    /**
     * Runs the delayed slide-in from onResume; onFinish clears and nulls it, and onResume does
     * nothing while it is null.
     */
    private Handler mHandler = new Handler();

    /**
     * Lets the host react to taps on the add-tag chip and on the top-contributor avatar; both
     * handlers check for a null callback first.
     */
    public interface Callback {
        void onAddTagClick();

        void onTopContributeClick();
    }

    /**
     * Picks the landscape or the voice-room portrait card layout; the inflated view has no parent,
     * so the caller must attach it.
     */
    private View inflateRootView(boolean isLandscape) {
        if (isLandscape) {
            return LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.ala_activity_person_card_new_land, (ViewGroup) null);
        }
        return LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.yuyin_ala_activity_person_card_new, (ViewGroup) null);
    }

    /**
     * Builds the card, inflates the layout, binds the widgets and attaches listeners; setData must
     * be called afterwards to fill it.
     */
    public PersonCardViewNew(PersonCardActivity baseActivity, boolean isLandscape) {
        this.activity = baseActivity;
        this.isLand = isLandscape;
        // Converts pixels to dp, for example 1080 px at density 3.0 gives 360 dp.
        this.screenWidth = (int) ((baseActivity.getPageContext().getResources().getDisplayMetrics().widthPixels * 1.0f) / baseActivity.getPageContext().getResources().getDisplayMetrics().density);
        this.mRootView = inflateRootView(false);
        // A tap on the root view outside the card reopens the gift list page when an intent was
        // saved, then closes the activity.
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCardViewNew.this.reEnterGiftCardPage();
                baseActivity.finish();
            }
        });
        initView();
        initListener();
        // Created after initView because it looks up the user icon layout inside the already
        // inflated root view.
        this.mMarkViewController = new AlaMarkViewController(baseActivity, this.mRootView.findViewById(R.id.user_icon_layout), this.mRootView);
    }

    private void initListener() {
        this.manage.setOnClickListener(this);
        this.navLiveroom.setOnClickListener(this);
        this.mSendSingleMessage.setOnClickListener(this);
        this.replyUser.setOnClickListener(this);
        this.tvAttention.setOnClickListener(this);
        // Stores a report listener that forwards to the activity's reportUser.
        setOnReportClickListener(new PersonReportDialog.OnReportClickListener() {
            @Override
            public void onReportClick() {
                PersonCardViewNew.this.activity.reportUser();
            }
        });
    }

    private void initView() {
        this.personCardLayout = this.mRootView.findViewById(R.id.person_card_layout);
        this.manage = (TextView) this.mRootView.findViewById(R.id.ala_user_manage);
        this.report = (LinearLayout) this.mRootView.findViewById(R.id.report);
        this.reportImgView = (ImageView) this.mRootView.findViewById(R.id.report_img_view);
        this.reportTextView = (TextView) this.mRootView.findViewById(R.id.report_text_view);
        this.nameLayout = this.mRootView.findViewById(R.id.name_layout);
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
        // The three bottom buttons get a Baidu-app-specific gray background or the default gray
        // one, depending on the host app.
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.navLiveroom.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray_bd);
            this.mSendSingleMessage.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray_bd);
            this.replyUser.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray_bd);
        } else {
            this.navLiveroom.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray);
            this.mSendSingleMessage.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray);
            this.replyUser.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray);
        }
        this.avatarLayout = (ViewGroup) this.mRootView.findViewById(R.id.layout_avatar);
        this.userPortrait = (HeadImageView) this.mRootView.findViewById(R.id.user_portrait);
        // Haokan hosts get their own default and error avatar images.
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
        // -1 is the ARGB int for opaque white, so the round portrait gets a white border.
        this.userPortrait.setBorderColor(-1);
        this.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCardViewNew.this.showReport();
            }
        });
        // 8 is View.GONE, so only the report label text shows.
        this.reportImgView.setVisibility(8);
        this.reportTextView.setText(R.string.ala_person_report);
        // Avatar taps are blocked with a long toast while the current user is on a mic seat or
        // applying for one, since opening a profile page would leave the room.
        this.userPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WheatInfoController.getInstance().isOnWheat(ExtraParamsManager.getEncryptionUserId(TbadkCoreApplication.getCurrentAccount()))) {
                    Toast.makeText(PersonCardViewNew.this.activity, PersonCardViewNew.this.activity.getString(R.string.yuyin_ala_person_isonwheat), 1).show();
                } else if (WheatInfoController.getInstance().isApplying()) {
                    Toast.makeText(PersonCardViewNew.this.activity, PersonCardViewNew.this.activity.getString(R.string.yuyin_ala_person_isapplying), 1).show();
                } else if (TbadkCoreApplication.getInst().isMobileBaidu()) {
                    if (!TextUtils.isEmpty(PersonCardViewNew.this.bdPersonalPage)) {
                        ISchemeAbility sa = SchemeAbilityManager.getInstance().buildSchemeAbility();
                        if (sa != null) {
                            sa.openScheme(PersonCardViewNew.this.bdPersonalPage);
                        }
                    }
                } else {
                    // Other hosts jump to their own personal center; audio is muted and the card
                    // closed only when a jump handler exists, otherwise the tap does nothing.
                    IExtraJump extraJump = ExtraJumpManager.getInstance().buildJumpExtra();
                    if (extraJump != null) {
                        extraJump.jumpToPersonalCenter(PersonCardViewNew.this.activity.getPageContext().getPageActivity(), PersonCardViewNew.this.uid);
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
        this.charmRankAvatarView.setDefaultBgResource(R.drawable.sdk_default_avatar);
        // The tag container is looked up only in portrait, so mTagsLayout stays null in landscape
        // and setAnchorTagLayout returns early there.
        if (!this.isLand) {
            this.mTagsLayout = (ViewGroup) this.mRootView.findViewById(R.id.anchor_tag_layout);
            this.mTagsLayout.setVisibility(8);
        }
    }

    /**
     * Loads a decoration image over the avatar and, once it arrives, resizes the avatar area and
     * moves the portrait, name and manage button to fit it. It does nothing unless the root view
     * is VISIBLE and the url is non-empty. The image view is created once and reused, and the load
     * event is replaced on each call.
     */
    private void loadAvatarDecor(final String url) {
        if (getRootView().getVisibility() == 0 && !TextUtils.isEmpty(url)) {
            if (this.avatarDecorImageView == null) {
                this.avatarDecorImageView = new TbImageView(this.avatarLayout.getContext());
            }
            this.avatarDecorImageView.setEvent(new TbImageView.ImageViewEvent() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(String tag, boolean success) {
                    float density;
                    // Acts only on a successful load of this exact url with real pixel sizes, so a
                    // stale result from an earlier url, or a zero width that would break the ratio
                    // below, is ignored.
                    if (success && url.equals(tag) && PersonCardViewNew.this.avatarLayout != null && PersonCardViewNew.this.avatarDecorImageView != null && PersonCardViewNew.this.avatarDecorImageView.getLoadedWidth() > 0 && PersonCardViewNew.this.avatarDecorImageView.getLoadedHeight() > 0) {
                        Resources res = TbadkCoreApplication.getInst().getResources();
                        if (res == null) {
                            return;
                        }
                        // margins are defined for a density of 3; 0 means "no correction"
                        float densityScale = 0.0f;
                        // For example, density 2.0 gives a densityScale of 1.5.
                        if (res.getDisplayMetrics() != null && (density = res.getDisplayMetrics().density) > 0.0f) {
                            densityScale = 3.0f / density;
                        }
                        // Scale factor from the loaded image width to the card width: the fixed
                        // sdk_ds800 dimension in landscape, otherwise the real screen width. For
                        // example, a 540 px wide image on a 1080 px screen gives 2.0.
                        float widthRatio = (PersonCardViewNew.this.isLand ? res.getDimensionPixelOffset(R.dimen.sdk_ds800) : ScreenHelper.getRealScreenWidth(TbadkCoreApplication.getInst())) / (PersonCardViewNew.this.avatarDecorImageView.getLoadedWidth() * 1.0f);
                        ViewGroup.LayoutParams layoutParams = PersonCardViewNew.this.avatarLayout.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = -1;
                            // The height keeps the image aspect ratio; a 300 px tall image at
                            // ratio 2.0 makes the avatar area 600 px tall.
                            layoutParams.height = (int) (PersonCardViewNew.this.avatarDecorImageView.getLoadedHeight() * widthRatio);
                            // A negative bottom margin, scaled by the ratio and the density
                            // correction, pulls the following content up under the decoration;
                            // with ratio 2.0 and density 2.0 it is -sdk_ds214 × 2.0 × 1.5.
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = (int) ((-res.getDimensionPixelOffset(R.dimen.sdk_ds214)) * widthRatio * (densityScale > 0.0f ? densityScale : 1.0f));
                            }
                            PersonCardViewNew.this.avatarLayout.setLayoutParams(layoutParams);
                        }
                        if (PersonCardViewNew.this.userPortrait != null) {
                            RelativeLayout.LayoutParams portraitLayoutParams = (RelativeLayout.LayoutParams) PersonCardViewNew.this.userPortrait.getLayoutParams();
                            // Rule 14 is CENTER_HORIZONTAL; removeRule exists only from API 17, so
                            // older devices clear it by adding it with anchor 0, then the portrait
                            // is centered in the parent with rule 13.
                            if (Build.VERSION.SDK_INT >= 17) {
                                portraitLayoutParams.removeRule(14);
                            } else {
                                portraitLayoutParams.addRule(14, 0);
                            }
                            portraitLayoutParams.addRule(13);
                            PersonCardViewNew.this.userPortrait.setLayoutParams(portraitLayoutParams);
                        }
                        // The index check keeps repeated loads, such as those from
                        // onScreenSizeChanged, from adding the decoration twice; placing it right
                        // after the portrait draws it above the portrait.
                        if (PersonCardViewNew.this.avatarLayout.indexOfChild(PersonCardViewNew.this.avatarDecorImageView) < 0) {
                            PersonCardViewNew.this.avatarLayout.addView(PersonCardViewNew.this.avatarDecorImageView, PersonCardViewNew.this.avatarLayout.indexOfChild(PersonCardViewNew.this.userPortrait) + 1, new ViewGroup.LayoutParams(-1, -1));
                        }
                        if (PersonCardViewNew.this.nameLayout != null) {
                            ViewGroup.LayoutParams nameLayoutParams = PersonCardViewNew.this.nameLayout.getLayoutParams();
                            // The name's top margin grows by the same ratio and density
                            // correction, so the name stays below the enlarged decoration.
                            if (nameLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) PersonCardViewNew.this.nameLayout.getLayoutParams()).topMargin = (int) (res.getDimensionPixelOffset(R.dimen.sdk_ds192) * widthRatio * (densityScale > 0.0f ? densityScale : 1.0f));
                                PersonCardViewNew.this.nameLayout.setLayoutParams(nameLayoutParams);
                            }
                        }
                        // When both report and manage show, manage drops its right-of anchor (rule
                        // 1) and aligns to the parent's right edge (rule 11) with a smaller right
                        // padding.
                        if (PersonCardViewNew.this.report.getVisibility() == 0 && PersonCardViewNew.this.manage.getVisibility() == 0) {
                            PersonCardViewNew.this.manage.setPadding(PersonCardViewNew.this.manage.getPaddingLeft(), PersonCardViewNew.this.manage.getPaddingTop(), res.getDimensionPixelOffset(R.dimen.sdk_ds16), PersonCardViewNew.this.manage.getPaddingBottom());
                            RelativeLayout.LayoutParams manageLayoutParams = (RelativeLayout.LayoutParams) PersonCardViewNew.this.manage.getLayoutParams();
                            if (Build.VERSION.SDK_INT >= 17) {
                                manageLayoutParams.removeRule(1);
                            } else {
                                manageLayoutParams.addRule(1, 0);
                            }
                            manageLayoutParams.addRule(11);
                            PersonCardViewNew.this.manage.setLayoutParams(manageLayoutParams);
                        }
                    }
                }
            });
            this.avatarDecorImageView.startLoad(url, 10, false, false);
        }
    }

    /**
     * Maps a tag's position to its background: index 0 and 1 get their own drawables and any other
     * index gets the third one.
     */
    private int getSelectedTagBgId(int tagIndex) {
        if (tagIndex == 0) {
            return R.drawable.bg_tag_checked1;
        }
        if (tagIndex == 1) {
            return R.drawable.bg_tag_checked2;
        }
        return R.drawable.bg_tag_checked3;
    }

    /**
     * Must run after the tag is added to its container, because the view receives its layout
     * params from the container when added; the cast expects those to be margin params.
     */
    private void setTagViewStyle(AlaPersonTagView tagView, int margin, int height) {
        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
        mLayoutParams.leftMargin = margin;
        mLayoutParams.rightMargin = margin;
        mLayoutParams.height = height;
        tagView.setLayoutParams(mLayoutParams);
    }

    public View getRootView() {
        return this.mRootView;
    }

    public void setOnReportClickListener(PersonReportDialog.OnReportClickListener reportListener) {
        this.mReportClickListener = reportListener;
    }

    /**
     * Takes effect only on the next setData, because setNavLiveroomLayout reads it there.
     */
    public void setNavLiveroomEnabled(boolean navLiveroomEnabled) {
        this.isNavLiveroomEnabled = navLiveroomEnabled;
    }

    /**
     * Shows the top contributor's avatar only when a portrait url exists; otherwise the area is
     * made INVISIBLE (4), so it keeps its space in the layout.
     */
    private void setTopContributionLayout(PersonUserData data) {
        if (data != null && data.topContributionUserInfo != null && !TextUtils.isEmpty(data.topContributionUserInfo.portrait)) {
            this.charmRankLayout.setVisibility(0);
            this.charmRankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PersonCardViewNew.this.mCallback != null) {
                        PersonCardViewNew.this.mCallback.onTopContributeClick();
                    }
                }
            });
            this.charmRankAvatarView.startLoad(data.topContributionUserInfo.portrait, 12, false, false);
            return;
        }
        this.charmRankLayout.setVisibility(4);
    }

    /**
     * Rebuilds the anchor tag row: up to three tags followed by an add-tag chip. It returns early
     * in landscape, when user data is missing, or when the card shows the logged-in user.
     */
    private void setAnchorTagLayout(PersonUserData data) {
        if (this.isLand) {
            return;
        }
        String currentAccount = TbadkCoreApplication.getCurrentAccount();
        if (data == null || data.user_info == null || (currentAccount != null && currentAccount.equals(data.user_info.user_id))) {
            return;
        }
        // The row appears only when the global tag switch and this anchor's tag setting are both
        // on; otherwise it is hidden.
        if (AlaTagsConfigData.isMasterTagSwitchOpen() && data.mAnchorTagData != null && data.mAnchorTagData.isAnchorTagOpen()) {
            this.mTagsLayout.setVisibility(0);
            // Clears earlier chips so repeated calls do not pile up tags.
            this.mTagsLayout.removeAllViews();
            int height = TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(R.dimen.sdk_ds40);
            int margin = TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(R.dimen.sdk_ds10);
            if (!ListUtils.isEmpty(data.mAnchorTagData.getAnchorTags())) {
                // At most three tags are shown; with five tags only indices 0 to 2 are used.
                int tags = Math.min(3, data.mAnchorTagData.getAnchorTags().size());
                for (int i = 0; i < tags; i++) {
                    String str = data.mAnchorTagData.getAnchorTags().get(i);
                    // Null tags are skipped but still use up an index, so each background stays
                    // tied to the tag's position in the list.
                    if (!StringUtils.isNull(str)) {
                        AlaPersonTagView tagView = new AlaPersonTagView(this.activity.getPageContext().getPageActivity());
                        tagView.setTagView(str, getSelectedTagBgId(i));
                        this.mTagsLayout.addView(tagView);
                        setTagViewStyle(tagView, margin, height);
                    }
                }
            }
            // The add-tag chip is appended even when the tag list is empty.
            AlaPersonTagView tagView2 = new AlaPersonTagView(this.activity.getPageContext().getPageActivity());
            tagView2.setAddTagView();
            tagView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PersonCardViewNew.this.mCallback != null) {
                        PersonCardViewNew.this.mCallback.onAddTagClick();
                    }
                }
            });
            this.mTagsLayout.addView(tagView2);
            setTagViewStyle(tagView2, margin, height);
        } else {
            this.mTagsLayout.setVisibility(8);
        }
    }

    private void setNavLiveroomLayout(PersonUserData data) {
        if (this.navLiveroom == null || data == null || data.user_info == null) {
            return;
        }
        // The go-to-room button shows only when it was enabled beforehand and the user's
        // live_status equals 1; any other status hides it.
        this.navLiveroom.setVisibility((!this.isNavLiveroomEnabled || data.user_info.live_status != 1) ? 8 : 0);
    }

    /**
     * Reveals the card 50 ms later with a 300 ms slide-up animation; the animation is loaded once
     * and reused on later resumes.
     */
    public void onResume() {
        if (this.mHandler != null) {
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PersonCardViewNew.this.mPageInAnimation == null) {
                        PersonCardViewNew.this.mPageInAnimation = AnimationUtils.loadAnimation(PersonCardViewNew.this.activity.getActivity(), R.anim.sdk_push_up_in);
                    }
                    PersonCardViewNew.this.personCardLayout.setAnimation(PersonCardViewNew.this.mPageInAnimation);
                    PersonCardViewNew.this.personCardLayout.setVisibility(0);
                    PersonCardViewNew.this.mPageInAnimation.setDuration(300L);
                    PersonCardViewNew.this.mPageInAnimation.start();
                }
            }, 50L);
        }
    }

    /**
     * Cancels any pending reveal and any running slide-in, hides the card with the slide-out
     * animation and returns that animation to the caller. The handler is nulled, so onResume has
     * no effect after this and a second call would fail on the null handler.
     */
    public Animation onFinish() {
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

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setFromGuardClub(boolean isFromGuardClub) {
        this.isFromGuardClub = isFromGuardClub;
    }

    /**
     * Stops animation on the card and dismisses the report dialog if it is showing, so no window
     * outlives the activity.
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
     * Reopens the gift list page with the saved intent by sending a message with that config; it
     * does nothing when no intent was saved.
     */
    public void reEnterGiftCardPage() {
        if (this.reEnterGiftCardIntent != null) {
            YuyinAlaGiftListActivityConfig devolveConfig = new YuyinAlaGiftListActivityConfig(this.activity);
            devolveConfig.setIntent(this.reEnterGiftCardIntent);
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, devolveConfig));
        }
    }

    public void setReEnterGiftCardIntent(Intent reEnterGiftCardIntent) {
        this.reEnterGiftCardIntent = reEnterGiftCardIntent;
    }

    /**
     * Fills the whole card from one record; a null record leaves the card unchanged. The order
     * matters: setIdAndLocationDataAndConsume sets isCurUserCard before setRelationData reads it,
     * and the guard club check runs after that method has made the bottom bar visible.
     */
    public void setData(PersonUserData data, boolean isFollow) {
        if (data == null) {
            return;
        }
        this.data = data;
        setUserData(data);
        setIdAndLocationDataAndConsume(data);
        setRelationData(data, isFollow);
        setTopContributionLayout(data);
        setNavLiveroomLayout(data);
        this.mMarkViewController.setData(data.user_info);
        if (this.isFromGuardClub) {
            this.bottomLayout.setVisibility(8);
        }
        // Gives the bottom bar an equal weight share per visible button. Three visible buttons
        // give weightSum 3 and the smaller sdk_ds20 margin; two give 2 and sdk_ds38.
        if (this.bottomLayout != null && this.bottomLayout.getVisibility() == 0) {
            int count = this.bottomLayout.getChildCount();
            int weightSum = 0;
            for (int i = 0; i < count; i++) {
                if (this.bottomLayout.getChildAt(i).getVisibility() != 8) {
                    weightSum++;
                }
            }
            int marginRight = this.bottomLayout.getResources().getDimensionPixelOffset(weightSum < 3 ? R.dimen.sdk_ds38 : R.dimen.sdk_ds20);
            for (int i2 = 0; i2 < count; i2++) {
                ViewGroup.LayoutParams layoutParams = this.bottomLayout.getChildAt(i2).getLayoutParams();
                // The right margin is set on every child, including hidden ones, which take no
                // space anyway.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = marginRight;
                }
            }
            this.bottomLayout.setWeightSum(weightSum);
            this.bottomLayout.requestLayout();
        }
    }

    /**
     * Fills the name, avatar, description and the fans, following and sent counters, and decides
     * the report, manage and private message buttons; it returns early when user_info is missing.
     */
    private void setUserData(PersonUserData data) {
        AlaUserInfoData userInfo = data.user_info;
        if (userInfo == null) {
            return;
        }
        setBaseData(data);
        long fans = userInfo.fans_count;
        // Negative counts are shown as 0 before formatting.
        if (fans < 0) {
            fans = 0;
        }
        // The formatter returns a number part and a unit part; the unit view is updated only when
        // a unit is present.
        String[] fansNums = StringHelper.formatForPersonCardBeanValue(fans);
        this.fansNum.setText(fansNums[0]);
        if (!TextUtils.isEmpty(fansNums[1])) {
            this.fansNumUnit.setText(fansNums[1]);
        }
        String[] attentions = StringHelper.formatForPersonCardBeanValue(userInfo.follow_count >= 0 ? userInfo.follow_count : 0L);
        this.attentionNum.setText(attentions[0]);
        if (!TextUtils.isEmpty(attentions[1])) {
            this.attentionNumUnit.setText(attentions[1]);
        }
        String[] sends = StringHelper.formatForPersonCardBeanValue(data.user_info.send_count);
        this.sendNum.setText(sends[0]);
        if (!TextUtils.isEmpty(sends[1])) {
            this.sendNumUnit.setText(sends[1]);
        } else {
            // Unlike the fans and following units, the sent unit is cleared when empty, so a unit
            // from a previous record does not stay.
            this.sendNumUnit.setText("");
        }
        int textSize = this.isLand ? 26 : 30;
        // Narrow screens, under 360dp, get 4 dp smaller counter text, for example 26 instead of 30
        // in portrait.
        if (this.screenWidth < 360) {
            textSize = this.isLand ? 22 : 26;
        }
        this.fansNum.setTextSize(1, textSize);
        this.attentionNum.setTextSize(1, textSize);
        this.sendNum.setTextSize(1, textSize);
        // Report and manage are offered only for a real user (id not "0") who is not the viewer.
        if (data.user_info != null && !TextUtils.equals(data.user_info.user_id, "0") && !TextUtils.equals(TbadkCoreApplication.getCurrentAccount(), data.user_info.user_id)) {
            this.report.setVisibility(0);
            // Manage needs the server's show flag, and an identity of 2 also needs a card identity
            // of 3. For example, identity 2 with card identity 1 hides the button.
            if (data.mYuyinBanMangerData != null && data.mYuyinBanMangerData.isShowManagerBtn && (data.mYuyinBanMangerData.userIndentity != 2 || data.mYuyinBanMangerData.userCardIndentity == 3)) {
                this.manage.setVisibility(0);
            } else {
                this.manage.setVisibility(8);
            }
        } else {
            this.manage.setVisibility(8);
            this.report.setVisibility(8);
        }
        // Private message needs the chat feature turned on and the server's per-user flag.
        if (AudioChatSetting.getInstance().isChatShow() && data.mYuyinBanMangerData != null && data.mYuyinBanMangerData.isShowSinglePrivate) {
            this.mSendSingleMessage.setVisibility(0);
        } else {
            this.mSendSingleMessage.setVisibility(8);
        }
    }

    /**
     * Records the ids used by the click handlers, hides the bottom bar on the viewer's own card,
     * and fills the location, received charm and platform id. A missing location shows a fixed
     * placeholder text.
     */
    private void setIdAndLocationDataAndConsume(PersonUserData data) {
        if (data == null) {
            return;
        }
        boolean hasLocation = (data.location_info == null || TextUtils.isEmpty(data.location_info.location)) ? false : true;
        boolean hasId = data.user_info != null && data.user_info.ala_id != 0;
        this.isLiveOwner = data.user_info != null && this.activity.isLiveOwner(data.user_info.user_id);
        this.uid = data.user_info != null ? data.user_info.user_id : "";
        this.bdPersonalPage = data.user_info != null ? data.user_info.bd_personal_page : "";
        String currentAccount = TbadkCoreApplication.getCurrentAccount();
        // A null or empty account counts as not logged in, so no card is treated as the viewer's
        // own.
        this.isCurUserCard = (currentAccount == null || "".equals(currentAccount) || data.user_info == null || !currentAccount.equals(data.user_info.user_id)) ? false : true;
        if (this.isCurUserCard) {
            this.bottomLayout.setVisibility(8);
        } else {
            this.bottomLayout.setVisibility(0);
        }
        if (!hasLocation) {
            this.userAddress.setText("火星");
        } else {
            this.userAddress.setText(data.location_info.location);
        }
        // A charm count of 0 hides both the charm text and its divider.
        if (data.user_info == null || data.user_info.charm_count == 0) {
            this.userReceiveCharm.setVisibility(8);
            this.userDivide2.setVisibility(8);
        } else {
            this.userReceiveCharm.setText(String.format(this.activity.getString(R.string.ala_person_receive_charm), StringHelper.formatForPersonCardCharmValue(data.user_info.charm_count)));
            this.userDivide2.setVisibility(0);
            this.userReceiveCharm.setVisibility(0);
        }
        // The platform id and its divider show only for a non-zero ala_id.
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
     * Callers must check that user_info is not null, because the portrait line reads it without a
     * check.
     */
    private void setBaseData(PersonUserData data) {
        AlaUserInfoData userInfo = data.user_info;
        if (userInfo != null && !StringUtils.isNull(userInfo.getNameShow())) {
            String nameStr = userInfo.getNameShow();
            // Names longer than 20 units, counted with emoji in mind, are cut to 20 plus an
            // ellipsis; a 25-unit name becomes its first 20 units followed by "...".
            if (TextHelper.getTextLengthWithEmoji(nameStr) > 20) {
                nameStr = TextHelper.subStringWithEmoji(nameStr, 20) + "...";
            }
            this.userName.setText(nameStr);
        }
        // The last flag tells the loader whether the user has a third-party app id.
        AlaUtilHelper.startLoadPortrait(this.userPortrait, data.user_info.portrait, true, !StringUtils.isNull(data.user_info.third_app_id));
        if (userInfo != null) {
            if (StringUtils.isNull(userInfo.description)) {
                this.userDesc.setText(R.string.ala_person_desc_default_text);
            } else {
                this.userDesc.setText(userInfo.description);
            }
            // The decoration url comes from the user's background image field.
            loadAvatarDecor(userInfo.bgImg);
        }
    }

    /**
     * Logged-out viewers always see the unfollowed button. For others, the follow state comes from
     * follow_status being non-zero, and a true isFollow hides the button instead of styling it.
     * The viewer's own card, or a missing relation, leaves the button as it is.
     */
    private void setRelationData(PersonUserData data, boolean isFollow) {
        if (!TbadkCoreApplication.isLogin()) {
            this.isFollowUser = false;
            setAttentionViewLayout(false);
        } else if (!this.isCurUserCard && data.relation_info != null) {
            this.isFollowUser = data.relation_info.follow_status != 0;
            if (isFollow) {
                this.tvAttention.setVisibility(8);
            } else {
                setAttentionViewLayout(this.isFollowUser);
            }
        }
    }

    /**
     * Styles the follow button for the given state with host-specific backgrounds and text alphas,
     * and always makes it visible.
     */
    private void setAttentionViewLayout(boolean isFollow) {
        if (isFollow) {
            this.tvAttention.setText("已关注");
            if (TbadkCoreApplication.getInst().isMobileBaidu()) {
                this.tvAttention.setBackgroundResource(R.drawable.ala_person_card_followed_bg_bd);
                this.tvAttention.setTextColor(this.activity.getPageContext().getResources().getColor(R.color.sdk_white_alpha60));
            } else {
                this.tvAttention.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_gray);
                this.tvAttention.setTextColor(this.activity.getPageContext().getResources().getColor(R.color.sdk_white_alpha20));
            }
        } else {
            this.tvAttention.setText("关注");
            if (TbadkCoreApplication.getInst().isMobileBaidu()) {
                this.tvAttention.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_bd_selector);
            } else {
                this.tvAttention.setBackgroundResource(R.drawable.ala_person_card_bottom_tab_text_bg_red);
            }
            this.tvAttention.setTextColor(this.activity.getPageContext().getResources().getColor(R.color.sdk_white_alpha100));
        }
        this.tvAttention.setVisibility(0);
    }

    /**
     * Updates the UI for a follow change: op 0 marks the user followed and adds one fan, op 1
     * marks unfollowed and removes one, and any other value does nothing. The count in the stored
     * record changes too; for example, 9 fans become 10 after op 0.
     */
    public void changeOperation(int op) {
        long fans;
        String[] fansNums2;
        long fans2;
        switch (op) {
            case 0:
                this.isFollowUser = true;
                setAttentionViewLayout(true);
                if (this.data != null && this.data.user_info != null) {
                    this.data.user_info.fans_count++;
                    // The stored count may drop below zero, but the shown value is clamped to 0.
                    if (this.data.user_info.fans_count >= 0) {
                        fans2 = this.data.user_info.fans_count;
                    } else {
                        fans2 = 0;
                    }
                    String[] fansNums3 = StringHelper.formatForPersonCardBeanValue(fans2);
                    this.fansNum.setText(fansNums3[0]);
                    if (!TextUtils.isEmpty(fansNums3[1])) {
                        this.fansNumUnit.setText(fansNums3[1]);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                this.isFollowUser = false;
                setAttentionViewLayout(false);
                if (this.data != null && this.data.user_info != null) {
                    this.data.user_info.fans_count--;
                    if (this.data.user_info.fans_count >= 0) {
                        fans = this.data.user_info.fans_count;
                    } else {
                        fans = 0;
                    }
                    fansNums2 = StringHelper.formatForPersonCardBeanValue(fans);
                    this.fansNum.setText(fansNums2[0]);
                    if (!TextUtils.isEmpty(fansNums2[1])) {
                        this.fansNumUnit.setText(fansNums2[1]);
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
     * Routes each click to its handler by comparing the view identity against the five bound
     * buttons.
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
            // Manage sends a message carrying the activity and the current record, for whatever
            // listener handles the manage panel.
            Object[] params = {this.activity, this.data};
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501060, params));
        } else if (v == this.mSendSingleMessage) {
            privateChatClick();
        }
    }

    /**
     * Logged-out viewers are sent to login and the card closes; otherwise the activity runs its
     * report flow.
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
     * Toggles the follow state: the UI changes first through changeOperation, then the activity is
     * asked to follow or unfollow. Following yourself, or a record without user_info, only shows a
     * toast.
     */
    private void attentionClick() {
        if (this.data == null) {
            return;
        }
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(this.activity.getActivity());
            this.activity.finish();
            return;
        }
        if (this.data.user_info == null || TextUtils.equals(this.data.user_info.user_id, TbadkCoreApplication.getCurrentAccount())) {
            BdUtilHelper.showToast(this.activity.getActivity(), R.string.ala_cannot_follow_myself);
            return;
        } else if (this.isFollowUser) {
            changeOperation(1);
            this.activity.unFollowUser();
        } else {
            changeOperation(0);
            this.activity.followUser();
            // Haokan hosts log a follow click only when following, not when unfollowing.
            if (TbadkCoreApplication.getInst().isHaokan()) {
                AlaStaticItem staticItem = new AlaStaticItem("hk_follow_click");
                staticItem.addParams("live_id", HKStaticManager.LIVE_ID);
                staticItem.addParams("room_id", HKStaticManager.ROOM_ID);
                staticItem.addParams("feed_id", HKStaticManager.FEED_ID);
                staticItem.addParams("other_params", this.otherParams);
                AlaStaticsManager.getInst().onStatic(staticItem);
            }
        }
        if (TbadkCoreApplication.getInst().isQuanmin() || TbadkCoreApplication.getInst().isYinbo()) {
            // isFollowUser has already been flipped by changeOperation, so true here means the tap
            // just followed the user.
            String staticKey = this.isFollowUser ? "qm_follow_click" : "qm_follow_cancel_click";
            AlaStaticItem staticItem2 = new AlaStaticItem(staticKey);
            staticItem2.addParams("live_id", QMStaticManager.LIVE_ID);
            staticItem2.addParams("room_id", QMStaticManager.ROOM_ID);
            staticItem2.addParams("feed_id", QMStaticManager.FEED_ID);
            staticItem2.addParams("loc", this.isLiveOwner ? "author_profile" : "guest_profile");
            staticItem2.addParams("other_params", this.otherParams);
            AlaStaticsManager.getInst().onStatic(staticItem2);
        }
    }

    /**
     * Opens the room's input panel aimed at this user and closes the card. Ids that are 0 or
     * cannot be parsed count as guests and are refused, and replying to yourself is refused too.
     */
    private void replyOnClick() {
        if (this.data == null) {
            return;
        }
        if (TbadkCoreApplication.isLogin()) {
            if (this.data.user_info == null || JavaTypesHelper.toLong(this.data.user_info.user_id, 0L) == 0) {
                BdUtilHelper.showToast(this.activity.getActivity(), R.string.ala_cannot_reply_tourist);
                return;
            } else if (!this.data.user_info.user_id.equals(TbadkCoreApplication.getCurrentAccount())) {
                // Three messages are sent in order, the last one carrying the target user info;
                // the card is closed after all of them are sent.
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913054));
                AlaLiveRoomPanelPageConfigData pageConfigData = new AlaLiveRoomPanelPageConfigData();
                pageConfigData.pagePanelId = 1;
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913047, pageConfigData));
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913012, this.data.user_info));
                this.activity.finish();
                return;
            } else {
                BdUtilHelper.showToast(this.activity.getActivity(), R.string.ala_cannot_reply_self);
                return;
            }
        }
        // Logged-out viewers are sent to login without closing the card.
        ViewHelper.skipToLoginActivity(this.activity.getActivity());
    }

    /**
     * Opens a private chat with the shown user. It does nothing for guests whose id is 0 or
     * unparsable, and it returns silently on the viewer's own card.
     */
    private void privateChatClick() {
        if (this.data == null) {
            return;
        }
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(this.activity.getActivity());
            return;
        }
        if (this.data.user_info != null && JavaTypesHelper.toLong(this.data.user_info.user_id, 0L) != 0) {
            if (this.data.user_info.user_id.equals(TbadkCoreApplication.getCurrentAccount())) {
                return;
            }
            // A user type of "media" selects the "80" value, other types "0"; the login type check
            // works the same way.
            YuyinAlaPrivateChatActivityConfig chatActivityConfig = new YuyinAlaPrivateChatActivityConfig(this.activity.getApplicationContext(), this.data.user_info.user_id, this.data.user_info.getNameShow(), "media".equals(this.data.user_info.type) ? "80" : "0", "media".equals(this.data.user_info.loginType), String.valueOf(this.data.user_info.live_id), "", this.data.user_info.paid);
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, chatActivityConfig));
        }
    }

    /**
     * Opens the user's live room by its id and closes the card. If the id fails to parse, the
     * exception is caught before finish runs, so the card stays open.
     */
    private void navLiveroomClick() {
        if (this.activity != null && this.data != null && this.data.user_info != null && !TextUtils.isEmpty(this.data.user_info.live_id)) {
            try {
                YuyinAlaLiveRoomActivityConfig yuyinAlaLiveRoomActivityConfig = new YuyinAlaLiveRoomActivityConfig(this.activity.getPageContext().getPageActivity());
                yuyinAlaLiveRoomActivityConfig.addExtraByLiveId(Long.parseLong(this.data.user_info.live_id), "", "live_sdk");
                MessageManager.getInstance().sendMessage(new CustomMessage(2501018, yuyinAlaLiveRoomActivityConfig));
                this.activity.finish();
            } catch (Throwable th) {
            }
        }
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public String getOtherParams() {
        return this.otherParams;
    }

    public void onPageSelected(int i) {
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Parses the room and host ids with 0 as the fallback, and marks the viewer as host only when
     * a non-empty account equals hostId exactly as a string.
     */
    public void initLiveInfo(String alaId, String hostId) {
        this.mLiveId = JavaTypesHelper.toLong(alaId, 0L);
        this.mAnchorId = JavaTypesHelper.toLong(hostId, 0L);
        this.isHost = !StringUtils.isNull(TbadkCoreApplication.getCurrentAccount()) && TbadkCoreApplication.getCurrentAccount().equals(hostId);
    }

    /**
     * Changes the shown following count by one in the stored record, clamps it at 0, and redraws
     * it.
     */
    public void updateFollowingListData(boolean isAdd) {
        if (this.data != null && this.data.user_info != null) {
            if (isAdd) {
                this.data.user_info.follow_count++;
            } else {
                this.data.user_info.follow_count--;
            }
            if (this.data.user_info.follow_count < 0) {
                this.data.user_info.follow_count = 0L;
            }
            // The clamped follow count is written into the follow-count field.
            String[] attentions = StringHelper.formatForPersonCardBeanValue(this.data.user_info.follow_count);
            this.attentionNum.setText(attentions[0]);
            if (!TextUtils.isEmpty(attentions[1])) {
                this.attentionNumUnit.setText(attentions[1]);
            }
        }
    }

    /**
     * After a rotation or resize, the report dialog is resized and the avatar decoration is
     * reloaded, so its sizes are worked out again from the new width.
     */
    public void onScreenSizeChanged() {
        if (this.personReportDialog != null && this.personReportDialog.isShowing()) {
            this.personReportDialog.resize();
        }
        if (this.data != null && this.data.user_info != null) {
            loadAvatarDecor(this.data.user_info.bgImg);
        }
    }
}
