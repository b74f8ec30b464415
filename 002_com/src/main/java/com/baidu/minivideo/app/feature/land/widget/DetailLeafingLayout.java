/*
 * Builds the vertical action column shown beside a landing-page video: author avatar with a follow
 * button, praise, comment, share, dislike or report, an activity badge, a music turntable and
 * several tips. setData stores the current entity and its page log fields. refreshBottomBar then
 * reads that entity's landDetail to redraw the controls, so setData has to come first. Taps change
 * state on the shared entity (praise status and count, dislike flag, follow latch, comment count)
 * and are passed on to the ActionListenerAdapter set through setmListener. Optional parts sit in
 * ViewStubs and are inflated the first time they are needed.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.hao123.framework.utils.NetworkUtils;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.hao123.framework.widget.ToastUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.utils.ClickUtils;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.index.immersion.ImmersionHelper;
import com.baidu.minivideo.app.feature.index.log.StatTracker;
import com.baidu.minivideo.app.feature.index.ui.view.ImmersionRotationAnimView;
import com.baidu.minivideo.app.feature.land.state.DetailStateManager;
import com.baidu.minivideo.app.feature.land.helper.LandTracker;
import com.baidu.minivideo.app.feature.land.helper.OverlayManager;
import com.baidu.minivideo.app.feature.land.entity.LandConfig;
import com.baidu.minivideo.app.feature.land.entity.LandParams;
import com.baidu.minivideo.app.feature.land.entity.LandSettings;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.baidu.minivideo.app.feature.land.util.DetailEntityUtils;
import com.baidu.minivideo.app.feature.land.util.GuideHelper;
import com.baidu.minivideo.app.feature.land.util.LivePreviewUtils;
import com.baidu.minivideo.app.feature.teenager.TeenagerMode;
import com.baidu.minivideo.config.ConfigUtils;
import com.baidu.minivideo.config.ImmersionConfig;
import com.baidu.minivideo.utils.DisplayUtils;
import com.baidu.minivideo.widget.AvatarView;
import com.baidu.minivideo.widget.ShareTipView;
import com.baidu.minivideo.widget.avatar.SizeStyle;
import com.baidu.minivideo.widget.op.PlaytimeContainer;
import com.pridatec.listener.CommentCallback;
import com.pridatec.listener.CommentListener;
import com.pridatec.utils.ColorUtils;
import com.pridatec.model.CommentInfo;
import com.pridatec.model.CommentMusic;
import com.pridatec.dialog.CommentDialog;
import com.pridatec.util.CommentConfig;
import com.pridatec.outcomment.OutCommentListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import common.callback.ClearCallback;
import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;
import common.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Inflates its layout into itself, so this LinearLayout is the root of the inflated children; both
 * constructors end in init.
 */
public class DetailLeafingLayout extends LinearLayout {

    /**
     * Receiver for user actions, set through setmListener; many handlers skip forwarding when it
     * is null.
     */
    private ActionListenerAdapter listener;

    /**
     * Page log fields. They are passed to the praise container, the avatar, the live preview tip
     * and the comment dialogs for their statistics.
     */
    private String mPageTab;
    private String mPageTag;
    private String mPreTab;
    private String mPreTag;
    /**
     * Together with fromTongcheng, decides whether the dislike control appears when reporting is
     * off; the value "index-tongcheng" counts the same as fromTongcheng being true.
     */
    private String source;
    private boolean fromTongcheng = false;
    /**
     * Current item. Almost every update method reads its landDetail, and several write back into
     * it: praise, dislike, the follow latch, comment count, animType and tagSource.
     */
    private BaseEntity mEntity;
    private int mPosition;
    /**
     * Set by setPlaying; updateCommentHint shows the first-comment guide only while this is true.
     */
    private boolean playing;

    private Context mContext;
    // container
    private ViewStub circleAnimStub;
    /**
     * Shown by refreshBottomBar only when at least one of the dislike icon, turntable, playtime
     * container or relation view is visible.
     */
    private ViewGroup bottomContainer;
    private FrameLayout rightAvatarLayout;
    private ViewStub livePreviewStub;
    private ViewStub playtimeStub;
    private PlaytimeContainer playtimeContainer;
    /**
     * Holds both the static dislike or report icon and the dislike Lottie; its visibility is
     * decided by setData and updateDislikeView.
     */
    private FrameLayout dislikeContainer;
    private ImageView dislikeIcon;
    private LottieAnimationView dislikeAnim;
    private View commentContainer;
    private View shareContainer;
    /**
     * Set by setCleanMode. The guide, award and share-tip methods return early while it is set and
     * the matching ImmersionConfig visibility flag for the current immersive state is false.
     */
    public boolean cleanMode;
    /**
     * While true, onPlayTimeChanged will not show the live preview tip; setDeepCleanMode hides the
     * tip when this turns on.
     */
    private boolean deepCleanMode;
    /**
     * When true, updateTurntable hides the turntable whatever the entity data says.
     */
    private boolean turntableHidden = false;

    // activity
    private View activityView;
    private ViewStub activityStub;
    /**
     * Controller of the activity icon, kept so setPlaying can restart or stop its animated image.
     */
    private DraweeController activityController;
    private SimpleDraweeView activityIcon;
    private TextView activityText;
    // widget
    private SimpleDraweeView iconWidgetView;
    private ViewStub iconWidgetStub;
    // comment
    private SimpleDraweeView commentIcon;
    private TextView commentText;
    // share
    private SimpleDraweeView shareIcon;
    private SimpleDraweeView shareCornerIcon;
    private TextView shareText;

    /**
     * Follow button animation; its end listener hides the button after a play finishes.
     */
    private LottieAnimationView followAnim;

    private View relationView;

    private ShareTipView shareTipView;
    // author
    private AvatarView authorAvatar;
    // praise
    private PraiseWrapperLayout praiseWrapper;
    private WeakPraiseWrapperLayout weakPraiseWrapper;
    /**
     * Tap target for praise; it also receives the praised state and the page log fields.
     */
    private DetailLeafingPraiseContainer praiseContainer;
    private TextView praiseText;

    private ImmersionRotationAnimView turntableView;

    private SimpleDraweeView commentFlagView;

    /**
     * Latest dialog built by showCommentDialog; isCommentShowing and updateCommentFollowState act
     * on it. The full-screen dialog is kept only in a local variable, not here.
     */
    private CommentDialog commentDialog;

    /**
     * Inflated from livePreviewStub by initLivePreview when the entity qualifies. It starts hidden
     * and is shown by onPlayTimeChanged.
     */
    private LivePreviewTipsPop livePreviewTips;

    /**
     * First-stage guide animation from setGuideShare; cancelShare resets the icon to the normal
     * state only once this exists.
     */
    private Animation shareAnim;
    private Animation shareLoopAnim;
    /**
     * Registered with OverlayManager while a guide or award icon is shown, so a clear from the
     * overlay manager runs cancelShare, which unregisters it and sets it to null.
     */
    private ClearCallback shareCallback;
    /**
     * Last state given to setShareIcon: -1 award, 0 guide, 1 own video, any other value normal.
     */
    private int shareState;

    /**
     * Inflates the layout, looks up the children and wires the tap handlers. The lookups must come
     * before initClickListeners and the setOnClickListener calls below, which dereference those
     * views.
     */
    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.layout_detail_leafing, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        relationView = findViewById(R.id.look_relation);
        // Fast repeated taps are ignored. The relation view hides only when the listener's
        // shouldHideRelation returns true, which the adapter's default does not do.
        relationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null && listener.shouldHideRelation(view)) {
                    relationView.setVisibility(GONE);
                }
            }
        });

        activityStub = findViewById(R.id.detail_activity_container);
        livePreviewStub = findViewById(R.id.detail_live_preview_stub);
        rightAvatarLayout = findViewById(R.id.layout_right_avatar);
        iconWidgetStub = findViewById(R.id.icon_widget_stub);
        praiseContainer = findViewById(R.id.detail_praise_container);
        praiseWrapper = findViewById(R.id.detail_praise_lottie);
        weakPraiseWrapper = findViewById(R.id.detail_weak_praise_guide);
        praiseText = findViewById(R.id.detail_praise_text);
        commentContainer = findViewById(R.id.detail_comment_container);
        commentIcon = findViewById(R.id.detail_bottom_comment_icon);
        commentText = findViewById(R.id.detail_bottom_comment_text);
        shareContainer = findViewById(R.id.detail_share_container);
        shareIcon = (SimpleDraweeView) findViewById(R.id.detail_bottom_share_icon);
        shareCornerIcon = (SimpleDraweeView) findViewById(R.id.detail_bottom_share_corner_icon);
        shareText = (TextView) findViewById(R.id.detail_bottom_share_text);
        followAnim = (LottieAnimationView) findViewById(R.id.anim_follow);
        playtimeStub = (ViewStub) findViewById(R.id.detail_playtime_view);

        commentIcon.setImageResource(R.drawable.land_detail_comment_big);

        authorAvatar = (AvatarView) findViewById(R.id.detail_author_icon);
        // Assigned here although the field is declared further down; showCommentFlag inflates it
        // on first use.
        commentFlagStub = findViewById(R.id.view_stub_comment_flag);

        dislikeContainer = findViewById(R.id.detail_bottom_dislike_container);
        dislikeIcon = findViewById(R.id.detail_bottom_dislike_icon);
        dislikeAnim = findViewById(R.id.detail_bottom_dislike_lottie);
        // Tells Lottie which assets folder holds the images referenced by the dislike animation.
        dislikeAnim.setImageAssetsFolder("images/");
        circleAnimStub = findViewById(R.id.view_circle_anim);

        bottomContainer = findViewById(R.id.bottom_container);
        initClickListeners();

        // Tapping praise goes through resetPraiseGuide, which cancels any weak guide and restores
        // the normal praise view before toggling praise.
        praiseContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPraiseGuide();
            }
        });

        commentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Comment data must exist. The listener hears about the tap before the status
                // check, so it also sees taps on closed comments.
                if (null == mEntity.landDetail || mEntity.landDetail.comment == null) {
                    return;
                }
                if (listener != null) {
                    listener.onCommentClick(mEntity, false);
                }
                // Status 0 means comments are open; any other value shows the closed hint instead
                // of a dialog.
                if (mEntity.landDetail.comment.status == 0) {
                    showCommentDialog("");
                } else {
                    ToastUtils.showToastMessage(mContext.getString(R.string.comment_item_close_hint));
                }
            }
        });

        shareContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });

        dislikeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDislikeClick();
            }
        });

        // When the dislike Lottie finishes, updateDislikeView replaces it with the static icon
        // that matches rightDislikeStatus.
        dislikeAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateDislikeView();
            }
        });

    }

    /**
     * Inflates the live preview tip once, only if the entity qualifies at that moment.
     * refreshBottomBar calls this before updateAvatar, and updateAvatar may later reset animType
     * to 0.
     */
    private void initLivePreview() {
        if (canShowLivePreview() && livePreviewTips == null && livePreviewStub != null) {
            livePreviewTips = (LivePreviewTipsPop) livePreviewStub.inflate();
            livePreviewTips.setVisibility(GONE);
        }
    }

    private boolean canShowLivePreview() {
        // Qualifies only when landDetail.animType is 1, LivePreviewUtils allows this entity's key,
        // and ConfigUtils has the feature enabled.
        boolean showPreview = mEntity != null && mEntity.landDetail != null
                && (mEntity.landDetail.animType == 1);
        return showPreview
                && LivePreviewUtils.canShow(DetailEntityUtils.getEntityKey(mEntity))
                && ConfigUtils.isLivePreviewEnabled();
    }

    public void onPlayTimeChanged(Integer currentPos) {
        // No live preview tip appears while the activity badge is visible.
        if (activityView != null && activityView.getVisibility() == VISIBLE) {
            return;
        }
        if (livePreviewTips != null && canShowLivePreview()) {
            // The configured delay is multiplied by 1000 and compared with currentPos. |pos -
            // delay + 1000| < 1000 holds only for positions strictly between delay - 2000 and
            // delay. With a delay of 5 that is 3000 < pos < 5000: pos 4000 gives 0 and passes,
            // while 3000 and 5000 give 1000 and fail.
            int millisOffset = ConfigUtils.getLivePreviewDelay() * 1000;
            int offset = Math.abs(currentPos - millisOffset + 1000);
            // Also requires this layout to be visible and neither clean mode to be active. After
            // showing the tip, the entity key is recorded with LivePreviewUtils.markShown.
            if (offset < 1000 && getVisibility() == VISIBLE && !cleanMode && !deepCleanMode) {
                livePreviewTips.bindData(mEntity, mPageTab, mPageTag, mPreTab, mPreTag);
                livePreviewTips.setLayoutParam(authorAvatar);
                livePreviewTips.setVisibility(VISIBLE);
                LivePreviewUtils.markShown(DetailEntityUtils.getEntityKey(mEntity));
            }
        }
    }

    /**
     * Prepares the follow Lottie and wires the avatar and follow taps. The follow button hides
     * itself when its animation ends.
     */
    private void initClickListeners() {
        // Enables Lottie merge-path support before loading the follow animation asset.
        followAnim.enableMergePathsForKitKatAndAbove(true);
        followAnim.setAnimation("detail_page_right_follow.json");
        followAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (followAnim != null) {
                    followAnim.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        authorAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Avatar taps are forwarded with the fixed source "portrait".
                if (listener != null) {
                    listener.onAuthorClick(mEntity, "portrait");
                }

            }
        });
        followAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onFollowClick();
            }
        });
    }

    /**
     * Does nothing until the tip has been inflated.
     */
    public void hideLivePreviewTips() {
        if (livePreviewTips != null) {
            livePreviewTips.hide();
        }
    }

    /**
     * Delegates to the two-argument constructor, so init runs exactly once either way.
     */
    public DetailLeafingLayout(@NonNull Context context) {
        this(context, null);
    }

    public DetailLeafingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sends at most one follow action per entity. followClicked is set just before the listener is
     * notified, and later taps return early. The latch is set only when a listener exists, so taps
     * without one leave it clear; nothing in this class clears it.
     */
    private void onFollowClick() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (null == mEntity
                || mEntity.landDetail == null
                || mEntity.landDetail.follow == null) {
            return;
        }
        if (mEntity.landDetail.followClicked) {
            return;
        }

        if (listener != null) {
            mEntity.landDetail.followClicked = true;
            // Passes the current followed state and the follow ext string taken from the entity.
            listener.onFollow(mEntity.landDetail.follow.isFollowed(), mEntity.landDetail.follow.getExt(), mEntity);
        }
    }

    /**
     * Stores the entity and log context and sets the dislike or report visibility; counts are
     * redrawn later by refreshBottomBar. entity must be non-null, because the visibility check
     * dereferences it.
     */
    public void setData(BaseEntity entity, String pageTab, String pageTag, String preTab, String preTag, int position, String source, boolean fromTongcheng) {
        this.mEntity = entity;
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        this.mPreTab = preTab;
        this.mPreTag = preTag;
        this.mPosition = position;
        this.source = source;
        this.fromTongcheng = fromTongcheng;

        // With reporting enabled, the report icon shows on anyone else's video. The entity counts
        // as the user's own if either landDetail.isUserSelf or entity.isUserSelf is set.
        if (LandSettings.getInstance().reportEnabled
                &&
                // 不是我的
                ((mEntity.landDetail == null || !mEntity.landDetail.isUserSelf) && !mEntity.isUserSelf)) {
            dislikeContainer.setVisibility(VISIBLE);
            dislikeIcon.setVisibility(VISIBLE);
            dislikeIcon.setImageResource(R.drawable.detail_bottom_report_icon);
        } else {
            // 是同城
            if ((fromTongcheng || TextUtils.equals(source, "index-tongcheng")) &&
                    LandConfig.getInstance().sourceType == -1) {
                dislikeContainer.setVisibility(VISIBLE);
                dislikeIcon.setVisibility(VISIBLE);
            } else {
                dislikeContainer.setVisibility(GONE);
            }
        }

        praiseContainer.setLog(mPageTab, mPageTag, mPreTab, mPreTag);
    }

    /**
     * Only a non-null stub enables the share tip; until then updateShareTip and showShareTip do
     * nothing.
     */
    public void setShareTipsViewStub(ViewStub viewStub) {
        if (viewStub != null) {
            shareTipStub = viewStub;
            shareTipReady = true;
        }
    }

    /**
     * Set only by setShareTipsViewStub, and only for a non-null stub.
     */
    private boolean shareTipReady;

    /**
     * Returns per-item UI to its defaults before reuse. It hides the relation, activity and
     * share-tip views, restores the normal praise view and stops avatar live, follow and turntable
     * animations. It also restores the comment icon's opacity and hides the live preview tip.
     */
    public void reset() {

        praiseWrapper.jumpFlag = false;
        relationView.setVisibility(GONE);
        if (activityView != null) {
            activityView.setVisibility(GONE);
        }

        if (shareTipView != null) {
            shareTipView.setVisibility(GONE);
        }

        praiseWrapper.setVisibility(VISIBLE);
        weakPraiseWrapper.setVisibility(GONE);
        weakPraiseWrapper.cancelAnimation();

        if (authorAvatar != null) {
            authorAvatar.cancelLiveAnim();
        }
        if (followAnim != null) {
            followAnim.cancelAnimation();
        }
        // cancelTurntable acts only while the turntable is visible.
        cancelTurntable();
        commentIcon.setAlpha(1f);
        hideLivePreviewTips();
    }

    /**
     * Also restores the normal praise view, so a weak praise guide does not survive a play or
     * pause change.
     */
    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        updateActivityView();

        praiseWrapper.setVisibility(VISIBLE);
        weakPraiseWrapper.setVisibility(GONE);
        weakPraiseWrapper.cancelAnimation();

        // The activity image animates only while playing. On play, an AnimatedDrawable2 jumps back
        // to frame 0 so it restarts from the beginning; on pause, a running animation is stopped.
        if (activityController != null && activityController.getAnimatable() != null) {
            Animatable animatable = activityController.getAnimatable();
            if (isPlaying) {
                if (animatable instanceof AnimatedDrawable2) {
                    ((AnimatedDrawable2) animatable).jumpToFrame(0);
                }
                animatable.start();
            } else if (animatable.isRunning()) {
                animatable.stop();
            }
        }

        // The comment guide depends on playing, so it is re-evaluated here.
        updateCommentHint();
        if (!isPlaying) {
            praiseContainer.resetAnim();
        }
    }

    /**
     * Shows the spinning music turntable only when all of these hold: the dislike icon is not
     * visible, the "music_right_turntable" preference in "bdmv_prefs_land" (default true) is on,
     * an entity is set and turntableHidden is false. Otherwise any existing turntable is hidden. A
     * null dislikeIcon also hides it.
     */
    private void updateTurntable() {
        boolean enable = PrefsHelper.getBoolean("bdmv_prefs_land", "music_right_turntable", true);
        if (dislikeIcon == null || dislikeIcon.getVisibility() == VISIBLE ||
                !enable
                || mEntity == null || turntableHidden) {
            if (turntableView != null) {
                turntableView.setVisibility(GONE);
            }
            return;
        }

        // First use inflates the stub and wires the tap to onTurntableClick. The stub reference is
        // then dropped because it cannot inflate twice.
        if (turntableView == null && circleAnimStub != null) {
            turntableView = (ImmersionRotationAnimView) circleAnimStub.inflate();
            turntableView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTurntableClick();
                    }
                }
            });
            circleAnimStub = null;
        }

        if (turntableView != null) {
            turntableView.setVisibility(VISIBLE);
            // The rotation is started before the image data is checked, so an entity without
            // turntable data ends with the view hidden again.
            if (!turntableView.isStarted()) {
                turntableView.start();
            }
            if (mEntity.landDetail != null && mEntity.landDetail.turntable != null) {
                turntableView.setImageUrl(mEntity.landDetail.turntable.imageUrl);
            } else {
                turntableView.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets the follow button from landDetail.follow. hasFollowed marks a follow that just
     * happened: only then is the animation played, and its end listener hides the button. Example:
     * show true, followed true, hasFollowed false gives INVISIBLE; show true, followed false gives
     * VISIBLE at progress 0.
     */
    public void updateFollowAnim(boolean hasFollowed) {
        if (mEntity == null || mEntity.landDetail == null) {
            return;
        }

        // Own videos are left untouched here; updateAvatar hides the follow button for them.
        if (mEntity.landDetail.isUserSelf) {
            return;
        }

        boolean isShow = false;
        boolean isFollowed = false;

        LoadResult result = mEntity.landDetail;
        if (result.follow != null) {
            isShow = result.follow.isShow();
            isFollowed = result.follow.isFollowed();
        }

        if (isShow) {
            // 关注
            if (isFollowed) {
                // 已关注
                if (hasFollowed) {
                    followAnim.playAnimation();
                } else {
                    followAnim.setVisibility(INVISIBLE);
                }
            } else {
                // 未关注
                followAnim.setVisibility(VISIBLE);
                // Rewinds to the first frame so a later play starts from the beginning.
                followAnim.setProgress(0);
            }
        } else {
            // 不关注
            followAnim.setVisibility(INVISIBLE);
        }
    }

    public void setmListener(ActionListenerAdapter listener) {
        this.listener = listener;
    }

    public View getPraiseContainer() {
        return praiseContainer;
    }

    /**
     * Each turntable control here acts only while the turntable is inflated and visible.
     */
    public void startTurntable() {
        if (turntableView != null && turntableView.getVisibility() == VISIBLE) {
            turntableView.start();
        }
    }

    public void resumeTurntable() {
        if (turntableView != null && turntableView.getVisibility() == VISIBLE) {
            turntableView.resumeAnimation();
        }
    }

    public void pauseTurntable() {
        if (turntableView != null && turntableView.getVisibility() == VISIBLE) {
            turntableView.pauseAnimation();
        }
    }

    public void cancelTurntable() {
        if (turntableView != null && turntableView.getVisibility() == VISIBLE) {
            turntableView.cancelAnimation();
        }
    }

    public boolean isCommentShowing() {
        // Reflects only the dialog stored by showCommentDialog, not the full-screen one.
        return commentDialog == null ? false : commentDialog.isShowing();
    }

    /**
     * Redraws the column from mEntity, and the order matters. The dislike visibility set in
     * setData feeds updateTurntable, and the dislike, turntable, playtime and relation
     * visibilities then decide bottomContainer. initLivePreview runs before updateAvatar can reset
     * animType.
     */
    public void refreshBottomBar() {
        if (null == mEntity) {
            return;
        }
        initLivePreview();
        int commentCount = 0;
        int shareCount = 0;
        if (null != mEntity.landDetail) {
            // Missing comment or share data counts as 0.
            commentCount = null == mEntity.landDetail.comment ? 0 : mEntity.landDetail.comment.count;
            shareCount = null == mEntity.landDetail.share ? 0 : mEntity.landDetail.share.shareNum;

            // isShowNum 0 hides the real share count by forcing it to 0 before formatting.
            if (null != mEntity.landDetail.share && 0 == mEntity.landDetail.share.isShowNum) {
                shareCount = 0;
            }
        }
        setCommentText(GuideHelper.formatCount(commentCount));
        updateCommentFlag();
        updateCommentState();

        // Own videos show the "more" icon and text instead of a share count.
        if (null != mEntity.landDetail && mEntity.landDetail.isUserSelf) {
            // 我的
            setShareIcon(1, "");
            shareText.setText(mContext.getResources().getString(R.string.share_more));
        } else {
            // 非我的
            setShareIcon(2, "");
            final long s = shareCount;
            // Falls back to the default share label when formatCount returns null.
            shareText.setText(GuideHelper.formatCount(s) != null ? GuideHelper.formatCount(s)
                    : mContext.getResources().getString(R.string.land_share_button_text));
        }

        updateShareCorner();
        updateActivityIcon();
        updateAvatar();
        updateTurntable();
        updateExtras();

        // bottomContainer collapses when none of these four children is visible.
        if ((dislikeIcon != null && dislikeIcon.getVisibility() == VISIBLE)
                || (turntableView != null && turntableView.getVisibility() == VISIBLE)
                || (playtimeContainer != null && playtimeContainer.getVisibility() == VISIBLE)
                || (relationView != null && relationView.getVisibility() == VISIBLE)) {
            bottomContainer.setVisibility(VISIBLE);
        } else {
            bottomContainer.setVisibility(GONE);
        }
        updateDislikeView();
    }

    private void updateActivityIcon() {
        // Hidden by config only when both the config switch and the mode switch say so; either one
        // alone is not enough.
        if (ConfigUtils.isActivityHiddenByConfig() && ConfigUtils.isActivityHiddenByMode()) {
            if (activityView != null) {
                activityView.setVisibility(GONE);
            }
            return;
        }
        // Also hidden when the entity has no activity or its activity is closed.
        if (!DetailEntityUtils.hasActivity(mEntity) || DetailEntityUtils.isActivityClosed(mEntity)) {
            if (activityView != null) {
                activityView.setVisibility(GONE);
            }
            return;
        }

        // Inflates once. A tap opens the activity scheme and notifies DetailStateManager, and the
        // stub reference is dropped after inflation.
        if (activityView == null && activityStub != null) {
            activityView = activityStub.inflate();
            activityIcon = (SimpleDraweeView) activityView.findViewById(R.id.detail_activity_iv);
            activityText = (TextView) activityView.findViewById(R.id.detail_activity_tv);
            activityView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SchemeHandler(DetailEntityUtils.getActivityScheme(mEntity)).open(mContext);
                    DetailStateManager.getInstance().onActivityClick();
                }
            });
            activityStub = null;
        }

        if (activityView == null || activityIcon == null || activityText == null) {
            return;
        }

        int width = DetailEntityUtils.getActivityWidth(mEntity);
        int height = DetailEntityUtils.getActivityHeight(mEntity);

        // The text shows only when it is non-empty and the size is exactly 0x0 or 44x44
        // (isValidSize).
        if (!TextUtils.isEmpty(DetailEntityUtils.getActivityText(mEntity)) && isValidSize(width, height)) {
            // 有文字 0x0 or 44x44
            activityText.setText(DetailEntityUtils.getActivityText(mEntity));
            activityText.setVisibility(VISIBLE);
        } else {
            // 没文字
            activityText.setVisibility(GONE);
        }
        // Sizes below 44 are raised to 44 dp before conversion, so 0x0 becomes 44x44. A 30x60
        // entry hides the text and gives a 44x60 dp icon.
        width = Math.max(width, 44);
        height = Math.max(height, 44);

        activityIcon.getLayoutParams().width = DisplayUtils.dip2px(mContext, width);
        activityIcon.getLayoutParams().height = DisplayUtils.dip2px(mContext, height);

        // Passing the old controller lets Fresco reuse what it can. Auto-play starts animated
        // images, and the controller is kept for setPlaying.
        activityController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(DetailEntityUtils.getActivityIconUrl(mEntity)))
                .setOldController(activityIcon.getController())
                .setAutoPlayAnimations(true)
                .build();
        activityIcon.setController(activityController);
        activityView.setVisibility(VISIBLE);
        updateActivityView();
    }

    /**
     * Sets the avatar, the optional icon widget and the live-border animation. With an icon widget
     * URL, the widget shows, the right margin is removed and landDetail.animType is forced to 0.
     * That turns off the live border and makes canShowLivePreview false for this entity. Without
     * one, the widget hides and the avatar layout gets a 4 dp right margin.
     */
    private void updateAvatar() {
        if (null != mEntity.landDetail && mEntity.landDetail.isUserSelf) {
            followAnim.setVisibility(GONE);
        }
        // Any previous live animation is stopped before the new entity's state is applied.
        authorAvatar.cancelLiveAnim();
        if (null != mEntity.landDetail && null != mEntity.landDetail.authorInfo &&
                !TextUtils.isEmpty(mEntity.landDetail.authorInfo.iconWidgetUrl)) {
            setIconWidget(mEntity.landDetail.authorInfo.iconWidgetUrl, mEntity.landDetail.authorInfo.iconWidgetTip);
            mEntity.landDetail.animType = 0;
            LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) rightAvatarLayout.getLayoutParams();
            lp5.rightMargin = 0;
            rightAvatarLayout.setLayoutParams(lp5);
        } else {
            if (iconWidgetView != null) {
                iconWidgetView.setVisibility(GONE);
            }
            LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) rightAvatarLayout.getLayoutParams();
            lp5.rightMargin = UnitUtils.dip2px(getContext(), 4.0f);
            rightAvatarLayout.setLayoutParams(lp5);
        }

        authorAvatar.setSizeStyle(SizeStyle.STYLE_3);
        // landDetail author data takes priority. Otherwise authorEntity supplies the icon and
        // level badge, with animation 0 and no statistic data.
        if (null != mEntity.landDetail && null != mEntity.landDetail.authorInfo) {
            authorAvatar.setStatisticData(mPageTab, mPageTag, mPreTab, mPreTag);
            authorAvatar.setAvatar(mEntity.landDetail.authorInfo.icon);
            // 头像边框动画
            authorAvatar.setAnim(mEntity.landDetail.animType);
            authorAvatar.resumeLiveAnim();
            authorAvatar.setPlusV(!TextUtils.isEmpty(mEntity.landDetail.authorInfo.plusVUrl), mEntity.landDetail.authorInfo.plusVUrl, false);
            authorAvatar.setLiveStatus(mEntity.landDetail.animType);
        } else if (null != mEntity.authorEntity) {
            authorAvatar.setAvatar(mEntity.authorEntity.icon);
            authorAvatar.setAnim(0);
            authorAvatar.setPlusV(!TextUtils.isEmpty(mEntity.authorEntity.mDareLevelUrl), mEntity.authorEntity.mDareLevelUrl, true);
        }
        // Reapplied on every refresh: 22 dp bottom margin, centred horizontally at the bottom.
        FrameLayout.LayoutParams avatarLayoutParams = (FrameLayout.LayoutParams) authorAvatar.getLayoutParams();
        avatarLayoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 22.0f);
        avatarLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        authorAvatar.setLayoutParams(avatarLayoutParams);
    }

    /**
     * Inflates the widget stub on the first call, and an empty URL hides the widget. The widget is
     * pinned top-centre with a 15 dp bottom margin, and its image is loaded through Fresco,
     * reusing the previous controller.
     */
    public void setIconWidget(String url, String text) {
        if (iconWidgetStub != null && iconWidgetView == null) {
            iconWidgetView = (SimpleDraweeView) iconWidgetStub.inflate();
        }
        if (iconWidgetView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            iconWidgetView.setVisibility(GONE);
            return;
        }
        iconWidgetView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconWidgetView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 15.0f);
        iconWidgetView.setLayoutParams(layoutParams);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(iconWidgetView.getController());
        AbstractDraweeController controller = builder.setImageRequest(imageRequest).build();
        iconWidgetView.setController(controller);
    }

    private void onDislikeClick() {
        toggleDislike();
    }

    /**
     * Requires network: offline, it shows a toast and changes nothing. It flips rightDislikeStatus
     * on the entity. Turning it on plays the dislike Lottie from the start in place of the icon;
     * turning it off restores the static icon at once.
     */
    private void toggleDislike() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToastMessage(R.string.player_error_toast);
            return;
        }
        if (null == mEntity || null == mEntity.landDetail) {
            return;
        }

        mEntity.landDetail.rightDislikeStatus = !mEntity.landDetail.rightDislikeStatus;
        if (mEntity.landDetail.rightDislikeStatus) {
            dislikeIcon.setVisibility(GONE);
            dislikeAnim.setProgress(0f);
            dislikeAnim.playAnimation();
            dislikeAnim.setVisibility(VISIBLE);
        } else {
            updateDislikeView();
        }
        // Disliking a praised video (status 1) undoes the praise. resetPraiseGuide calls
        // togglePraise, which sees status 1, cancels the praise and sends the cancel request.
        if (mEntity.landDetail.rightDislikeStatus
                && mEntity.landDetail.praise != null
                && mEntity.landDetail.praise.status == 1) {
            resetPraiseGuide();
        }

        if (listener != null) {
            listener.onDislikeToggled();
        }
    }

    /**
     * Cancels any praise animation, shows the normal praise view and toggles praise; used both for
     * praise taps and for undoing praise on dislike.
     */
    private void resetPraiseGuide() {
        weakPraiseWrapper.setVisibility(GONE);
        praiseWrapper.setVisibility(VISIBLE);
        praiseWrapper.cancelAnimation();
        togglePraise(false);
    }

    /**
     * Flips praise locally first, then sends the server request without waiting. Example: status 0
     * with count 9 becomes status 1 with count 10, and the request goes out with cancel false
     * (type 1). From status 1 with count 0, the count would fall to -1 and is clamped to 0.
     */
    public void togglePraise(final boolean fromLottie) {
        if (null == mEntity || null == mEntity.landDetail || null == mEntity.landDetail.praise) {
            return;
        }

        // Status 0 means not yet praised, so this call praises; any other status means it
        // unpraises.
        final boolean onPraise = mEntity.landDetail.praise.status == 0;
        praiseContainer.setPraised(onPraise);
        praiseWrapper.setPraisedAnim(!onPraise);
        if (!onPraise) {
            mEntity.landDetail.praise.count--;
        } else {
            mEntity.landDetail.praise.count++;
        }
        if (mEntity.landDetail.praise.count < 0) {
            mEntity.landDetail.praise.count = 0;
        }

        mEntity.landDetail.praise.status = onPraise ? 1 : 0;

        // A null formatted count falls back to the default praise label.
        CharSequence text = GuideHelper.formatCount(mEntity.landDetail.praise.count);
        praiseText.setText(text == null ? mContext.getText(R.string.land_praise_button_text) : text);

        // 上报服务器
        requestPraise(!onPraise, mEntity.landDetail.nid, fromLottie);

        if (listener != null) {
            listener.onPraiseChanged(mEntity, !onPraise, fromLottie);
        }

        // Praising clears an active dislike, the reverse of toggleDislike undoing a praise.
        if (onPraise && mEntity.landDetail.rightDislikeStatus) {
            mEntity.landDetail.rightDislikeStatus = false;
            updateDislikeView();
        }
    }

    /**
     * Calls the "interact/dynamiclike" API with type 2 to cancel or 1 to praise, plus the nid.
     */
    private void requestPraise(final boolean cancel, final String nid, final boolean fromLottie) {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new ArrayList<>();
                params.add(Pair.create("type", String.valueOf(cancel ? 2 : 1)));
                params.add(Pair.create("nid", nid));
                return params;
            }

            @Override
            public String getApiName() {
                return "interact/dynamiclike";
            }
        }, new MVideoCallback() {
            @Override
            public void onFailure(Exception e) {
                // Network failures are reported with code 3 and the exception message.
                onPraiseError(3, e.getMessage(), fromLottie, cancel);
            }

            @Override
            public void onResponse(JSONObject data) {
                try {
                    String errno = data.optString("errno");
                    String errmsg = data.optString("errmsg");
                    // Success requires errno to be exactly "0". Only a successful praise, not a
                    // cancel, notifies onLikeSuccess, marks the like guide shown the first time
                    // and tracks the like. A non-zero errno goes to onPraiseError with code 8, and
                    // a parsing exception with code 1.
                    if (!TextUtils.isEmpty(errno) && errno.equals("0")) {
                        // 点赞成功
                        if (!cancel) {
                            if (listener != null) {
                                listener.onLikeSuccess();
                            }
                            if (!LandTracker.isLikeGuideShown()) {
                                LandTracker.markLikeGuideShown();
                            }
                            LandTracker.trackLike();
                        }
                    } else {
                        onPraiseError(8, errno + errmsg, fromLottie, cancel);
                    }
                } catch (Exception e) {
                    onPraiseError(1, "", fromLottie, cancel);
                }
            }
        });
    }

    private void onPraiseError(int code, String e, boolean fromLottie, boolean cancel) {
    }

    public void cancelPraiseAnim() {
        if (praiseWrapper != null) {
            praiseWrapper.cancelAnimation();
        }
    }

    /**
     * True only for exactly 0x0 or 44x44; any other pair, such as 44x0 or 60x60, hides the
     * activity text.
     */
    private boolean isValidSize(int width, int height) {
        return (width == 0 && height == 0) || (width == 44 && height == 44);
    }

    private void updateActivityView() {
    }

    private void updateExtras() {
    }

    /**
     * Passes the current entity to the praise wrapper so it rebinds its animation.
     */
    public void refreshPraiseLottie() {
        if (praiseWrapper != null) {
            praiseWrapper.bindEntity(mEntity);
        }
    }

    /**
     * Redraws praise from landDetail.praise when landDetail exists, where missing praise counts as
     * 0 and not praised; otherwise it uses likeEntity. mEntity must be set. A praised state also
     * clears an active dislike, as togglePraise does.
     */
    public void refreshPraiseState() {
        int praiseCount = mEntity.landDetail != null ?
                (mEntity.landDetail.praise != null ? mEntity.landDetail.praise.count : 0)
                : (mEntity.likeEntity != null ? mEntity.likeEntity.count : 0);
        boolean praised = mEntity.landDetail != null ?
                (mEntity.landDetail.praise != null && mEntity.landDetail.praise.status != 0) :
                (mEntity.likeEntity != null && mEntity.likeEntity.status != 0);
        CharSequence text = GuideHelper.formatCount(praiseCount);
        praiseWrapper.setPraisedState(praised);
        praiseContainer.setPraised(praised);
        praiseText.setText(text == null ? mContext.getText(R.string.land_praise_button_text) : text);

        if (praised && mEntity.landDetail != null && mEntity.landDetail.rightDislikeStatus) {
            mEntity.landDetail.rightDislikeStatus = false;
            updateDislikeView();
        }
    }

    /**
     * Recomputes the container visibility with the same rules as setData. It returns after that
     * step when landDetail is missing or the container is hidden.
     */
    public void updateDislikeView() {
        LandParams.Settings mSetting = LandSettings.getInstance();
        if (mSetting.reportEnabled
                &&
                // 不是用户自己
                ((mEntity.landDetail == null || !mEntity.landDetail.isUserSelf) && !mEntity.isUserSelf)) {
            dislikeContainer.setVisibility(VISIBLE);
            dislikeIcon.setVisibility(VISIBLE);
            dislikeIcon.setImageResource(R.drawable.detail_bottom_report_icon);
        } else {
            // 是同城
            if ((fromTongcheng || TextUtils.equals(source, "index-tongcheng")) &&
                    LandConfig.getInstance().sourceType == -1) {
                dislikeContainer.setVisibility(VISIBLE);
                dislikeIcon.setVisibility(VISIBLE);
            } else {
                dislikeContainer.setVisibility(GONE);
            }
        }
        if (dislikeContainer == null || mEntity.landDetail == null
                || dislikeContainer.getVisibility() != VISIBLE) {
            return;
        }
        if (mSetting.reportEnabled) {

        } else {
            dislikeAnim.cancelAnimation();
            dislikeAnim.setVisibility(GONE);
            dislikeIcon.setVisibility(VISIBLE);
            dislikeIcon.setImageResource(mEntity.landDetail.rightDislikeStatus ?
                    R.drawable.detail_bottom_dislike_pressed_icon : R.drawable.detail_bottom_dislike_icon);
        }
    }

    public void setWeakPraiseGuide() {
        // Shows the weak praise guide in place of the normal praise view. This happens only for an
        // unpraised entity, and only when the layout may be visible in the current clean or
        // immersive mode.
        if ((cleanMode && !ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.cleanModeVisible))
            return;

        if ((cleanMode && ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.immersiveCleanModeVisible))
            return;

        if (null == mEntity || null == mEntity.landDetail || null == mEntity.landDetail.praise) {
            return;
        }
        final boolean hasPraise = mEntity.landDetail.praise.status != 0;
        if (hasPraise) {
            return;
        }

        // Show and close are both tracked as the guide starts.
        LandTracker.trackWeakGuideShow();
        LandTracker.trackWeakGuideClose();
        weakPraiseWrapper.setVisibility(VISIBLE);
        weakPraiseWrapper.setWeakPraiseGuide();
        praiseWrapper.setVisibility(GONE);

        // Swaps back to the normal praise view once the animated fraction reaches exactly 1.
        weakPraiseWrapper.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                if (fraction == 1f && null != praiseWrapper) {
                    weakPraiseWrapper.setVisibility(GONE);
                    praiseWrapper.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Configures a new comment dialog for the current entity and stores it in commentDialog. A
     * non-empty desc becomes the input hint. The title, author details and follow state come from
     * landDetail.
     */
    public void showCommentDialog(String desc) {
        commentDialog = CommentDialog.create(mContext).build();
        if (!TextUtils.isEmpty(desc)) {
            commentDialog.setHint(desc);
        }
        if (mEntity != null && mEntity.landDetail != null && mEntity.landDetail.authorInfo != null) {
            commentDialog.setAuthorId(mEntity.landDetail.authorInfo.id);
        }
        if (mEntity != null && mEntity.landDetail != null) {
            CommentInfo info = new CommentInfo();
            info.setTitle(buildTitleSpan(mEntity.landDetail.title));
            if (mEntity.landDetail.authorInfo != null) {
                info.setAvatar(mEntity.landDetail.authorInfo.icon);
                info.setLevel(mEntity.landDetail.authorInfo.level);

                info.setName(mEntity.landDetail.authorInfo.name);
                info.setScheme(mEntity.landDetail.authorInfo.cmd);
                info.setAuthorVisible(false);
                info.setDarenUrl(mEntity.landDetail.authorInfo.darenUrl);
                info.setPlusVUrl(mEntity.landDetail.authorInfo.plusVUrl);
            }
            // Own videos are marked followed; others copy follow.isFollowed when follow data
            // exists.
            if (mEntity.landDetail.isUserSelf) {
                info.setFollow(true);
            } else if (mEntity.landDetail.follow != null) {
                info.setFollow(mEntity.landDetail.follow.isFollowed());
            }
            commentDialog.setComment(info, new CommentCallback() {
                @Override
                public void onFollowClick() {
                    // Uses the same followClicked latch as onFollowClick, but without the
                    // fast-click check.
                    if (null == mEntity
                            || null == mEntity.landDetail
                            || null == mEntity.landDetail.follow) {
                        return;
                    }
                    if (mEntity.landDetail.followClicked) {
                        return;
                    }

                    if (listener != null) {
                        mEntity.landDetail.followClicked = true;
                        listener.onFollow(mEntity.landDetail.follow.isFollowed(), mEntity.landDetail.follow.getExt(), mEntity);
                    }
                }
            });
        }

        commentDialog.setOutsideCancelable(true);
        commentDialog.setCommentListener(new CommentListener() {
            @Override
            public void onCountChanged(int commentCount) {
                // Replaces the stored comment count with the dialog's total, clamped at 0, then
                // refreshes the label and notifies the listener with landDetail.id.
                if (mEntity == null || mEntity.landDetail == null || mEntity.landDetail.comment == null) {
                    return;
                }
                mEntity.landDetail.comment.count = commentCount;
                if (mEntity.landDetail.comment.count < 0) {
                    mEntity.landDetail.comment.count = 0;
                }
                CharSequence text = GuideHelper.formatCount(mEntity.landDetail.comment.count);
                commentText.setText(text == null ? mContext.getText(R.string.land_comment_button_text) : text);
                listener.onCommentCountChanged(mEntity.landDetail.id, mEntity.landDetail.comment.count);
            }

            @Override
            public void onCommentChanged(boolean isUp, int count) {
                // Adds one for a new comment. For a removal it subtracts the removed comment plus
                // count more: 10 with count 2 gives 7, and the result is clamped at 0.
                if (mEntity == null || mEntity.landDetail == null || mEntity.landDetail.comment == null) {
                    return;
                }
                if (isUp) {
                    mEntity.landDetail.comment.count++;
                    if (mEntity.landDetail.comment.count < 0) {
                        mEntity.landDetail.comment.count = 0;
                    }
                } else {
                    mEntity.landDetail.comment.count = mEntity.landDetail.comment.count - count - 1;
                    if (mEntity.landDetail.comment.count < 0) {
                        mEntity.landDetail.comment.count = 0;
                    }
                }
                CharSequence text = GuideHelper.formatCount(mEntity.landDetail.comment.count);
                commentText.setText(text == null ? mContext.getText(R.string.land_comment_button_text) : text);
                listener.onCommentCountChanged(mEntity.landDetail.id, mEntity.landDetail.comment.count);
            }

            @Override
            public void onInputTextChanged(String s) {
                if (listener != null) {
                    listener.onInputTextChanged(s);
                }
            }

            @Override
            public void onAuthorCommentClick() {

            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onCommentDialogShow();
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onCommentDialogDismiss();
                }
            }

            @Override
            public void onSend(boolean superiorUser, String commentInfo) {
            }
        });
        // mEntity.pos is parsed as the stat position; a missing or non-numeric pos becomes 0.
        if (mEntity != null) {
            int posInt = 0;
            try {
                posInt = Integer.parseInt(mEntity.pos);
            } catch (Exception e) {
            }
            commentDialog
                    .setStatParams(mPageTab, mPageTag, mPreTab, mPreTag, mEntity.logExt, mEntity.id, posInt)
                    .setSource(source);
        }
        // Music details are attached only when DetailEntityUtils reports music; otherwise null
        // music is set with the same id.
        if (DetailEntityUtils.hasMusic(mEntity)) {
            CommentMusic commentMusic = new CommentMusic();
            if (mEntity != null && mEntity.landDetail != null && mEntity.landDetail.music != null) {
                commentMusic.setMusicId(mEntity.landDetail.music.musicId);
                commentMusic.setMusicUrl(mEntity.landDetail.music.musicUrl);
                commentMusic.setVolume(mEntity.landDetail.music.volume);
                commentMusic.setMusicName(mEntity.landDetail.music.musicName);
            }
            commentDialog.setCommentMusic(commentMusic,
                    null == mEntity ? "" : mEntity.id);
        } else {
            commentDialog.setCommentMusic(null,
                    null == mEntity ? "" : mEntity.id);
        }

        // CommentConfig is initialised before the default input tip is read from it.
        CommentConfig.init();
        String defaultInputTip = CommentConfig.getDefaultInputTip();
        commentDialog.setDefaultInputTip(defaultInputTip);

        // An empty rec type is passed when the entity has none.
        if (null != mEntity && null != mEntity.marketEntity &&
                !TextUtils.isEmpty(mEntity.marketEntity.recType)) {
            commentDialog.setRecType(mEntity.marketEntity.recType);
        } else {
            //没有就显示空
            commentDialog.setRecType("");
        }
        // The try block means a missing comment object skips both the thread info and the draft.
        if (mEntity != null && mEntity.landDetail != null) {
            try {
                commentDialog.setThreadInfo(mEntity.landDetail.comment.threadId, null, null, null);
                commentDialog.setDraft(mEntity.landDetail.draft);
            } catch (Exception e) {
            }
        }
        // Forwards the dialog's panel toggles to onCommentDialogToggled.
        commentDialog.setOutCommentListener(new OutCommentListener() {
            @Override
            public void onToggle(boolean isOut) {
                if (listener != null) {
                    listener.onCommentDialogToggled(isOut);
                }
            }
        });
    }

    /**
     * Builds a full-screen comment dialog. Thread, topic and music come from the arguments rather
     * than the entity's comment data; title, author and follow state still come from mEntity.
     */
    public void showFullScreenComment(String authorId, String threadId, String topicContentId, String topic,
                   LoadResult.MusicInfo musicInfo, String id) {
        // Held only in this local, so isCommentShowing and updateCommentFollowState do not see
        // this dialog.
        CommentDialog commentDialog = CommentDialog.create(mContext).build();
        commentDialog.setFullScreen(true);
        if (mEntity != null && mEntity.landDetail != null) {
            CommentInfo info = new CommentInfo();
            info.setTitle(buildTitleSpan(mEntity.landDetail.title));
            if (mEntity.landDetail.authorInfo != null) {
                info.setAvatar(mEntity.landDetail.authorInfo.icon);
                info.setLevel(mEntity.landDetail.authorInfo.level);

                info.setName(mEntity.landDetail.authorInfo.name);
                info.setScheme(mEntity.landDetail.authorInfo.cmd);
                info.setAuthorVisible(false);
                info.setDarenUrl(mEntity.landDetail.authorInfo.darenUrl);
                info.setPlusVUrl(mEntity.landDetail.authorInfo.plusVUrl);
            }
            if (mEntity.landDetail.isUserSelf) {
                info.setFollow(true);
            } else if (mEntity.landDetail.follow != null) {
                info.setFollow(mEntity.landDetail.follow.isFollowed());
            }
            commentDialog.setComment(info, new CommentCallback() {
                @Override
                public void onFollowClick() {
                    if (null == mEntity
                            || null == mEntity.landDetail
                            || null == mEntity.landDetail.follow) {
                        return;
                    }
                    if (mEntity.landDetail.followClicked) {
                        return;
                    }

                    if (listener != null) {
                        mEntity.landDetail.followClicked = true;
                        listener.onFollow(mEntity.landDetail.follow.isFollowed(), mEntity.landDetail.follow.getExt(), mEntity);
                    }
                }
            });
        }
        if (null != mEntity && null != mEntity.marketEntity &&
                !TextUtils.isEmpty(mEntity.marketEntity.recType)) {
            commentDialog.setRecType(mEntity.marketEntity.recType);
        } else {
            //没有就显示空
            commentDialog.setRecType("");
        }
        commentDialog.setAuthorId(authorId).setCommentListener(new CommentListener() {
            @Override
            public void onCountChanged(int commentCount) {
            }

            @Override
            public void onCommentChanged(boolean isUp, int count) {
                // Same count arithmetic as in showCommentDialog, but the label goes through
                // setCommentText; total counts from onCountChanged are ignored here.
                if (mEntity.landDetail != null) {
                    if (isUp) {
                        mEntity.landDetail.comment.count++;
                        if (mEntity.landDetail.comment.count < 0) {
                            mEntity.landDetail.comment.count = 0;
                        }
                    } else {
                        mEntity.landDetail.comment.count = mEntity.landDetail.comment.count - count - 1;
                        if (mEntity.landDetail.comment.count < 0) {
                            mEntity.landDetail.comment.count = 0;
                        }
                    }
                    String commentCount = GuideHelper.formatCount(mEntity.landDetail.comment.count);
                    setCommentText(commentCount);
                    listener.onCommentCountChanged(mEntity.landDetail.id,
                            mEntity.landDetail.comment.count);
                }
            }

            @Override
            public void onInputTextChanged(String s) {

            }

            @Override
            public void onAuthorCommentClick() {
                // Tracks a stat with key "click" and value "author_comment". The id comes from
                // videoEntity.vid when present, otherwise the entity id.
                StatTracker.StatParams params = new StatTracker.StatParams();
                if (mEntity.videoEntity != null) {
                    params.vid = mEntity.videoEntity.vid;
                } else {
                    params.vid = mEntity.id;
                }
                params.k = "click";
                params.v = "author_comment";
                params.tab = mPageTab;
                params.tag = mPageTag;
                params.preTab = mPreTab;
                params.preTag = mPreTag;
                params.type = "";
                params.target = "";
                StatTracker.track(mContext, params);
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onCommentDialogShow();
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onCommentDialogDismiss();
                }
            }

            @Override
            public void onSend(boolean superiorUser, String commentInfo) {
            }
        });
        // Music is attached only when both musicId and musicName are non-empty.
        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.musicId) && !TextUtils.isEmpty(musicInfo.musicName)) {
            CommentMusic commentMusic = new CommentMusic();
            commentMusic.setMusicId(musicInfo.musicId);
            commentMusic.setMusicUrl(musicInfo.musicUrl);
            commentMusic.setVolume(musicInfo.volume);
            commentMusic.setMusicName(musicInfo.musicName);
            commentDialog.setCommentMusic(commentMusic, id);
        } else {
            commentDialog.setCommentMusic(null, id);
        }
        // Here stat params are set only when a listener is present as well as an entity.
        if (listener != null && mEntity != null) {
            int posInt = 0;
            try {
                posInt = Integer.parseInt(mEntity.pos);
            } catch (Exception e) {
            }
            commentDialog
                    .setStatParams(mPageTab, mPageTag, mPreTab, mPreTag, mEntity.logExt, mEntity.id, posInt)
                    .setSource(source);
        }
        commentDialog.setThreadInfo(threadId, topicContentId, topic, null);
    }

    public void setCommentText(String text) {
        // Null text falls back to the default comment label.
        commentText.setText(text == null ? mContext.getText(R.string.land_comment_button_text) : text);
    }

    /**
     * 评论引导
     */
    private boolean updateCommentHint() {
        // Returns true only when the first-comment guide was shown. That needs playback, open
        // comments (status 0), a count of at most 0 and CommentConfig allowing it; the guide icon
        // and text then replace the defaults and tagSource becomes "be_thefirst". When the other
        // conditions hold but the guide is not shown, only the count label is refreshed. false
        // tells updateCommentIcon to set the default icon.
        if (playing
                && mEntity != null
                && mEntity.landDetail != null
                && mEntity.landDetail.comment != null
                && mEntity.landDetail.comment.status == 0) {
            int commentCount = mEntity.landDetail.comment.count;
            if (commentCount <= 0 && CommentConfig.shouldShowFirstGuide()) {
                showCommentIcon(CommentConfig.getFirstGuideIcon(), CommentConfig.getFirstGuideText());
                mEntity.landDetail.tagSource = "be_thefirst";
                return true;
            }
            setCommentText(GuideHelper.formatCount(commentCount));
        }
        return false;
    }

    private void showCommentIcon(String iconUrl, String text) {
        // Empty text keeps the current label; an empty icon URL stops before the image is loaded
        // or animated.
        if (!TextUtils.isEmpty(text)) {
            commentText.setText(text);
        }

        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(iconUrl))
                .setOldController(commentIcon.getController())
                .build();
        commentIcon.setController(controller);

        // Pulses between full and 70% size around the centre, 450 ms each way, for the number of
        // repeats CommentConfig gives.
        Animation scaleAnim = new ScaleAnimation(1f, 0.7f, 1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatCount(CommentConfig.getGuideRepeatCount());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.setDuration(450);
        commentIcon.startAnimation(scaleAnim);
    }

    /**
     * Share bubble stub supplied by setShareTipsViewStub; set to null once inflated.
     */
    private ViewStub shareTipStub;

    private void onShareClick() {
        // Needs share data on the entity. With a listener, any running share guide or award is
        // cleared before onShareAction.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (null == mEntity
                || null == mEntity.landDetail
                || null == mEntity.landDetail.share) {
            return;
        }
        if (listener != null) {
            cancelShare();
            listener.onShareAction(mEntity);
        }
    }

    public void cancelShare() {
        // The icon returns to the normal state only once setGuideShare has created shareAnim. Loop
        // animation and overlay callback are stopped either way.
        if (shareAnim != null) {
            shareAnim.cancel();
            setShareIcon(2, "");
        }
        if (shareLoopAnim != null) {
            shareLoopAnim.cancel();
        }
        if (shareCallback != null) {
            OverlayManager.getInstance().unregister(shareCallback);
            shareCallback = null;
        }
    }

    private void setShareIcon(int state, String imageUrl) {
        // States -1 and 0 load imageUrl through Fresco when it is non-empty and otherwise use a
        // bundled drawable; state 1 and all other values use bundled drawables only.
        shareState = state;
        if (state == -1) {
            // 奖励态
            if (!TextUtils.isEmpty(imageUrl)) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequest.fromUri(imageUrl))
                        .setOldController(shareIcon.getController())
                        .build();
                shareIcon.setController(controller);
            } else {
                shareIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_award));
            }
        } else if (state == 0) {
            if (!TextUtils.isEmpty(imageUrl)) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequest.fromUri(imageUrl))
                        .setOldController(shareIcon.getController())
                        .build();
                shareIcon.setController(controller);
            } else {
                shareIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.land_guide_share_big));
            }
            // 分享引导态
        } else if (state == 1) {
            // 我的
            shareIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.land_detail_more_big));
        } else {
            // 普通态
            shareIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.land_detail_share_big));
        }
    }

    public void setAward(String iconUrl, String temaiTitle) {
        // Shows the award icon and the title text on the share button. A clear callback lets the
        // overlay manager cancel it. Skipped under the usual clean-mode rules or when there is no
        // share icon.
        if ((cleanMode && !ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.cleanModeVisible)) {
            return;
        }
        if ((cleanMode && ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.immersiveCleanModeVisible)) {
            return;
        }
        if (shareIcon == null) {
            return;
        }
        shareCallback = new ClearCallback() {
            @Override
            public void onClear() {
                cancelShare();
            }
        };
        OverlayManager.getInstance().register(shareCallback);

        setShareIcon(-1, iconUrl);
        shareText.setText(temaiTitle);
    }

    public void setReback(int type) {
        // Sets the share icon to the given state with no image URL, then redraws the share count
        // by the same rule as refreshBottomBar.
        setShareIcon(type, null);
        int shareCount = 0;
        if (null != mEntity) {
            if (null != mEntity.landDetail) {
                shareCount = null == mEntity.landDetail.share ? 0 : mEntity.landDetail.share.shareNum;
                if (null != mEntity.landDetail.share && 0 == mEntity.landDetail.share.isShowNum) {
                    shareCount = 0;
                }
            }
        }

        if (null != shareText) {
            final long s = shareCount;
            shareText.setText(GuideHelper.formatCount(s) != null ? GuideHelper.formatCount(s)
                    : mContext.getResources().getString(R.string.land_share_button_text));
        }
    }

    public void setGuideShare(final String iconUrl) {
        // Starts the share guide on the share icon, skipped under the usual clean-mode rules or
        // when there is no share icon. The clear callback registered at the end lets the overlay
        // manager stop it through cancelShare.
        if ((cleanMode && !ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.cleanModeVisible)) {
            return;
        }

        if ((cleanMode && ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.immersiveCleanModeVisible)) {
            return;
        }
        if (shareIcon == null) {
            return;
        }
        // Shrinks to scale 0 around the centre over 320 ms and, with one reverse repeat, grows
        // back.
        shareAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shareAnim.setRepeatCount(1);
        shareAnim.setRepeatMode(Animation.REVERSE);
        shareAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shareAnim.setDuration(320);
        shareAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the grow-back, pulses without end between full and 85% size, 450 ms per
                // half.
                shareLoopAnim = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                shareLoopAnim.setRepeatCount(-1);
                shareLoopAnim.setRepeatMode(Animation.REVERSE);
                shareLoopAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                shareLoopAnim.setDuration(450);
                shareIcon.startAnimation(shareLoopAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The repeat fires when the icon is at scale 0, so switching to guide state 0 here
                // hides the image change.
                setShareIcon(0, iconUrl);
            }
        });
        shareIcon.startAnimation(shareAnim);

        shareCallback = new ClearCallback() {
            @Override
            public void onClear() {
                cancelShare();
            }
        };
        OverlayManager.getInstance().register(shareCallback);
    }

    private void updateShareCorner() {
        // Shows the small corner image only when the share data sets hasShareIcon and gives a
        // non-empty URL; otherwise it is hidden.
        if (mEntity.landDetail == null || mEntity.landDetail.share == null
                || !mEntity.landDetail.share.hasShareIcon
                || TextUtils.isEmpty(mEntity.landDetail.share.shareIconUrl)) {
            shareCornerIcon.setVisibility(GONE);
            return;
        }

        ImageRequest request = ImageRequest.fromUri(Uri.parse(mEntity.landDetail.share.shareIconUrl));
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).
                setOldController(shareCornerIcon.getController()).build();
        shareCornerIcon.setController(controller);
        shareCornerIcon.setVisibility(VISIBLE);
    }

    public void refreshShareCount() {

        // Same count rule as refreshBottomBar: isShowNum 0 forces 0, and a null format falls back
        // to the default share label.
        if (null == mEntity || null == mEntity.landDetail
                || null == mEntity.landDetail.share) {
            return;
        }
        int count = mEntity.landDetail.share.shareNum;
        if (0 == mEntity.landDetail.share.isShowNum) {
            count = 0;
        }

        CharSequence text = GuideHelper.formatCount(count);
        shareText.setText(text == null ? mContext.getText(R.string.land_share_button_text) : text);
    }

    public void setCleanMode(boolean clean) {
        // Stores the flag, and changes visibility only when config hides this layout in the
        // current mode: cleanModeVisible when not immersive, immersiveCleanModeVisible when
        // immersive. Entering clean mode animates and hides the layout.
        cleanMode = clean;
        boolean isImmersive = ImmersionHelper.getInstance().isImmersive();
        if ((!isImmersive && !ImmersionConfig.cleanModeVisible)
                || (isImmersive && !ImmersionConfig.immersiveCleanModeVisible)) {
            if (clean) {
                startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in_immersion));
                this.setVisibility(GONE);
            } else {
                // Leaving clean mode shows the layout again only for a video entity that is not
                // "reject", whose tplName is not "mask_without_play", with teenager mode off.
                // mEntity must be set here.
                if (mEntity.videoEntity != null
                        && !TextUtils.equals(mEntity.videoEntity.publishStatus, "reject")
                        && !TextUtils.equals(mEntity.tplName, "mask_without_play")
                        && !TeenagerMode.isEnabled()) {
                    startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_immersion));
                    this.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void updateShareTip() {
        // Shows the share bubble with landDetail.share.shareTipText, or hides it when that text is
        // empty. The bubble is inflated on first need, and tapping it acts like the share button.
        if ((cleanMode && !ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.cleanModeVisible)) {
            return;
        }
        if ((cleanMode && ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.immersiveCleanModeVisible)) {
            return;
        }
        if (mEntity == null || mEntity.landDetail == null
                || mEntity.landDetail.share == null) {
            return;
        }
        // Nothing happens until setShareTipsViewStub has supplied a stub.
        if (shareTipReady) {
            if (TextUtils.isEmpty(mEntity.landDetail.share.shareTipText)) {
                // 气泡文案为空
                if (shareTipView != null) {
                    shareTipView.setVisibility(GONE);
                }
            } else {
                // 气泡不为空
                if (shareTipView == null && shareTipStub != null) {
                    shareTipView = (ShareTipView) shareTipStub.inflate();
                    shareTipView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onShareClick();
                        }
                    });
                    shareTipStub = null;
                }
                if (shareTipView != null) {
                    shareTipView.setVisibility(VISIBLE);
                    shareTipView.setText(mEntity.landDetail.share.shareTipText);
                    // The listener is notified each time the bubble is shown.
                    listener.onShareTipShow(mEntity);
                }
            }
        }
    }

    public void updateCommentFollowState() {
        // Pushes the current followed state into the stored comment dialog; does nothing for own
        // videos or without follow data.
        if (mEntity == null || mEntity.landDetail == null
                || mEntity.landDetail.isUserSelf) {
            return;
        }
        LoadResult result = mEntity.landDetail;
        if (result.follow != null) {
            if (commentDialog != null) {
                commentDialog.setFollowState(result.follow.isFollowed());
            }
        }
    }

    public void showShareTip(LandParams entity) {
        // Like updateShareTip, but driven by a LandParams.
        if ((cleanMode && !ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.cleanModeVisible)) {
            return;
        }
        if ((cleanMode && ImmersionHelper.getInstance().isImmersive() && !ImmersionConfig.immersiveCleanModeVisible)) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (shareTipReady) {
            // The bubble is hidden when showType is 0, tipText is empty or cancelTime is 0;
            // otherwise tipText is shown and cancelTime is passed to the bubble.
            if (entity.showType == 0 || TextUtils.isEmpty(entity.tipText) || entity.cancelTime == 0) {
                if (shareTipView != null) {
                    shareTipView.setVisibility(GONE);
                }
            } else {
                if (shareTipView == null && shareTipStub != null) {
                    shareTipView = (ShareTipView) shareTipStub.inflate();
                    shareTipStub = null;
                    shareTipView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onShareClick();
                        }
                    });
                }
                if (shareTipView != null) {
                    shareTipView.setVisibility(VISIBLE);
                    shareTipView.setText(entity.tipText);
                    shareTipView.setCancleTime(entity.cancelTime);
                    listener.onShareTipShow(mEntity);
                }
            }
        }
    }

    /**
     * Callbacks from this layout to its host, one per user action or dialog event raised above.
     */
    public interface ActionListener {
        void onDislikeToggled();

        void onTurntableClick();

        void onCommentClick(BaseEntity entity, boolean statClick);

        void onCommentDialogDismiss();

        void onCommentDialogShow();

        /**
         * videoId is landDetail.id, and newCount is the count after clamping at 0.
         */
        void onCommentCountChanged(String videoId, int newCount);

        void onInputTextChanged(String text);

        void onCommentDialogToggled(boolean panelOut);

        /**
         * onPraise is true when the call cancelled a praise and false when it praised, because
         * callers pass the negated local flag.
         */
        void onPraiseChanged(BaseEntity entity, boolean onPraise, boolean fromLottie);

        void onLikeSuccess();

        void onShareAction(BaseEntity entity);

        void onShareTipShow(BaseEntity entity);

        /**
         * followed is the state before the tap.
         */
        void onFollow(boolean followed, String ext, BaseEntity entity);

        void onAuthorClick(BaseEntity entity, String source);
    }

    private void updateCommentState() {
        // Status 0 means open. refreshBottomBar calls this after setting the count text, so a
        // guide may then replace that text.
        if (mEntity != null && mEntity.landDetail != null && mEntity.landDetail.comment != null) {
            updateCommentIcon(mEntity.landDetail.comment.status == 0);
        }
    }

    public void updateCommentIcon(boolean open) {
        // Open comments get full opacity and white text, with the default icon unless
        // updateCommentHint showed a guide. Closed comments get the default icon at half opacity,
        // dimmer text and a hidden flag.
        if (open) {
            if (!updateCommentHint()) {
                commentIcon.setImageDrawable(getResources().getDrawable(R.drawable.land_detail_comment_big));
            }
            commentIcon.setAlpha(1f);
            commentText.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        } else {
            commentIcon.setImageDrawable(getResources().getDrawable(R.drawable.land_detail_comment_big));
            commentIcon.setAlpha(0.5f);
            commentText.setTextColor(mContext.getResources().getColor(R.color.color_95ffffff));
            if (commentFlagView != null) {
                commentFlagView.setVisibility(GONE);
            }
        }
    }

    /**
     * Inflated on first use by showCommentFlag; that method checks commentFlagView rather than
     * setting this to null.
     */
    private ViewStub commentFlagStub;

    public void updateCommentFlag() {
        // isShenping takes priority over isHot. Each shows its configured flag and records
        // tagSource only when CommentConfig enables flags. With neither set, an existing flag view
        // is hidden; with flags disabled, the flag view keeps its previous state.
        if (mEntity == null || mEntity.landDetail == null) {
            return;
        }
        if (mEntity.landDetail.isShenping) {
            if (CommentConfig.isFlagEnabled()) {
                showCommentFlag(CommentConfig.getShenpingFlag());
                mEntity.landDetail.tagSource = "shenping";
            }
        } else if (mEntity.landDetail.isHot) {
            if (CommentConfig.isFlagEnabled()) {
                showCommentFlag(CommentConfig.getHotFlag());
                mEntity.landDetail.tagSource = "hot";
            }
        } else {
            if (commentFlagView != null) {
                commentFlagView.setVisibility(GONE);
            }
        }
    }

    public void showCommentFlag(String iconUrl) {
        // An empty URL leaves the flag as it was.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // The stub is inflated only on the first call. Every call loads iconUrl and shows the
        // flag view.
        if (commentFlagStub != null && commentFlagView == null) {
            commentFlagView = (SimpleDraweeView) commentFlagStub.inflate();
        }
        if (commentFlagView == null) {
            return;
        }
        // Auto-play starts animated flag images once they load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(iconUrl))
                .setOldController(commentFlagView.getController())
                .setAutoPlayAnimations(true)
                .build();
        commentFlagView.setController(controller);
        commentFlagView.setVisibility(VISIBLE);
    }

    private Spannable buildTitleSpan(String title) {
        // Builds the dialog title: an optional clickable, bold, coloured topic prefix followed by
        // the video title. mEntity.landDetail must be non-null. A topic is used only when both key
        // and cmd are non-empty, and for short videos only when topic.show is set.
        String topic = null;
        if (mEntity.landDetail.topic != null) {
            String key = mEntity.landDetail.topic.key;
            String cmd = mEntity.landDetail.topic.cmd;
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cmd)) {
                if (mEntity.getVideoType() != BaseEntity.VIDEO_TYPE.SHORT_VIDEO) {
                    topic = key;
                } else if (mEntity.landDetail.topic.show) {
                    topic = key;
                }
            }
        }

        Spannable span;
        if (!TextUtils.isEmpty(topic)) {
            // A key that already contains '#' gets only a trailing space; otherwise it is wrapped,
            // so key "dance" becomes "#dance# " and the three spans cover indices 0 to 7,
            // including the space.
            if (topic.contains("#")) {
                topic = topic + " ";
            } else {
                topic = "#" + topic + "# ";
            }
            String str = topic + title;
            span = new SpannableString(str);
            // Tapping the topic opens its cmd scheme; the underline is turned off.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mEntity.landDetail != null && mEntity.landDetail.topic != null) {
                        new SchemeHandler(mEntity.landDetail.topic.cmd).open(mContext);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The topic colour comes from CommentConfig through ColorUtils and is parsed with
            // Color.parseColor.
            span.setSpan(new ForegroundColorSpan(Color.parseColor(ColorUtils.getColorString(CommentConfig.getTitleColor()))),
                    0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a topic, an empty title is replaced by the configured default.
            if (TextUtils.isEmpty(title)) {
                title = CommentConfig.getDefaultTitle();
            }
            span = new SpannableString(title);
        }

        return span;
    }

    public void setPagTag(String pagTag) {
        // Updates the page tag used for later logs and passes it to an inflated live preview tip.
        mPageTag = pagTag;
        if (livePreviewTips != null) {
            livePreviewTips.setPagTag(mPageTag);
        }
    }

    public void setDeepCleanMode(boolean deepCleanMode) {
        // Entering deep clean mode hides the live preview tip at once; leaving it does not show
        // the tip again.
        this.deepCleanMode = deepCleanMode;
        if (deepCleanMode) {
            hideLivePreviewTips();
        }
    }

    /**
     * Base class for listeners. It adds shouldHideRelation, whose default of false keeps the
     * relation view visible when tapped.
     */
    public static abstract class ActionListenerAdapter implements ActionListener {
        public boolean shouldHideRelation(View v) {
            return false;
        }
    }

}
