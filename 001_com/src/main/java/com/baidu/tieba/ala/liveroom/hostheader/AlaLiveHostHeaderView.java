/*
 * Builds and drives the header card of a live room: the anchor's avatar, name and charm count, a
 * follow button, and a guard club pill with a level label and a toast. Callers bind data with
 * bindUserInfo and then call showAttentionView or hideAttentionView as the follow state changes.
 * When following starts and the viewer is not a club member, a chained animation swaps the follow
 * button for a check icon, slides in the guard club toast, then shrinks it into the pill. The flag
 * isShowingAnimation is shared by every step of that chain; clearing it stops the chain at the
 * next step. A message listener and a tap on the pill both open the guard club info page through
 * the message manager.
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
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.log.LogManager;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.tieba.ala.liveroom.operation.OnLiveViewOperationBtnClickListener;

import java.util.HashSet;
import java.util.Set;

public class AlaLiveHostHeaderView {
    private static final int MAX_USERNAME_LENGTH = 14;
    private TextView mAlaId;
    private TextView mAttentionView;
    private Context mContext;
    /**
     * Translation of the guard club pill read when the slide-in animation is built;
     * showGuardClubEnterImg restores the pill to this offset.
     */
    private float mCurTranslationX;
    private ViewGroup mGuardClubContainerView;
    private AnimatorSet mAnimatorSetToBig = null;
    private AnimatorSet mRightAnimatorSetToBig = null;
    private AnimatorSet mGuardClubTranslateXToLeft = null;
    private AnimatorSet mGuardTipScaleXAllAnim = null;
    private AnimatorSet mAnimatorSetGuardImg = null;
    private AnimatorSet mAnimatorSetGuardImgAll = null;
    private AnimatorSet mGuardImgAnimatorSetToNomallAnim = null;
    private AnimatorSet mGuardImgAnimatorSetToBig = null;
    private AnimatorSet mAnimatorSetAttention = null;
    private HeadImageView mHeaderImage;
    private IAlaAttentionClick mIAlaAttentionClick;
    private Handler handler;
    private ImageView followSuccessIcon;
    private RelativeLayout guardClubContainerView;
    private TextView guardClubToast;
    private TextView mGuardClubTv;
    private RelativeLayout btnFollowContainerView;
    private TextView mUserName;
    private View mView = null;
    private AlaLiveShowData mUserData;
    private int showDelayTime = 30000;
    /**
     * True from the start of the follow-to-guard-club animation until its last step ends; every
     * chained step checks it before starting the next one.
     */
    public boolean isShowingAnimation = false;
    private String otherParams;
    private boolean isClubMember = false;
    private long currLiveId;
    /**
     * Anchor user ids whose guard button display has already been logged, so the display log is
     * sent at most once per anchor until onDestroy clears the set.
     */
    private Set<Long> hasShowGuardClubEnterSet = new HashSet<>();
    private boolean isHost;
    private ImageView guardClubEnterImageView;
    /**
     * Largest charm value shown so far; within one live the displayed count is only ever replaced
     * by a larger one.
     */
    private long mCurrentCharmCount = 0;
    private OnLiveViewOperationBtnClickListener operationBtnClickListener;
    /**
     * Opens the guard club page when message 2913106 arrives; a String payload is passed through
     * as the button scheme, and any other payload opens the page without one.
     */
    CustomMessageListener openGuardClubListener = new CustomMessageListener(2913106) {
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage.getData() instanceof String) {
                AlaLiveHostHeaderView.this.openGuardClubInfoPage((String) customResponsedMessage.getData());
            } else {
                AlaLiveHostHeaderView.this.openGuardClubInfoPage();
            }
        }
    };

    /**
     * Inflates and wires the views first, then registers the message listener, which onDestroy
     * unregisters.
     */
    public AlaLiveHostHeaderView(Context context) {
        this.mContext = context;
        initView();
        MessageManager.getInstance().registerListener(this.openGuardClubListener);
        this.handler = new Handler();
    }

    /**
     * Fade-out of the toast text over 210 ms; when it ends the toast is made INVISIBLE and its
     * alpha is reset to 1 so the next fade-in starts from a normal state.
     */
    private ObjectAnimator initTipHideAnim() {
        ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(this.guardClubToast, "alpha", new float[]{1.0f, 0.0f}).setDuration(210);
        animFadeOut.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator arg0) {
                super.onAnimationEnd(arg0);
                AlaLiveHostHeaderView.this.guardClubToast.setVisibility(4);
                AlaLiveHostHeaderView.this.guardClubToast.setAlpha(1.0f);
            }
        });
        return animFadeOut;
    }

    /**
     * Shrinks the follow text from 1.15 to 0 over 210 ms. When it ends, the text is made GONE, its
     * scale is reset to 1, and the check icon sequence passed in is started, which is the second
     * stage of the chain.
     */
    private AnimatorSet followBtnScaleSmallAnim(AnimatorSet initGuardIconIn) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mAttentionView, "scaleX", new float[]{1.15f, 0.0f}).setDuration(210);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mAttentionView, "scaleY", new float[]{1.15f, 0.0f}).setDuration(210);
        AnimatorSet animatorSetScale = new AnimatorSet();
        // The passed set is copied into a local so the anonymous listener can capture it.
        AnimatorSet finalInitGuardIconIn = initGuardIconIn;
        animatorSetScale.play(scaleX).with(scaleY);
        animatorSetScale.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                AlaLiveHostHeaderView.this.mAttentionView.setVisibility(8);
                AlaLiveHostHeaderView.this.mAttentionView.setScaleX(1.0f);
                AlaLiveHostHeaderView.this.mAttentionView.setScaleY(1.0f);
                // startAnim is a no-op once isShowingAnimation is false, so a cancelled chain does
                // not move on.
                AlaLiveHostHeaderView.this.startAnim(finalInitGuardIconIn);
            }
        });
        return animatorSetScale;
    }

    /**
     * First stage: the follow text grows from 1.0 to 1.15 in 42 ms, and its end state is pinned at
     * 1.15 so the shrink step starts from that scale.
     */
    private AnimatorSet attentionBtnScaleBigAnim() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mAttentionView, "scaleX", new float[]{1.0f, 1.15f}).setDuration(42);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mAttentionView, "scaleY", new float[]{1.0f, 1.15f}).setDuration(42);
        AnimatorSet animatorSetBig = new AnimatorSet();
        animatorSetBig.play(scaleX).with(scaleY);
        animatorSetBig.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                AlaLiveHostHeaderView.this.mAttentionView.setScaleX(1.15f);
                AlaLiveHostHeaderView.this.mAttentionView.setScaleY(1.15f);
            }
        });
        return animatorSetBig;
    }

    /**
     * Fade-in of the toast text over 210 ms; the toast becomes VISIBLE when the animator starts,
     * not when it is built.
     */
    private ObjectAnimator initTipShowAnim() {
        ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(this.guardClubToast, "alpha", new float[]{0.0f, 1.0f}).setDuration(210);
        // The 165 ms delay lets the pill slide for a while before the text appears; the slide it
        // runs with lasts 375 ms.
        animFadeIn.setStartDelay(165);
        animFadeIn.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator arg0) {
                super.onAnimationStart(arg0);
                AlaLiveHostHeaderView.this.guardClubToast.setVisibility(0);
            }
        });
        return animFadeIn;
    }

    /**
     * Check icon grows from 0 to 1.15 over 210 ms and becomes VISIBLE as it starts, so it is never
     * visible at scale 0 beforehand.
     */
    private AnimatorSet initFollowIconAnim() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.followSuccessIcon, "scaleX", new float[]{0.0f, 1.15f}).setDuration(210);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.followSuccessIcon, "scaleY", new float[]{0.0f, 1.15f}).setDuration(210);
        AnimatorSet animatorSetScale = new AnimatorSet();
        animatorSetScale.play(scaleX).with(scaleY);
        animatorSetScale.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                AlaLiveHostHeaderView.this.followSuccessIcon.setScaleX(1.15f);
                AlaLiveHostHeaderView.this.followSuccessIcon.setScaleY(1.15f);
            }

            public void onAnimationStart(Animator arg0) {
                super.onAnimationStart(arg0);
                AlaLiveHostHeaderView.this.followSuccessIcon.setVisibility(0);
            }
        });
        return animatorSetScale;
    }

    /**
     * Check icon settles from 1.15 to 1.0 in 42 ms; its end starts the slide-in of the guard club
     * pill, the third stage.
     */
    private AnimatorSet initFollowIconToNomallAnim() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.followSuccessIcon, "scaleX", new float[]{1.15f, 1.0f}).setDuration(42);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.followSuccessIcon, "scaleY", new float[]{1.15f, 1.0f}).setDuration(42);
        AnimatorSet animatorSetScale = new AnimatorSet();
        animatorSetScale.play(scaleX).with(scaleY);
        animatorSetScale.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                AlaLiveHostHeaderView.this.startAnim(AlaLiveHostHeaderView.this.mGuardClubTranslateXToLeft);
            }
        });
        return animatorSetScale;
    }

    /**
     * Animates the pill's layout width from the sdk_ds180 size down to the sdk_ds80 size over 542
     * ms with a fast-out, linear-in curve. Starting it also starts the guard icon pop-in, so the
     * two overlap.
     */
    private ValueAnimator initTipToRightAnim() {
        ValueAnimator leftToRightValueAnim = ValueAnimator.ofInt(new int[]{this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds180), this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds80)});
        leftToRightValueAnim.setInterpolator(new FastOutLinearInInterpolator());
        leftToRightValueAnim.setDuration(542);
        leftToRightValueAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator arg0) {
                super.onAnimationStart(arg0);
                AlaLiveHostHeaderView.this.startAnim(AlaLiveHostHeaderView.this.mAnimatorSetGuardImgAll);
            }
        });
        leftToRightValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The width is written into the layout params on every frame, and requestLayout is
                // needed for the new width to be measured and drawn.
                AlaLiveHostHeaderView.this.guardClubContainerView.getLayoutParams().width = ((Integer) animation.getAnimatedValue()).intValue();
                AlaLiveHostHeaderView.this.guardClubContainerView.requestLayout();
            }
        });
        return leftToRightValueAnim;
    }

    /**
     * Slides the pill in from one sdk_ds180 width to the right back to its current translation
     * over 375 ms. It ends by starting the delayed toast fade-out and width shrink.
     */
    private ObjectAnimator initTipToLeftAnim() {
        // The current translation is read when the animator is built, so later calls slide toward
        // this same resting position.
        this.mCurTranslationX = this.guardClubContainerView.getTranslationX();
        ObjectAnimator leftToRightObjectAnim = ObjectAnimator.ofFloat(this.guardClubContainerView, "translationX", new float[]{this.mCurTranslationX + ((float) this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds180)), this.mCurTranslationX});
        leftToRightObjectAnim.setDuration(375);
        leftToRightObjectAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator arg0) {
                super.onAnimationStart(arg0);
                // At the start the pill is forced to the wide sdk_ds180 width so the toast text
                // fits, the guard icon is hidden, and the pill is shown.
                AlaLiveHostHeaderView.this.guardClubContainerView.getLayoutParams().width = AlaLiveHostHeaderView.this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds180);
                AlaLiveHostHeaderView.this.mGuardClubContainerView.setVisibility(4);
                AlaLiveHostHeaderView.this.guardClubContainerView.setVisibility(0);
            }

            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                AlaLiveHostHeaderView.this.startAnim(AlaLiveHostHeaderView.this.mGuardTipScaleXAllAnim);
            }
        });
        return leftToRightObjectAnim;
    }

    /**
     * Plays the guard icon scale sequence together with a 292 ms fade from 0 to 1, after a 250 ms
     * start delay.
     */
    private AnimatorSet initGuardIconAlphaAnim(AnimatorSet initGuardIconIn) {
        ObjectAnimator scaleAlpha = ObjectAnimator.ofFloat(this.mGuardClubContainerView, "alpha", new float[]{0.0f, 1.0f}).setDuration(292);
        AnimatorSet animatorSetScale = new AnimatorSet();
        animatorSetScale.setStartDelay(250);
        animatorSetScale.play(initGuardIconIn).with(scaleAlpha);
        return animatorSetScale;
    }

    /**
     * Guard icon pops from scale 0 to 1.15 over 292 ms; it becomes VISIBLE at start, and its end
     * state is pinned at 1.15 for the settle step.
     */
    private AnimatorSet initGuardIconToBigAnim() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mGuardClubContainerView, "scaleX", new float[]{0.0f, 1.15f}).setDuration(292);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mGuardClubContainerView, "scaleY", new float[]{0.0f, 1.15f}).setDuration(292);
        AnimatorSet animatorSetScale = new AnimatorSet();
        animatorSetScale.play(scaleX).with(scaleY);
        animatorSetScale.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator arg0) {
                super.onAnimationStart(arg0);
                AlaLiveHostHeaderView.this.mGuardClubContainerView.setVisibility(0);
            }

            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                AlaLiveHostHeaderView.this.mGuardClubContainerView.setScaleX(1.15f);
                AlaLiveHostHeaderView.this.mGuardClubContainerView.setScaleY(1.15f);
            }
        });
        return animatorSetScale;
    }

    /**
     * Last stage: the guard icon settles from 1.15 to 1.0 in 84 ms. Its end clears
     * isShowingAnimation and tells the attention callback the animation is over.
     */
    private AnimatorSet initGuardScaleToNomallAnim() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mGuardClubContainerView, "scaleX", new float[]{1.15f, 1.0f}).setDuration(84);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mGuardClubContainerView, "scaleY", new float[]{1.15f, 1.0f}).setDuration(84);
        AnimatorSet animatorSetScale = new AnimatorSet();
        animatorSetScale.play(scaleX).with(scaleY);
        animatorSetScale.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                AlaLiveHostHeaderView.this.isShowingAnimation = false;
                if (AlaLiveHostHeaderView.this.mIAlaAttentionClick != null) {
                    AlaLiveHostHeaderView.this.mIAlaAttentionClick.endAnimation();
                }
            }
        });
        return animatorSetScale;
    }

    /**
     * Builds the whole follow-to-guard-club sequence fresh each time and starts only its first
     * stage; each later stage is started from the end or start listener of the one before.
     * Timeline from the start: text grows 42 ms, shrinks 210 ms, check icon grows 210 ms and
     * settles 42 ms; then after 958 ms the pill slides in for 375 ms; 3000 ms after that the toast
     * fades and the pill narrows; 250 ms into the narrowing the guard icon pops in.
     */
    private void showSwitchAnimation() {
        // The animation does not restart while one is already running, or when the guard icon is
        // already VISIBLE (value 0).
        if (!this.isShowingAnimation && this.mGuardClubContainerView.getVisibility() != 0) {
            this.isShowingAnimation = true;
            this.mGuardImgAnimatorSetToBig = initGuardIconToBigAnim();
            this.mGuardImgAnimatorSetToNomallAnim = initGuardScaleToNomallAnim();
            this.mAnimatorSetGuardImg = new AnimatorSet();
            // The icon set plays settle after grow; it is started only through the alpha set built
            // on the next line.
            this.mAnimatorSetGuardImg.play(this.mGuardImgAnimatorSetToNomallAnim).after(this.mGuardImgAnimatorSetToBig);
            this.mAnimatorSetGuardImgAll = initGuardIconAlphaAnim(this.mAnimatorSetGuardImg);
            ValueAnimator leftToRightValueAnim = initTipToRightAnim();
            ObjectAnimator animFadeOut = initTipHideAnim();
            this.mGuardTipScaleXAllAnim = new AnimatorSet();
            // The toast stays on screen for 3000 ms after the slide-in ends before it fades and
            // the pill narrows.
            this.mGuardTipScaleXAllAnim.setStartDelay(3000);
            this.mGuardTipScaleXAllAnim.play(animFadeOut).with(leftToRightValueAnim);
            ObjectAnimator animFadeIn = initTipShowAnim();
            ObjectAnimator leftToRightObjectAnim = initTipToLeftAnim();
            this.mGuardClubTranslateXToLeft = new AnimatorSet();
            this.mGuardClubTranslateXToLeft.setStartDelay(958);
            this.mGuardClubTranslateXToLeft.play(leftToRightObjectAnim).with(animFadeIn);
            this.mRightAnimatorSetToBig = initFollowIconAnim();
            AnimatorSet rightIconNormalAnim = initFollowIconToNomallAnim();
            AnimatorSet rightIconToSmallAnim = new AnimatorSet();
            rightIconToSmallAnim.play(rightIconNormalAnim).after(this.mRightAnimatorSetToBig);
            this.mAnimatorSetToBig = attentionBtnScaleBigAnim();
            this.mAnimatorSetAttention = new AnimatorSet();
            // The attention set plays the shrink, which carries the rest of the chain in its end
            // listener, after the grow step.
            this.mAnimatorSetAttention.play(followBtnScaleSmallAnim(rightIconToSmallAnim)).after(this.mAnimatorSetToBig);
            this.mAnimatorSetAttention.start();
        }
    }

    /**
     * Single entry point for chained steps, so clearing isShowingAnimation stops the sequence at
     * the next handoff; a null set is skipped.
     */
    private void startAnim(AnimatorSet animatorSet) {
        if (!this.isShowingAnimation) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Listeners are removed before each cancel because Animator.cancel also dispatches
     * onAnimationEnd, which would otherwise start the next stage or reset flags during teardown.
     */
    private void cancelAnimation() {
        if (this.mAnimatorSetAttention != null) {
            this.mAnimatorSetAttention.removeAllListeners();
            this.mAnimatorSetAttention.cancel();
        }
        if (this.mAnimatorSetToBig != null) {
            this.mAnimatorSetToBig.removeAllListeners();
            this.mAnimatorSetToBig.cancel();
        }
        if (this.mRightAnimatorSetToBig != null) {
            this.mRightAnimatorSetToBig.removeAllListeners();
            this.mRightAnimatorSetToBig.cancel();
        }
        if (this.mGuardClubTranslateXToLeft != null) {
            this.mGuardClubTranslateXToLeft.removeAllListeners();
            this.mGuardClubTranslateXToLeft.cancel();
        }
        if (this.mGuardTipScaleXAllAnim != null) {
            this.mGuardTipScaleXAllAnim.removeAllListeners();
            this.mGuardTipScaleXAllAnim.cancel();
        }
        if (this.mAnimatorSetGuardImgAll != null) {
            this.mAnimatorSetGuardImgAll.removeAllListeners();
            this.mAnimatorSetGuardImgAll.cancel();
        }
        if (this.mAnimatorSetGuardImg != null) {
            this.mAnimatorSetGuardImg.removeAllListeners();
            this.mAnimatorSetGuardImg.cancel();
        }
        if (this.mGuardImgAnimatorSetToNomallAnim != null) {
            this.mGuardImgAnimatorSetToNomallAnim.removeAllListeners();
            this.mGuardImgAnimatorSetToNomallAnim.cancel();
        }
        if (this.mGuardImgAnimatorSetToBig != null) {
            this.mGuardImgAnimatorSetToBig.removeAllListeners();
            this.mGuardImgAnimatorSetToBig.cancel();
        }
    }

    private void showGuardClubGuideToast() {
        if (this.mContext != null && this.mView == null) {
        }
    }

    /**
     * Inflates the header layout, caches every child view used later, styles the avatar as a round
     * image with a border, and picks backgrounds and corner radii by host app.
     */
    private void initView() {
        this.mView = View.inflate(this.mContext, R.layout.hk_liveroom_hostheader_layout, null);
        // Background choice depends only on the mobile-Baidu check; the corner radius and button
        // styles below use a separate three-way check.
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.mView.setBackgroundResource(R.drawable.sdk_round_host_header_bg_bd);
        } else {
            this.mView.setBackgroundResource(R.drawable.sdk_round_host_bg);
        }
        this.mAttentionView = (TextView) this.mView.findViewById(R.id.ala_liveroom_hostheader_attention);
        this.mGuardClubTv = (TextView) this.mView.findViewById(R.id.tv_guardClub_level);
        this.mHeaderImage = (HeadImageView) this.mView.findViewById(R.id.ala_liveroom_hostheader_image);
        this.mUserName = (TextView) this.mView.findViewById(R.id.ala_liveroom_hostheader_guest);
        this.mAlaId = (TextView) this.mView.findViewById(R.id.ala_liveroom_hostheader_address);
        this.mGuardClubContainerView = (ViewGroup) this.mView.findViewById(R.id.fl_guardClubEnter);
        this.guardClubEnterImageView = (ImageView) this.mView.findViewById(R.id.guardClubEnter_imageView);
        this.mHeaderImage.setIsRound(true);
        this.mHeaderImage.setBorderColor(this.mContext.getResources().getColor(R.color.sdk_cp_bg_line_k_alpha10_1));
        this.mHeaderImage.setAutoChangeStyle(false);
        this.followSuccessIcon = (ImageView) this.mView.findViewById(R.id.ala_follow_success_img);
        this.guardClubContainerView = (RelativeLayout) this.mView.findViewById(R.id.guardClub);
        this.guardClubToast = (TextView) this.mView.findViewById(R.id.guardClubToast);
        this.btnFollowContainerView = (RelativeLayout) this.mView.findViewById(R.id.follow_btn);
        RoundRectRelativeLayout quRl = (RoundRectRelativeLayout) this.mView.findViewById(R.id.roundRect);
        // Three app variants give corner radii of sdk_ds30, sdk_ds16 and sdk_ds28 and their own
        // follow and guard club backgrounds. When two backgrounds are set in a row, only the last
        // one stays.
        if (TbadkCoreApplication.getInst().isHaokan()) {
            quRl.setCornerRadius(this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds30));
            this.btnFollowContainerView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_20_selector_hk);
            this.btnFollowContainerView.setBackgroundResource(R.drawable.sdk_round_btn_hk_bg_radius_12_n);
            this.guardClubContainerView.setBackgroundResource(R.drawable.ala_bg_guard_club);
        } else if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            quRl.setCornerRadius(this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds16));
            this.btnFollowContainerView.setBackgroundResource(R.drawable.ala_live_room_follow_btn_radius_20_selector_bd);
            this.guardClubContainerView.setBackgroundResource(R.drawable.ala_bg_guard_club_bd);
        } else {
            quRl.setCornerRadius(this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds28));
            this.btnFollowContainerView.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_20_selector_qm);
            this.btnFollowContainerView.setBackgroundResource(R.drawable.sdk_round_btn_qm_bg_radius_12_n);
            this.guardClubContainerView.setBackgroundResource(R.drawable.ala_bg_guard_club_qm);
        }
    }

    /**
     * Returns the header to the not-followed state: stops any running chain, resets the follow
     * text scale that the animation changed, shows the follow button, and hides the check icon,
     * guard icon and toast and makes the pill GONE.
     */
    public void showAttentionView() {
        // The flag is cleared before cancelling, so any listener that still fires cannot start
        // another stage.
        if (this.isShowingAnimation) {
            this.isShowingAnimation = false;
            cancelAnimation();
        }
        this.mAttentionView.setScaleY(1.0f);
        this.mAttentionView.setScaleX(1.0f);
        this.mAttentionView.setVisibility(0);
        this.btnFollowContainerView.setVisibility(0);
        this.followSuccessIcon.setVisibility(4);
        this.mGuardClubContainerView.setVisibility(4);
        this.guardClubToast.setVisibility(4);
        this.guardClubContainerView.setVisibility(8);
    }

    /**
     * Handles the followed state. With flag true and a non-member viewer it notifies the callback
     * and plays the animation; with flag false or a member it jumps straight to the pill. Remote
     * switches can override both branches.
     */
    public void hideAttentionView(boolean flag) {
        // When switch data exists and either the follow button or guard fans is disabled, neither
        // the animation nor the pill is shown.
        if (TbadkCoreApplication.sAlaLiveSwitchData != null && (TbadkCoreApplication.sAlaLiveSwitchData.isFollowBtnUnabled() || TbadkCoreApplication.sAlaLiveSwitchData.isGuardFansUnabled())) {
            // Within that case, only "follow allowed, guard fans disabled" hides the follow
            // button; if the follow button is disabled, nothing changes here.
            if (TbadkCoreApplication.sAlaLiveSwitchData != null && !TbadkCoreApplication.sAlaLiveSwitchData.isFollowBtnUnabled() && TbadkCoreApplication.sAlaLiveSwitchData.isGuardFansUnabled()) {
                hideFollowBtn();
            }
        } else if (!flag || this.isClubMember) {
            showGuardClubEnterImg();
        } else {
            if (this.mIAlaAttentionClick != null) {
                this.mIAlaAttentionClick.onClick();
            }
            showSwitchAnimation();
        }
        // The display log runs after any of the branches above, for non-host viewers with complete
        // live and user data, once per anchor id.
        if (!this.isHost && this.mUserData != null && this.mUserData.mLiveInfo != null && this.mUserData.mUserInfo != null) {
            long uid = this.mUserData.mUserInfo.userId;
            if (!this.hasShowGuardClubEnterSet.contains(Long.valueOf(uid))) {
                this.hasShowGuardClubEnterSet.add(Long.valueOf(uid));
                LogManager.getGuardClubLogger().doDisplayLiveGuardButtonLog("" + this.mUserData.mLiveInfo.live_id, "" + this.mUserData.mLiveInfo.room_id, this.mUserData.mLiveInfo.feed_id, this.otherParams);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the button still takes up its space in the layout.
     */
    public void hideFollowBtn() {
        this.btnFollowContainerView.setVisibility(4);
    }

    /**
     * Puts the header straight into the final state of the animation: follow text gone, guard icon
     * fully opaque at scale 1, toast hidden, and the pill at its resting offset and narrow
     * sdk_ds80 width.
     */
    private void showGuardClubEnterImg() {
        this.mAttentionView.setVisibility(8);
        this.mGuardClubContainerView.setAlpha(1.0f);
        this.mGuardClubContainerView.setScaleX(1.0f);
        this.mGuardClubContainerView.setScaleY(1.0f);
        this.mGuardClubContainerView.setVisibility(0);
        this.guardClubToast.setVisibility(4);
        // Restores the offset captured when the slide-in was built; if no animation has been built
        // yet, the float field still holds its default of 0.
        this.guardClubContainerView.setTranslationX(this.mCurTranslationX);
        // Only the layout param is changed here; this method makes no requestLayout call of its
        // own.
        this.guardClubContainerView.getLayoutParams().width = this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds80);
        this.guardClubContainerView.setVisibility(0);
    }

    /**
     * Tears down in this order: unregister the message listener, cancel every stored animation
     * without firing end listeners, drop pending handler messages, and forget which anchors were
     * logged.
     */
    public void onDestroy() {
        if (this.openGuardClubListener != null) {
            MessageManager.getInstance().unRegisterListener(this.openGuardClubListener);
        }
        cancelAnimation();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.hasShowGuardClubEnterSet.clear();
    }

    /**
     * true shows both guard club views and the follow button; false makes the pill GONE and the
     * follow button INVISIBLE but leaves the guard icon's own visibility as it was.
     */
    protected void setGuardClubVisibility(boolean flag) {
        if (flag) {
            this.guardClubContainerView.setVisibility(0);
            this.mGuardClubContainerView.setVisibility(0);
            this.btnFollowContainerView.setVisibility(0);
            return;
        }
        this.guardClubContainerView.setVisibility(8);
        this.btnFollowContainerView.setVisibility(4);
    }

    /**
     * Stores the data, host flag and extra params used later by logging and page opening, reloads
     * the avatar, trims the name, updates the charm count, and rebinds the pill click.
     */
    public void bindUserInfo(AlaLiveShowData data, boolean isHost, String otherParams) {
        boolean isSameLive = true;
        // isSameLive becomes false only when both the old and new data carry live info with
        // different live_id; if either side lacks live info, it counts as the same live.
        if (!(this.mUserData == null || this.mUserData.mLiveInfo == null || data == null || data.mLiveInfo == null || this.mUserData.mLiveInfo.live_id == data.mLiveInfo.live_id)) {
            isSameLive = false;
        }
        this.mUserData = data;
        this.otherParams = otherParams;
        this.isHost = isHost;
        if (!(this.mUserData == null || this.mUserData.mUserInfo == null)) {
            this.mHeaderImage.stopLoad();
            this.mHeaderImage.startLoad(this.mUserData.mUserInfo.portrait, 12, false, false);
            String userName = this.mUserData.mUserInfo.userName;
            // Length counts emoji, and names over 14 are cut to their first 14 units plus an
            // ellipsis; a 20-unit name shows as 14 units and "...", while a name of exactly 14
            // units is kept whole.
            if (TextHelper.getTextLengthWithEmoji(userName) > 14) {
                userName = TextHelper.subStringWithEmoji(userName, 14) + "...";
            }
            this.mUserName.setText(userName);
            // After switching lives the charm value is always refreshed; in the same live it is
            // only replaced when larger than the current value.
            if (!isSameLive || this.mUserData.mUserInfo.charmCount > this.mCurrentCharmCount) {
                this.mCurrentCharmCount = this.mUserData.mUserInfo.charmCount;
                this.mAlaId.setText(String.format(this.mContext.getString(R.string.sdk_live_charm), new Object[]{StringHelper.formatForCharmValue(this.mCurrentCharmCount)}));
            }
            // The click handler captures the isHost and otherParams passed to this call but reads
            // mUserData at click time, so a later rebind updates the logged ids.
            this.guardClubContainerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlaLiveHostHeaderView.this.openGuardClubInfoPage();
                    if (!isHost && AlaLiveHostHeaderView.this.mUserData != null && AlaLiveHostHeaderView.this.mUserData.mLiveInfo != null) {
                        LogManager.getGuardClubLogger().doClickLiveGuardButtonLog("" + AlaLiveHostHeaderView.this.mUserData.mLiveInfo.live_id, "" + AlaLiveHostHeaderView.this.mUserData.mLiveInfo.room_id, AlaLiveHostHeaderView.this.mUserData.mLiveInfo.feed_id, otherParams);
                    }
                }
            });
        }
    }

    private void openGuardClubInfoPage() {
        openGuardClubInfoPage(null);
    }

    /**
     * Does nothing unless context, user info and live info are all present; otherwise it builds a
     * guard club page config from the anchor id and live, room and feed ids, plus the stored host,
     * member and extra params.
     */
    private void openGuardClubInfoPage(String btnScheme) {
        if (this.mContext != null) {
            if (!(this.mUserData == null || this.mUserData.mUserInfo == null || this.mUserData.mLiveInfo == null)) {
                long anchorId = this.mUserData.mUserInfo.userId;
                long liveId = this.mUserData.mLiveInfo.live_id;
                long roomId = this.mUserData.mLiveInfo.room_id;
                String feedId = this.mUserData.mLiveInfo.feed_id;
                // btnScheme is null when the page is opened by a tap or by a message without a
                // String payload.
                GuardClubInfoActivityConfig config = new GuardClubInfoActivityConfig(this.mContext, anchorId, liveId, this.isHost, this.otherParams, false, btnScheme);
                config.setRoomId(roomId);
                config.setFeedId(feedId);
                config.setIsClubMember(this.isClubMember);
                // The page is requested for a result with request code 25043 and sent as custom
                // message 2002001 with the config as its payload.
                config.setRequestCode(25043);
                config.setIntentAction(IntentAction.ActivityForResult);
                MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
            }
        }
    }

    public void setAttentionClickListener(View.OnClickListener listener) {
        this.btnFollowContainerView.setOnClickListener(listener);
    }

    public View getView() {
        return this.mView;
    }

    public void setIAlaAttentionClick(IAlaAttentionClick iAlaAttentionClick) {
        this.mIAlaAttentionClick = iAlaAttentionClick;
    }

    public void setId(int id) {
        this.mView.setId(id);
    }

    /**
     * Ignores counts that are not larger than the one shown: with 100 shown, 90 is dropped and 120
     * replaces it and is formatted into the charm string.
     */
    public void updateCharmCount(long charmCount) {
        if (charmCount > this.mCurrentCharmCount) {
            this.mCurrentCharmCount = charmCount;
            this.mAlaId.setText(String.format(this.mContext.getString(R.string.sdk_live_charm), new Object[]{StringHelper.formatForCharmValue(charmCount)}));
        }
    }

    public void setClubMember(boolean isClubMember) {
        this.isClubMember = isClubMember;
    }

    /**
     * Zero or a negative level clears the label instead of showing a number.
     */
    public void setLevel(int level) {
        if (this.mGuardClubTv != null) {
            if (level <= 0) {
                this.mGuardClubTv.setText("");
            } else {
                this.mGuardClubTv.setText(String.valueOf(level));
            }
        }
    }

    public void setOperationBtnClickListener(OnLiveViewOperationBtnClickListener l) {
        this.operationBtnClickListener = l;
    }

    /**
     * Leaving a live stops any running animation, and the level label is always cleared.
     */
    public void onQuitCurLive() {
        // The flag is read before it is cleared, because cancelAnimation needs it already false
        // and the snap below depends on its earlier value.
        boolean wasShowing = this.isShowingAnimation;
        this.isShowingAnimation = false;
        cancelAnimation();
        // If the chain was cut off midway, the views jump to its final state so no half-animated
        // header is left behind.
        if (wasShowing) {
            showGuardClubEnterImg();
        }
        // setLevel(0) goes through the non-positive branch and leaves the level label empty.
        setLevel(0);
    }
}
