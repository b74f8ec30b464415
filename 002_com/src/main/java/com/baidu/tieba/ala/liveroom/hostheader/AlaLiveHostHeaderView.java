/*
 * Builds and drives the live-room header card: the streamer's avatar, name and charm count, plus a
 * follow button that can give way to a guard-club entry. bindUserInfo stores the show data that
 * the guard-club page launch and the display and click logs later read. hideAttentionView and
 * showAttentionView switch between the follow button and the guard-club entry, and the first may
 * run a chained animation in which each stage's listener starts the next through startAnim. That
 * chain continues only while isShowingAnimation stays true, so clearing it and calling
 * cancelAnimation stops it. A message listener registered in the constructor opens the guard-club
 * page and is removed in onDestroy.
 */
package com.baidu.tieba.ala.liveroom.hostheader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.GuardClubInfoActivityConfig;
import com.baidu.live.tbadk.core.frameworkdata.IntentAction;
import com.baidu.live.tbadk.core.util.StringHelper;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.log.LogManager;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.tieba.ala.liveroom.operation.OnLiveViewOperationBtnClickListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Owns the inflated header view and every animator of the follow-to-guard-club switch. It must be
 * constructed on a thread with a Looper, because the constructor calls new Handler() with no
 * arguments.
 */
public class AlaLiveHostHeaderView {
    private Context mContext;
    private View mView = null;
    private HeadImageView mHeaderImage;
    private TextView mUserName;
    private TextView mAlaId;
    private TextView mAttentionView;
    private TextView mGuardClubTv;
    private ImageView followSuccessIcon;
    private ViewGroup mGuardClubContainerView;
    private IAlaAttentionClick mIAlaAttentionClick;
    private AlaLiveShowData mUserData;
    private RelativeLayout guardClubContainerView;
    private TextView guardClubToast;
    private RelativeLayout btnFollowContainerView;
    private Handler handler;
    private OnLiveViewOperationBtnClickListener operationBtnClickListener;
    private long currLiveId;
    private boolean isHost;
    private String otherParams;
    private ImageView guardClubEnterImageView;
    private ImageView alaIconBack;
    /**
     * Counted with TextHelper's emoji-aware length, so an emoji counts as one character. A
     * 20-character name is shown as its first 14 characters followed by "...".
     */
    private static final int MAX_USERNAME_LENGTH = 14;
    private int showDelayTime = 30000;
    /**
     * True from the start of showSwitchAnimation until the last guard-icon scale-down ends.
     * startAnim checks it before each later stage, so setting it false stops the chain at the next
     * hand-off.
     */
    public boolean isShowingAnimation = false;
    /**
     * When true, hideAttentionView skips the switch animation and shows the guard-club entry at
     * once. The value is also passed to the guard-club page.
     */
    private boolean isClubMember = false;
    /**
     * Streamer user ids whose guard-button display log has been sent. Each streamer is logged at
     * most once until onDestroy clears the set.
     */
    private Set<Long> hasShowGuardClubEnterSet = new HashSet<>();
    /**
     * The animator sets are kept in fields so that cancelAnimation can reach them. They stay null
     * until showSwitchAnimation first runs, and each later run replaces them.
     */
    private AnimatorSet mAnimatorSetAttention;
    private AnimatorSet mAnimatorSetToBig;

    private AnimatorSet mGuardClubTranslateXToLeft;//移动属性动画集合
    private AnimatorSet mGuardTipScaleXAllAnim;//移动动画后面的总动画
    private AnimatorSet mAnimatorSetGuardImgAll;

    private AnimatorSet mAnimatorSetGuardImg;
    private AnimatorSet mGuardImgAnimatorSetToBig;
    private AnimatorSet mGuardImgAnimatorSetToNomallAnim;

    private AnimatorSet mRightAnimatorSetToBig;
    /**
     * Highest charm value shown so far. updateCharmCount only raises it, while bindUserInfo may
     * lower it when the live id changes.
     */
    private long mCurrentCharmCount = 0;

    /**
     * Resting translationX of the guard-club container, captured when the slide-in animator is
     * built. showGuardClubEnterImg restores it; before any animation has been built it holds the
     * default 0.
     */
    private float mCurTranslationX;
    /**
     * A String payload is passed through as the page's "from" argument. Any other payload opens
     * the page with a null "from".
     */
    CustomMessageListener openGuardClubListener = new CustomMessageListener(2913106) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            if (message.getData() instanceof String) {
                openGuardClubInfoPage((String) message.getData());
            } else {
                openGuardClubInfoPage();
            }
        }
    };


    /**
     * Forwards to the root view, so it works only after the constructor has inflated mView.
     */
    public void setId(int id) {
        mView.setId(id);
    }

    /**
     * The view is inflated before the listener is registered, so a message that arrives at once
     * finds the view fields set.
     */
    public AlaLiveHostHeaderView(Context context) {
        this.mContext = context;
        initView();
        MessageManager.getInstance().registerListener(openGuardClubListener);
        handler = new Handler();
    }

    /**
     * Inflates the layout, caches every child view used by the animations and applies app-specific
     * backgrounds. The corner radius is the same in all three branches; only the follow-button and
     * guard-club drawables differ.
     */
    private void initView() {
        mView = View.inflate(mContext, R.layout.hk_liveroom_hostheader_layout, null);
        mView.setBackgroundResource(R.drawable.sdk_round_host_bg);

        mAttentionView = (TextView) mView.findViewById(R.id.ala_liveroom_hostheader_attention);
        mGuardClubTv = (TextView) mView.findViewById(R.id.tv_guardClub_level);

        mHeaderImage = (HeadImageView) mView.findViewById(R.id.ala_liveroom_hostheader_image);
        mUserName = (TextView) mView.findViewById(R.id.ala_liveroom_hostheader_guest);
        mAlaId = (TextView) mView.findViewById(R.id.ala_liveroom_hostheader_address);
        mGuardClubContainerView = (ViewGroup) mView.findViewById(R.id.fl_guardClubEnter);
        guardClubEnterImageView = (ImageView) mView.findViewById(R.id.guardClubEnter_imageView);


        mHeaderImage.setIsRound(true);
        mHeaderImage.setBorderColor(mContext.getResources().getColor(R.color.sdk_cp_bg_line_k_alpha10_1));
        mHeaderImage.setAutoChangeStyle(false);
        followSuccessIcon = (ImageView) mView.findViewById(R.id.ala_follow_success_img);

        guardClubContainerView = (RelativeLayout) mView.findViewById(R.id.guardClub);
        guardClubToast = (TextView) mView.findViewById(R.id.guardClubToast);
        btnFollowContainerView = (RelativeLayout) mView.findViewById(R.id.follow_btn);
        RoundRectRelativeLayout roundRect = (RoundRectRelativeLayout) mView.findViewById(R.id.roundRect);
        alaIconBack  = (ImageView) mView.findViewById(R.id.ala_icon_back);

        if (TbadkCoreApplication.getInst().isHaokan()) {
            roundRect.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds30));
            btnFollowContainerView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_16_selector_hk);
            guardClubContainerView.setBackgroundResource(R.drawable.ala_bg_guard_club);
        } else {

            if (TbadkCoreApplication.getInst().isMobileBaidu()){
                roundRect.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds30));
                btnFollowContainerView.setBackgroundResource(R.drawable.ala_live_room_follow_btn_radius_16_selector_bd);
                guardClubContainerView.setBackgroundResource(R.drawable.ala_bg_guard_club_bd);
            } else {
                roundRect.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds30));
                btnFollowContainerView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_16_selector_qm);
                guardClubContainerView.setBackgroundResource(R.drawable.ala_bg_guard_club_qm);
            }

        }
        alaIconBack = (ImageView) mView.findViewById(R.id.ala_icon_back);
        // 横屏时显示返回按钮
        if (UtilHelper.getRealScreenOrientation(mContext) == 2) {
            alaIconBack.setVisibility(View.VISIBLE);
        } else {
            alaIconBack.setVisibility(View.GONE);
        }
        // Reports alaIconBack with code 19 to the listener given through
        // setOperationBtnClickListener.
        alaIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationBtnClickListener.onClick(alaIconBack, 19);
            }
        });
    }

    public void setAttentionClickListener(View.OnClickListener clickListener) {
        btnFollowContainerView.setOnClickListener(clickListener);
    }

    public void setIAlaAttentionClick(IAlaAttentionClick iAlaAttentionClick) {
        mIAlaAttentionClick = iAlaAttentionClick;
    }

    /**
     * With true, both guard containers and the follow button are shown. With false, the outer
     * guard container is removed from layout and the follow button becomes INVISIBLE, so it keeps
     * its space; the inner entry's visibility is left unchanged.
     */
    protected void setGuardClubVisibility(boolean flag) {
        if (flag) {
            guardClubContainerView.setVisibility(View.VISIBLE);
            mGuardClubContainerView.setVisibility(View.VISIBLE);
            btnFollowContainerView.setVisibility(View.VISIBLE);
        } else {
            guardClubContainerView.setVisibility(View.GONE);
            btnFollowContainerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏关注按钮，切换到守护团入口。
     *
     * @param isFollowed 是否已经关注
     */
    public void hideAttentionView(boolean isFollowed) {
        // If either switch-data flag disables the follow button or guard fans, nothing switches.
        // Only the case "follow enabled, guard fans disabled" hides the follow button. Otherwise,
        // a follow by a non-member animates the switch, and every other case (not followed, or
        // already a member) shows the entry directly.
        if (TbadkCoreApplication.sAlaLiveSwitchData != null && (TbadkCoreApplication.sAlaLiveSwitchData.isFollowBtnUnabled() || TbadkCoreApplication.sAlaLiveSwitchData.isGuardFansUnabled())) {
            if (TbadkCoreApplication.sAlaLiveSwitchData != null && !TbadkCoreApplication.sAlaLiveSwitchData.isFollowBtnUnabled() && TbadkCoreApplication.sAlaLiveSwitchData.isGuardFansUnabled()) {
                hideFollowBtn();
            }
        } else if (isFollowed && !isClubMember) {
            if (mIAlaAttentionClick != null) {
                mIAlaAttentionClick.onClick();
            }
            showSwitchAnimation();
        } else {
            showGuardClubEnterImg();
        }
        // Runs after whichever branch above was taken, only for viewers (not the host) with
        // complete data. The set keys it per streamer id.
        if (!isHost && mUserData != null && mUserData.mLiveInfo != null && mUserData.mUserInfo != null) {
            long portraitId = mUserData.mUserInfo.userId;
            if (!hasShowGuardClubEnterSet.contains(portraitId)) {
                hasShowGuardClubEnterSet.add(portraitId);
                LogManager.getGuardClubLogger().doDisplayLiveGuardButtonLog(mUserData.mLiveInfo.live_id + "", mUserData.mLiveInfo.room_id + "",
                        mUserData.mLiveInfo.feed_id, otherParams);
            }
        }
    }

    /**
     * The switch's end state with no animation. It resets the inner icon's alpha and scale to 1,
     * hides the tip, returns the container to its resting translation and collapses the container
     * to the sdk_ds88 width that the shrink stage ends at.
     */
    private void showGuardClubEnterImg() {
        mAttentionView.setVisibility(View.GONE);

        mGuardClubContainerView.setAlpha(1);
        mGuardClubContainerView.setScaleX(1);
        mGuardClubContainerView.setScaleY(1);
        mGuardClubContainerView.setVisibility(View.VISIBLE);
        guardClubToast.setVisibility(View.INVISIBLE);
        guardClubContainerView.setTranslationX(mCurTranslationX);
        guardClubContainerView.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds88);
        guardClubContainerView.setVisibility(View.VISIBLE);
    }

    public void hideFollowBtn() {
        btnFollowContainerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing if a switch is already running or the entry is already visible. Each call
     * builds new animators, and only mAnimatorSetAttention is started here; every later stage is
     * started from a previous stage's listener. The order is: button grow, button shrink, follow
     * icon grow and settle, container slide with tip fade-in, tip fade-out with width shrink, then
     * guard icon fade and scale.
     */
    private void showSwitchAnimation() {
        if (isShowingAnimation || mGuardClubContainerView.getVisibility() == View.VISIBLE) {
            return;
        }
        isShowingAnimation = true;

        // The final stage: the guard icon scales 0 to 1.15 over 292 ms, then back to 1 over 84 ms,
        // while fading in.
        mGuardImgAnimatorSetToBig = initGuardIconToBigAnim();
        mGuardImgAnimatorSetToNomallAnim = initGuardScaleToNomallAnim();

        mAnimatorSetGuardImg = new AnimatorSet();
        mAnimatorSetGuardImg.play(mGuardImgAnimatorSetToNomallAnim).after(mGuardImgAnimatorSetToBig);
        mAnimatorSetGuardImgAll = initGuardIconAlphaAnim(mAnimatorSetGuardImg);

        ValueAnimator tipToRight = initTipToRightAnim();
        ObjectAnimator tipHideAnim = initTipHideAnim();
        mGuardTipScaleXAllAnim = new AnimatorSet();
        // The tip stays fully shown for 3000 ms after the slide ends. Then it fades out while the
        // container width shrinks.
        mGuardTipScaleXAllAnim.setStartDelay(3000);
        mGuardTipScaleXAllAnim.play(tipHideAnim).with(tipToRight);

        ObjectAnimator tipShowAnim = initTipShowAnim();
        ObjectAnimator tipToLeftAnim = initTipToLeftAnim();
        mGuardClubTranslateXToLeft = new AnimatorSet();
        // The 958 ms delay counts from the end of the follow icon's settle, which starts this set.
        mGuardClubTranslateXToLeft.setStartDelay(958);
        mGuardClubTranslateXToLeft.play(tipToLeftAnim).with(tipShowAnim);

        mRightAnimatorSetToBig = initFollowIconAnim();
        AnimatorSet followIconToNomallAnim = initFollowIconToNomallAnim();
        AnimatorSet followIconToBigAnim = new AnimatorSet();
        // The follow-success icon pops to 1.15 over 210 ms, then settles to 1 over 42 ms.
        followIconToBigAnim.play(followIconToNomallAnim).after(mRightAnimatorSetToBig);

        mAnimatorSetToBig = attentionBtnScaleBigAnim();
        AnimatorSet followBtnScaleSmallAnim = followBtnScaleSmallAnim(followIconToBigAnim);

        mAnimatorSetAttention = new AnimatorSet();
        // play().after() runs the 42 ms grow first and then the 210 ms shrink; the shrink's end
        // listener starts the follow-icon set.
        mAnimatorSetAttention.play(followBtnScaleSmallAnim).after(mAnimatorSetToBig);
        mAnimatorSetAttention.start();

    }

    /**
     * When the shrink ends, the follow text is hidden and its scale is reset to 1, so a later
     * showAttentionView displays it at normal size. Then the given follow-icon set is started
     * through startAnim.
     */
    private AnimatorSet followBtnScaleSmallAnim(final AnimatorSet animatorSetRight) {
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 1.15f, 0).setDuration(210);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 1.15f, 0).setDuration(210);
        AnimatorSet animatorSetScaleSmall = new AnimatorSet();
        animatorSetScaleSmall.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        animatorSetScaleSmall.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAttentionView.setVisibility(View.GONE);
                mAttentionView.setScaleX(1);
                mAttentionView.setScaleY(1);

                startAnim(animatorSetRight);
            }
        });
        return animatorSetScaleSmall;
    }

    /**
     * Grows the follow text from 1 to 1.15 over 42 ms. The end listener pins the scale at 1.15, so
     * the shrink set starts from that value.
     */
    private AnimatorSet attentionBtnScaleBigAnim() {
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 1, 1.15f).setDuration(42);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 1, 1.15f).setDuration(42);
        AnimatorSet animatorSetScaleBig = new AnimatorSet();

        animatorSetScaleBig.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        animatorSetScaleBig.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAttentionView.setScaleX(1.15f);
                mAttentionView.setScaleY(1.15f);
            }
        });
        return animatorSetScaleBig;
    }

    /**
     * When this 42 ms settle ends, the slide-in set is started, which then waits its own 958 ms
     * delay.
     */
    private AnimatorSet initFollowIconToNomallAnim() {
        ObjectAnimator iconScaleXBigToNomallAnim = ObjectAnimator.ofFloat(followSuccessIcon, "scaleX", 1.15f, 1).setDuration(42);
        ObjectAnimator iconScaleYBigToNomallAnim = ObjectAnimator.ofFloat(followSuccessIcon, "scaleY", 1.15f, 1).setDuration(42);

        AnimatorSet followIconToNomallAnim = new AnimatorSet();
        followIconToNomallAnim.play(iconScaleXBigToNomallAnim).with(iconScaleYBigToNomallAnim);

        followIconToNomallAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startAnim(mGuardClubTranslateXToLeft);
            }
        });
        return followIconToNomallAnim;
    }

    /**
     * The icon becomes VISIBLE on start because showAttentionView leaves it INVISIBLE. Its scale
     * is pinned at 1.15 on end for the settle set.
     */
    private AnimatorSet initFollowIconAnim() {
        ObjectAnimator iconScaleXAnim = ObjectAnimator.ofFloat(followSuccessIcon, "scaleX", 0, 1.15f).setDuration(210);
        ObjectAnimator iconScaleYAnim = ObjectAnimator.ofFloat(followSuccessIcon, "scaleY", 0, 1.15f).setDuration(210);

        AnimatorSet followIconAnim = new AnimatorSet();
        followIconAnim.play(iconScaleXAnim).with(iconScaleYAnim);

        followIconAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                followSuccessIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                followSuccessIcon.setScaleX(1.15f);
                followSuccessIcon.setScaleY(1.15f);
            }
        });
        return followIconAnim;
    }

    /**
     * Reads the current translation as the rest position, then slides the container from rest plus
     * sdk_ds180 back to rest over 375 ms. For example, a rest of 0 and a sdk_ds180 of 180 px gives
     * 180 to 0. On start the container is widened to sdk_ds180 and the inner icon is hidden until
     * its own animation shows it. On end the tip-hide and shrink set starts.
     */
    private ObjectAnimator initTipToLeftAnim() {
        mCurTranslationX = guardClubContainerView.getTranslationX();
        int guardClubTranslateX = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds180);
        float moveX = guardClubTranslateX + mCurTranslationX;
        ObjectAnimator guardClubTranslateXToLeft = ObjectAnimator.ofFloat(guardClubContainerView, "translationX", moveX, mCurTranslationX).setDuration(375);
        guardClubTranslateXToLeft.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                guardClubContainerView.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds180);
                mGuardClubContainerView.setVisibility(View.INVISIBLE);
                guardClubContainerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startAnim(mGuardTipScaleXAllAnim);
            }
        });
        return guardClubTranslateXToLeft;
    }

    /**
     * The 165 ms delay plus the 210 ms fade equals the slide's 375 ms, so the tip is fully shown
     * exactly when the container stops.
     */
    private ObjectAnimator initTipShowAnim() {
        ObjectAnimator guardClubToastShowAnim = ObjectAnimator.ofFloat(guardClubToast, "alpha", 0f, 1).setDuration(210);
        guardClubToastShowAnim.setStartDelay(165);
        guardClubToastShowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                guardClubToast.setVisibility(View.VISIBLE);
            }
        });
        return guardClubToastShowAnim;
    }

    /**
     * Shrinks the container width from sdk_ds180 to sdk_ds88 over 542 ms with an accelerating
     * curve. On start it launches the guard-icon set, whose own 250 ms delay lets the shrink begin
     * first.
     */
    private ValueAnimator initTipToRightAnim() {
        ValueAnimator widthSmallChangeAnim = ValueAnimator.ofInt(mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds180), mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds88)).setDuration(542);
        widthSmallChangeAnim.setInterpolator(new FastOutLinearInInterpolator());
        widthSmallChangeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                startAnim(mAnimatorSetGuardImgAll);
            }
        });
        widthSmallChangeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt supplies Integer values. Each frame writes the width into LayoutParams and
                // calls requestLayout so the new width is measured.
                int width = (Integer) valueAnimator.getAnimatedValue();
                guardClubContainerView.getLayoutParams().width = width;
                guardClubContainerView.requestLayout();
            }
        });
        return widthSmallChangeAnim;
    }

    /**
     * The single gate between stages. showAttentionView and onQuitCurLive clear the flag before
     * cancelling, so end callbacks fired by a cancelled stage start nothing.
     */
    private void startAnim(AnimatorSet animatorSet) {
        if (isShowingAnimation && animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * After the fade-out, alpha is put back to 1 while the tip is INVISIBLE. This keeps a later
     * plain setVisibility(VISIBLE) from showing a transparent tip.
     */
    private ObjectAnimator initTipHideAnim() {
        ObjectAnimator guardClubToastHideAnim = ObjectAnimator.ofFloat(guardClubToast, "alpha", 1f, 0f).setDuration(210);
        guardClubToastHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                guardClubToast.setVisibility(View.INVISIBLE);
                guardClubToast.setAlpha(1.0f);
            }
        });
        return guardClubToastHideAnim;
    }

    /**
     * Runs the given scale sequence alongside a 292 ms fade-in, and the whole set starts 250 ms
     * late. Its end therefore comes 250 + 292 + 84 = 626 ms after it is started.
     */
    private AnimatorSet initGuardIconAlphaAnim(AnimatorSet animatorSet) {
        ObjectAnimator guardLevelShowAnim = ObjectAnimator.ofFloat(mGuardClubContainerView, "alpha", 0f, 1f).setDuration(292);
        AnimatorSet guardLevelShowAllAnim = new AnimatorSet();
        guardLevelShowAllAnim.setStartDelay(250);
        guardLevelShowAllAnim.play(animatorSet).with(guardLevelShowAnim);
        return guardLevelShowAllAnim;
    }

    /**
     * The 84 ms settle from 1.15 to 1. Its end is the chain's last step: it clears
     * isShowingAnimation and tells mIAlaAttentionClick that the animation ended.
     */
    private AnimatorSet initGuardScaleToNomallAnim() {
        ObjectAnimator mObjectAnimatorScaleX = ObjectAnimator.ofFloat(mGuardClubContainerView, "scaleX", 1.15f, 1).setDuration(84);
        ObjectAnimator mObjectAnimatorScaleY = ObjectAnimator.ofFloat(mGuardClubContainerView, "scaleY", 1.15f, 1).setDuration(84);
        AnimatorSet mAnimatorSetTogether2 = new AnimatorSet();
        mAnimatorSetTogether2.play(mObjectAnimatorScaleX).with(mObjectAnimatorScaleY);

        // 最后一段动画结束，整个切换动画完成
        mAnimatorSetTogether2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowingAnimation = false;
                if (mIAlaAttentionClick != null) {
                    mIAlaAttentionClick.endAnimation();
                }
            }
        });
        return mAnimatorSetTogether2;
    }

    /**
     * Makes the inner icon visible on start, since the slide stage set it INVISIBLE. The scale is
     * pinned at 1.15 on end so the settle starts from that value.
     */
    private AnimatorSet initGuardIconToBigAnim() {
        ObjectAnimator mObjectAnimatorScaleXBigAnim1 = ObjectAnimator.ofFloat(mGuardClubContainerView, "scaleX", 0, 1.15f).setDuration(292);
        ObjectAnimator mObjectAnimatorScaleYBigAnim2 = ObjectAnimator.ofFloat(mGuardClubContainerView, "scaleY", 0, 1.15f).setDuration(292);
        AnimatorSet mAnimatorSetTogether1 = new AnimatorSet();
        mAnimatorSetTogether1.play(mObjectAnimatorScaleXBigAnim1).with(mObjectAnimatorScaleYBigAnim2);
        mAnimatorSetTogether1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mGuardClubContainerView.setScaleX(1.15f);
                mGuardClubContainerView.setScaleY(1.15f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mGuardClubContainerView.setVisibility(View.VISIBLE);
            }
        });
        return mAnimatorSetTogether1;
    }


    /**
     * 显示关注按钮，隐藏守护团入口。
     */
    public void showAttentionView() {
        // Cancels a running switch first, so no pending stage can hide the button again
        // afterwards.
        if (isShowingAnimation) {
            isShowingAnimation = false;
            cancelAnimation();
        }

        // A cancelled chain can leave the follow text partly scaled, so its scale is reset before
        // it is shown.
        mAttentionView.setScaleY(1);
        mAttentionView.setScaleX(1);
        mAttentionView.setVisibility(View.VISIBLE);
        btnFollowContainerView.setVisibility(View.VISIBLE);
        followSuccessIcon.setVisibility(View.INVISIBLE);
        mGuardClubContainerView.setVisibility(View.INVISIBLE);
        guardClubToast.setVisibility(View.INVISIBLE);
        guardClubContainerView.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    /**
     * Only a larger value updates the label. For example, with 500 shown, a call with 480 or 500
     * changes nothing.
     */
    public void updateCharmCount(long charmCount) {
        if (charmCount > mCurrentCharmCount) {
            mCurrentCharmCount = charmCount;
            mAlaId.setText(String.format(mContext.getString(R.string.sdk_live_charm), StringHelper.formatForCharmValue(mCurrentCharmCount)));
        }
    }

    /**
     * typeNone stays true unless both the old and the new data have the same live id. For a new
     * live the charm label is replaced even when lower; for example, 900 on live 10 followed by 50
     * on live 11 shows 50, while 50 on live 10 keeps 900. A null showData is stored, but no views
     * change.
     */
    public void bindUserInfo(AlaLiveShowData showData, boolean isHost, String otherParams) {
        boolean typeNone = true;
        if (mUserData != null && mUserData.mLiveInfo != null && showData != null && showData.mLiveInfo != null && mUserData.mLiveInfo.live_id == showData.mLiveInfo.live_id) {
            typeNone = false;
        }
        mUserData = showData;
        this.otherParams = otherParams;
        this.isHost = isHost;
        if (mUserData != null && mUserData.mUserInfo != null) {
            // stopLoad comes first so an earlier portrait request cannot finish after the new one.
            mHeaderImage.stopLoad();
            mHeaderImage.startLoad(mUserData.mUserInfo.portrait, 12, false, false);
            String text = mUserData.mUserInfo.userName;
            if (TextHelper.getTextLengthWithEmoji(text) > MAX_USERNAME_LENGTH) {
                text = TextHelper.subStringWithEmoji(text, MAX_USERNAME_LENGTH) + "...";
            }
            mUserName.setText(text);
            if (typeNone || mUserData.mUserInfo.charmCount > mCurrentCharmCount) {
                mCurrentCharmCount = mUserData.mUserInfo.charmCount;
                mAlaId.setText(String.format(mContext.getString(R.string.sdk_live_charm), StringHelper.formatForCharmValue(mCurrentCharmCount)));
            }
            // The listener is replaced on each bind. Inside it, isHost and otherParams are this
            // method's parameters, so the click log uses the values from this bind.
            guardClubContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGuardClubInfoPage();
                    if (!isHost && mUserData != null && mUserData.mLiveInfo != null) {
                        LogManager.getGuardClubLogger().doClickLiveGuardButtonLog(mUserData.mLiveInfo.live_id + "", mUserData.mLiveInfo.room_id + "", mUserData.mLiveInfo.feed_id, otherParams);
                    }
                }
            });
        }

    }

    private void openGuardClubInfoPage() {
        openGuardClubInfoPage(null);
    }

    /**
     * Returns silently without a context or with incomplete show data. Otherwise it fills a page
     * config with anchor, live, room, feed, membership, nickname and portrait, asks for a result
     * with request code 25043, and sends it through MessageManager under id 2002001.
     */
    private void openGuardClubInfoPage(String from) {
        if (mContext == null) {
            return;
        }
        if (mUserData == null || mUserData.mUserInfo == null || mUserData.mLiveInfo == null) {
            return;
        }
        long anchorId = mUserData.mUserInfo.userId;
        long liveId = mUserData.mLiveInfo.live_id;
        long roomId = mUserData.mLiveInfo.room_id;
        String feedId = mUserData.mLiveInfo.feed_id;
        GuardClubInfoActivityConfig guardClubConfig = new GuardClubInfoActivityConfig(mContext, anchorId, liveId, isHost, otherParams, false, from);
        guardClubConfig.setRoomId(roomId);
        guardClubConfig.setFeedId(feedId);
        guardClubConfig.setIsClubMember(isClubMember);
        guardClubConfig.setAnchorInfo(mUserData.mUserInfo.nickName, mUserData.mUserInfo.portrait);
        guardClubConfig.setRequestCode(25043);
        guardClubConfig.setIntentAction(IntentAction.ActivityForResult);
        MessageManager.getInstance().sendMessage(new CustomMessage<GuardClubInfoActivityConfig>(2002001, guardClubConfig));
    }

    /**
     * If a switch was running, it jumps straight to the entry's end state instead of leaving views
     * half-animated. setLevel(0) then blanks the level text.
     */
    public void onQuitCurLive() {
        boolean wasShowing = isShowingAnimation;
        isShowingAnimation = false;
        cancelAnimation();
        if (wasShowing) {
            showGuardClubEnterImg();
        }
        setLevel(0);
    }

    /**
     * Unregisters the message listener, stops all animators, drops pending Handler callbacks and
     * forgets which streamers were already logged.
     */
    public void onDestroy() {
        if (openGuardClubListener != null) {
            MessageManager.getInstance().unRegisterListener(openGuardClubListener);
        }
        cancelAnimation();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hasShowGuardClubEnterSet.clear();
    }

    /**
     * Listeners are removed before cancel() because Android still calls onAnimationEnd on
     * cancellation, which would otherwise start the next stage or pin scales. The null checks
     * cover the case where showSwitchAnimation has never run.
     */
    private void cancelAnimation() {
        if (mAnimatorSetAttention != null) {
            mAnimatorSetAttention.removeAllListeners();
            mAnimatorSetAttention.cancel();
        }
        if (mAnimatorSetToBig != null) {
            mAnimatorSetToBig.removeAllListeners();
            mAnimatorSetToBig.cancel();
        }
        if (mRightAnimatorSetToBig != null) {
            mRightAnimatorSetToBig.removeAllListeners();
            mRightAnimatorSetToBig.cancel();
        }
        if (mGuardClubTranslateXToLeft != null) {
            mGuardClubTranslateXToLeft.removeAllListeners();
            mGuardClubTranslateXToLeft.cancel();
        }
        if (mGuardTipScaleXAllAnim != null) {
            mGuardTipScaleXAllAnim.removeAllListeners();
            mGuardTipScaleXAllAnim.cancel();
        }
        if (mAnimatorSetGuardImgAll != null) {
            mAnimatorSetGuardImgAll.removeAllListeners();
            mAnimatorSetGuardImgAll.cancel();
        }
        if (mAnimatorSetGuardImg != null) {
            mAnimatorSetGuardImg.removeAllListeners();
            mAnimatorSetGuardImg.cancel();
        }
        if (mGuardImgAnimatorSetToNomallAnim != null) {
            mGuardImgAnimatorSetToNomallAnim.removeAllListeners();
            mGuardImgAnimatorSetToNomallAnim.cancel();
        }
        if (mGuardImgAnimatorSetToBig != null) {
            mGuardImgAnimatorSetToBig.removeAllListeners();
            mGuardImgAnimatorSetToBig.cancel();
        }
    }

    public void setOperationBtnClickListener(OnLiveViewOperationBtnClickListener onLiveViewOperationBtnClickListener) {
        this.operationBtnClickListener = onLiveViewOperationBtnClickListener;
    }

    private void showGuardClubGuideToast() {
        if (mContext == null || mView == null) {
            return;
        }
    }

    public void setClubMember(boolean isMember) {
        isClubMember = isMember;
    }


    /**
     * Zero or a negative level shows empty text; any positive level shows its decimal digits.
     */
    public void setLevel(int level) {
        if (mGuardClubTv == null) {
            return;
        }
        if (level <= 0) {
            mGuardClubTv.setText("");
        } else {
            mGuardClubTv.setText(String.valueOf(level));
        }
    }

    public HeadImageView getmHeaderImage() {
        return mHeaderImage;
    }
}
