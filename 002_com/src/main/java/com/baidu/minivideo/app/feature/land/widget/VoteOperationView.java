/*
 * Shows a vote card in the detail operation area: rank, total votes, the viewer's remaining votes
 * and a background that opens a detail scheme when tapped. bindEntity reads the entity's voteInfo
 * into the views, and refreshVoteState picks the vote or no-vote icon from remainingVotes. Tapping
 * the vote button vibrates and applies a vote. With votes left, the card shows the total plus one
 * and the remaining count minus one, then plays a one-shot animated image. With none left, it
 * switches to the no-vote icon and opens the no-vote scheme. Each applied vote is reported to the
 * click listener with true, and onResume reports with false. Animation overlays come from a
 * reusable pool of SimpleDraweeViews inside animContainer, and a Handler stops each animation
 * after one loop.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.land.widget.DetailOperationContainer.OnOperationClickListener;
import com.baidu.minivideo.utils.DisplayUtils;
import com.baidu.minivideo.utils.VibrateHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

public class VoteOperationView extends RelativeLayout implements DetailOperationContainer.OperationView {

    private String type;
    private TextView rankView;
    private TextView voteNumView;
    private SimpleDraweeView voteButton;
    private SimpleDraweeView animView;
    private TextView selfVoteNumView;
    private SimpleDraweeView backgroundView;
    private FrameLayout animContainer;

    private BaseEntity mEntity;

    protected String mPageTab;
    protected String mPageTag;
    protected String mPagePreTab;
    protected String mPagePreTag;

    private OnOperationClickListener clickListener;
    private VibrateHelper vibrator;
    /**
     * Pool of overlay views. A view counts as free when its visibility is GONE, and it becomes
     * GONE again when its animation stops or its image fails to load.
     */
    private ArrayList<SimpleDraweeView> animViews = new ArrayList<>();

    private AnimationHandler animHandler;
    /**
     * Holds "to_vote" when votes remain and "votes" when none do. refreshVoteState and the
     * no-votes tap path set it.
     */
    protected String voteAction = "";

    public VoteOperationView(Context context) {
        super(context);
        init();
    }

    public VoteOperationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoteOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        type = "vote";
        // Fixed width of 253 dp converted to pixels, with the height wrapping the inflated layout.
        setLayoutParams(new LayoutParams(DisplayUtils.dip2px(getContext(), 253.0f), LayoutParams.WRAP_CONTENT));
        setPadding(0, DisplayUtils.dip2px(getContext(), 4.0f), DisplayUtils.dip2px(getContext(), 13.0f), 0);
        inflate(getContext(), R.layout.detail_opt_vote, this);
        backgroundView = findViewById(R.id.opt_vote_background);
        rankView = findViewById(R.id.opt_vote_rank);
        voteNumView = findViewById(R.id.opt_vote_num);
        voteButton = findViewById(R.id.opt_vote_btn);
        animView = findViewById(R.id.opt_vote_anim);
        selfVoteNumView = findViewById(R.id.opt_vote_num_self);
        animContainer = findViewById(R.id.opt_vote_anim_container);

        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until an entity with vote info is bound.
                if (mEntity != null && mEntity.landDetail != null && mEntity.landDetail.voteInfo != null) {
                    try {
                        // Vibration failures are swallowed so the vote still goes through.
                        vibrator.vibrateStart();
                    } catch (Exception e) {
                        //do nothing
                    }
                    onVoteClick();
                }
            }
        });
        backgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEntity != null && mEntity.landDetail != null && mEntity.landDetail.voteInfo != null) {
                    // The background opens the detail scheme whether or not any votes remain.
                    new SchemeHandler(mEntity.landDetail.voteInfo.detailScheme).handle(getContext());
                }
            }
        });
        // Built once per view, from the system vibrator service.
        if (vibrator == null) {
            vibrator = new VibrateHelper.Builder((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE), new long[]{100}, getContext()).setAmplitudes(new int[]{130}).build();
        }
    }

    private void onVoteClick() {
        applyVote(true);
    }

    private void applyVote(boolean onClick) {
        if (mEntity == null || mEntity.landDetail == null || mEntity.landDetail.voteInfo == null) {
            return;
        }
        if (onClick) {
            //用户自投
            if (mEntity.landDetail.voteInfo.remainingVotes > 0) {
                try {
                    // Optimistic display. For example, voteCount "12" shows as 13. A count that
                    // does not parse is shown unchanged.
                    int voteNum = Integer.parseInt(mEntity.landDetail.voteInfo.voteCount);
                    voteNumView.setText("票数 " + (voteNum + 1));
                } catch (Exception e) {
                    voteNumView.setText("票数 " + mEntity.landDetail.voteInfo.voteCount);
                }

                // Shows the remaining votes minus one, never below zero. For example, 3 shows as
                // 2.
                selfVoteNumView.setText(String.valueOf(Math.max(0, mEntity.landDetail.voteInfo.remainingVotes - 1)));
                addVoteAnimation(mEntity.landDetail.voteInfo.voteAnimUrl);
            } else {
                // With no votes left, the tap swaps the icon and opens the no-vote scheme instead
                // of animating.
                voteButton.setImageURI(mEntity.landDetail.voteInfo.noVoteIcon);
                voteAction = "votes";
                new SchemeHandler(mEntity.landDetail.voteInfo.noVoteScheme).handle(getContext());
            }
        }
        // The listener is told on every tap that reaches here, whether or not votes remained, and
        // gets the entity id and voteInfo.ext.
        if (clickListener != null) {
            clickListener.onOperationClick(true, mEntity.id, mEntity.landDetail.voteInfo.ext);
        }
    }

    @Override
    public void bindEntity(BaseEntity entity) {
        this.mEntity = entity;
        if (entity != null && entity.landDetail != null && entity.landDetail.voteInfo != null) {
            rankView.setText("排名 No." + entity.landDetail.voteInfo.rank);
            backgroundView.setImageURI(entity.landDetail.voteInfo.backgroundUrl);
            // Hides the layout's own animation view; vote animations play in the pooled overlays
            // instead.
            animView.setVisibility(INVISIBLE);
            // If any color string fails to parse, the colors after it are not applied and the
            // views keep their current colors.
            try {
                selfVoteNumView.setTextColor(Color.parseColor(entity.landDetail.voteInfo.selfVoteColor));
                voteNumView.setTextColor(Color.parseColor(entity.landDetail.voteInfo.textColor));
                rankView.setTextColor(Color.parseColor(entity.landDetail.voteInfo.textColor));
            } catch (Exception e) {
                //do nothing
            }
            refreshVoteState();
        }
    }

    /**
     * Expects mEntity, landDetail and voteInfo to be non-null when called.
     */
    public void refreshVoteState() {
        if (!TextUtils.isEmpty(mEntity.landDetail.voteInfo.voteCount)) {
            voteNumView.setText("票数 " + mEntity.landDetail.voteInfo.voteCount);
        }
        if (mEntity == null || mEntity.landDetail == null || mEntity.landDetail.voteInfo == null) {
            return;
        }
        // Remaining votes decide the icon, voteAction and the self-count label. The label is blank
        // when none remain.
        if (mEntity.landDetail.voteInfo.remainingVotes > 0) {
            voteButton.setImageURI(mEntity.landDetail.voteInfo.voteIcon);
            if (!TextUtils.equals(voteAction, "to_vote")) {
                voteAction = "to_vote";
            }

            selfVoteNumView.setText(String.valueOf(mEntity.landDetail.voteInfo.remainingVotes));
        } else {
            voteButton.setImageURI(mEntity.landDetail.voteInfo.noVoteIcon);
            if (!TextUtils.equals(voteAction, "votes")) {
                voteAction = "votes";
            }
            selfVoteNumView.setText("");
        }
    }

    @Override
    public String getOptType() {
        return type;
    }

    @Override
    public void setLogInfo(String pageTab, String pageTag, String prePageTab, String prePageTag) {
        mPageTab = pageTab;
        mPageTag = pageTag;
        mPagePreTab = prePageTab;
        mPagePreTag = prePageTag;
    }

    @Override
    public void setOnOperationClickListener(OnOperationClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onResume() {
        // The false flag separates this resume report from the true sent for a tap.
        if (clickListener != null && mEntity != null && mEntity.landDetail != null && mEntity.landDetail.voteInfo != null) {
            clickListener.onOperationClick(false, mEntity.id, mEntity.landDetail.voteInfo.ext);
        }
    }

    private void addVoteAnimation(String animUrl) {
        // With no animation URL, the vote only updates the labels.
        if (TextUtils.isEmpty(animUrl)) {
            return;
        }
        // Reuse a hidden animation view if one is available.
        SimpleDraweeView targetView = null;
        // Takes the first GONE view in the pool. If every pooled view is still playing, a new one
        // is created, so quick repeated taps can overlap.
        for (int i = 0; i < animViews.size(); i++) {
            SimpleDraweeView target = animViews.get(i);
            if (target.getVisibility() == GONE) {
                targetView = target;
                break;
            }
        }
        // New overlays fill the container and are added both to the container and to the pool.
        if (targetView == null) {
            targetView = new SimpleDraweeView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.FILL);
            targetView.setLayoutParams(layoutParams);
            animContainer.addView(targetView);
            animViews.add(targetView);
        }
        // Created on first use, on the thread running this method.
        if (animHandler == null) {
            animHandler = new AnimationHandler();
        }
        targetView.setVisibility(VISIBLE);
        // Puts the newest vote animation above any still playing.
        targetView.bringToFront();

        // Zero fade duration, so the animation appears at once with no cross-fade.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(0).build();
        final SimpleDraweeView targetView1 = targetView;
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(animUrl).
                setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A failed load returns the view to the pool.
                        if (targetView1.getVisibility() == VISIBLE) {
                            targetView1.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Returns early when no animatable was delivered, so nothing is started.
                        if (animatable == null) {
                            return;
                        }
                        // Only AnimatedDrawable2 gets a stop listener and a timed stop. Other
                        // animatables are started with neither.
                        if (animatable instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                            drawable.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(AnimatedDrawable2 drawable) {

                                }

                                @Override
                                public void onAnimationStop(AnimatedDrawable2 drawable) {
                                    // Hiding the view on stop makes it free for the next vote.
                                    if (targetView1.getVisibility() == VISIBLE) {
                                        targetView1.setVisibility(GONE);
                                    }
                                }

                                @Override
                                public void onAnimationReset(AnimatedDrawable2 drawable) {

                                }

                                @Override
                                public void onAnimationRepeat(AnimatedDrawable2 drawable) {

                                }

                                @Override
                                public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {

                                }
                            });
                            // Stop the animation after one loop.
                            long duration = drawable.getLoopDurationMs() + 100;
                            // Stop time is one loop plus 100 ms. For example, a 1200 ms loop is
                            // stopped after 1300 ms.
                            Message delayMsg = animHandler.obtainMessage();
                            delayMsg.obj = drawable;
                            animHandler.sendMessageDelayed(delayMsg, duration);
                        }
                        // Starts after the listener and timed stop are set, so the stop callback
                        // is in place before playback runs.
                        animatable.start();
                    }
                }).build();
        targetView.setHierarchy(hierarchy);
        targetView.setController(controller);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Forgets the pooled views, so animations after this create new overlays.
        animViews.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Receives the drawable in msg.obj and stops it if it is still running. Stopping fires the
     * listener's stop callback, which hides the overlay.
     */
    private class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof AnimatedDrawable2 && ((AnimatedDrawable2) msg.obj).isRunning()) {
                ((AnimatedDrawable2) msg.obj).stop();
            }
        }
    }

}
