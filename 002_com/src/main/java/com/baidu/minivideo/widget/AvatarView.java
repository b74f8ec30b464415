/*
 * Renders a user avatar inside a FrameLayout whose size comes from a SizeStyle, with optional
 * overlays: a verification badge, a live-text label, a living flag, an icon widget, strokes and a
 * Lottie live animation. The constructors inflate the layout and, when XML attributes are given,
 * pick a SizeStyle. applySizeStyle then sizes the child views from it, and onMeasure forces the
 * view to that exact size. Image-setting methods load URLs through Fresco with resize options
 * taken from the style. The animation methods share the header view and three animator fields. A
 * pulse set and a breathing/cycle pair scale the header, and cancelLiveAnim is the common teardown
 * that stops them all and restores scale 1.
 */
package com.baidu.minivideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.TopicGroupEntity;
import com.baidu.minivideo.app.feature.teenager.TeenagerMode;
import com.baidu.minivideo.widget.avatar.AvatarPostprocessor;
import com.baidu.minivideo.widget.avatar.SizeStyle;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;
import java.util.Random;

public class AvatarView extends FrameLayout {

    /**
     * Current layout preset. It is read by sizing, measuring, badge placement and the animation
     * branches, so changing it needs applySizeStyle (as setSizeStyle does) to keep the children
     * consistent.
     */
    private SizeStyle mSizeStyle = SizeStyle.DEFAULT;
    private FrameLayout mHeader;
    private SimpleDraweeView mAvatar;
    private LottieAnimationView mLiveAnim;
    private ImageView mPlusVStroke;
    private ViewStub mPlusVStub;
    private SimpleDraweeView mPlusV;
    private ViewStub mLiveTextStub;
    private TextView mLiveText;
    private ImageView mHorLiveStroke;
    private ValueAnimator mBreathAnimator;
    private ValueAnimator mCycleAnimator;
    private AvatarPostprocessor mPostprocessor;
    private AnimatorSet mAnimSet;
    /**
     * Set to false here and never changed in this class.
     */
    private boolean wasAnimatingWhenDetached = false;
    /**
     * Index into mAvatarUrls of the image currently shown during cycling. startAvatarAnim resets
     * it to 0, so the initial 1 is only seen if a cycle repeat fires before any start.
     */
    private int mAvatarIndex = 1;
    private String mCurrentAvatarUrl;
    private String mPageTab;
    private String mPageTag;
    private String mPreTab;
    private String mPreTag;
    private List<String> mAvatarUrls;
    /**
     * Field initializers run after the FrameLayout super constructor, so getContext() is
     * available. These values use the DEFAULT style and are recomputed whenever the style changes.
     */
    private int mResizeWidth = UnitUtils.dip2pix(getContext(), mSizeStyle.width);
    private int mResizeHeight = UnitUtils.dip2pix(getContext(), mSizeStyle.height);
    private ImageView mLivingFlag;
    private ViewStub mLivingFlagStub;
    private SimpleDraweeView mIconWidget;
    private ViewStub mIconWidgetStub;
    private ImageView mNewLivingStatus;
    /**
     * Drawable resource last picked by setDefaultAvatar, exposed through getResetAvatar.
     */
    private int mResetAvatar;
    private View mRoot;
    /**
     * Last value passed to setAnim. A value of 1 (while teenager mode is off) means live, which
     * also suppresses the badge in setPlusV and allows resumeLiveAnim to replay.
     */
    private int mAnimStatus;

    /**
     * Shared by every badge controller built in setPlusV. It drives the selected state of
     * mPlusVStroke from the load result, so the stroke is only highlighted once a badge image
     * actually arrives.
     */
    ControllerListener mPlusVListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                    @Nullable Animatable animatable) {
            // A final callback with no image info counts as a failure: the stroke is deselected
            // and the badge hidden, matching onFailure.
            if (imageInfo == null) {
                mPlusVStroke.setSelected(false);
                if (mPlusV != null) {
                    mPlusV.setVisibility(GONE);
                }
            } else {
                // Only STYLE_9 and STYLE_10 swap in a different stroke drawable before selecting
                // it. Other styles keep whatever drawable the layout supplied.
                if (mSizeStyle == SizeStyle.STYLE_9 || mSizeStyle == SizeStyle.STYLE_10) {
                    mPlusVStroke.setImageResource(R.drawable.plus_v_stroke_my);
                }
                mPlusVStroke.setSelected(true);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            mPlusVStroke.setSelected(false);
            if (mPlusV != null) {
                mPlusV.setVisibility(GONE);
            }
        }
    };

    public AvatarView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    /**
     * XML constructors inflate first and then read attributes, because readAttrs ends in
     * applySizeStyle, which needs the child views that initialize looks up.
     */
    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        readAttrs(context, attrs);
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
        readAttrs(context, attrs);
    }

    /**
     * Maps the integer in the first AvatarView styleable slot to a preset. For example, 9 selects
     * STYLE_9, while 0, 1 and any unlisted value fall back to DEFAULT.
     */
    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        switch (a.getInteger(0, 0)) {
            case 2:
                mSizeStyle = SizeStyle.STYLE_2;
                break;
            case 3:
                mSizeStyle = SizeStyle.STYLE_3;
                break;
            case 4:
                mSizeStyle = SizeStyle.STYLE_4;
                break;
            case 5:
                mSizeStyle = SizeStyle.STYLE_5;
                break;
            case 6:
                mSizeStyle = SizeStyle.STYLE_6;
                break;
            case 7:
                mSizeStyle = SizeStyle.STYLE_7;
                break;
            case 8:
                mSizeStyle = SizeStyle.STYLE_8;
                break;
            case 9:
                mSizeStyle = SizeStyle.STYLE_9;
                break;
            case 10:
                mSizeStyle = SizeStyle.STYLE_10;
                break;
            case 11:
                mSizeStyle = SizeStyle.STYLE_11;
                break;
            case 12:
                mSizeStyle = SizeStyle.STYLE_12;
                break;
            case 13:
                mSizeStyle = SizeStyle.STYLE_13;
                break;
            case 14:
                mSizeStyle = SizeStyle.STYLE_14;
                break;
            case 0:
            default:
                mSizeStyle = SizeStyle.DEFAULT;
                break;
        }
        // The TypedArray is recycled before the style is applied, since only the chosen enum is
        // needed afterwards.
        a.recycle();

        applySizeStyle();

        // Resize targets follow the chosen style so that later image requests decode at the view's
        // full size rather than at the DEFAULT size from the field initializers.
        mResizeWidth = UnitUtils.dip2pix(getContext(), mSizeStyle.width);
        mResizeHeight = UnitUtils.dip2pix(getContext(), mSizeStyle.height);
    }

    /**
     * Inflates into this view (attaching to it) and caches child references. The stubs stay
     * uninflated until the matching feature is first used.
     */
    private void initialize(Context context) {
        mRoot = LayoutInflater.from(context).inflate(R.layout.view_avatar, this);
        mHeader = findViewById(R.id.header);
        mAvatar = findViewById(R.id.avatar);
        mLiveAnim = findViewById(R.id.live_anim);
        mPlusVStroke = findViewById(R.id.plus_v_stroke);
        mPlusVStub = findViewById(R.id.plus_v_stub);
        mLiveTextStub = findViewById(R.id.live_text_stub);
        mHorLiveStroke = findViewById(R.id.hor_live_stroke);
        mLivingFlagStub = findViewById(R.id.living_iv_flag_stub);
        mIconWidgetStub = findViewById(R.id.icon_widget_stub);
        mNewLivingStatus = findViewById(R.id.img_new_living_status);
    }

    /**
     * 显示直播标识
     *
     * @param statusOnAtv 1 为直播中
     */
    public void updateLivingFlag(int statusOnAtv) {
        // The flag stub is inflated lazily on the first call, and later calls reuse the inflated
        // view.
        if (mLivingFlagStub != null && mLivingFlag == null) {
            mLivingFlag = (ImageView) mLivingFlagStub.inflate();
        }
        if (mLivingFlag == null) {
            return;
        }

        // Showing the living flag hides the bottom live text, so the two indicators never appear
        // together from this call.
        if (statusOnAtv == 1 && !TeenagerMode.isEnabled()) {
            mLivingFlag.setVisibility(View.VISIBLE);
            if (mLiveText != null) {
                mLiveText.setVisibility(View.GONE);
            }

        } else {
            mLivingFlag.setVisibility(View.GONE);
        }
    }

    public void setIsShowOutLine(boolean isShow) {
        if (isShow) {
            setAvatarStrokeVisible(View.VISIBLE);
        } else {
            setAvatarStrokeVisible(View.GONE);
        }

    }

    /**
     * Shows the label only when the status is 1 and teenager mode is off. showLiveText inflates
     * and lays out the stub on first use, and the text is set after that.
     */
    public void setLiveTextAtBottom(int statusOnAtv, String livingText) {
        if (statusOnAtv == 1 && !TeenagerMode.isEnabled()) {
            showLiveText();
            if (mLiveText != null) {
                mLiveText.setVisibility(View.VISIBLE);
                mLiveText.setText(livingText);
            }
        } else {
            if (mLiveText != null) {
                mLiveText.setVisibility(View.GONE);
            }
        }
    }

    public void setStatisticData(String pageTab, String pageTag, String preTab, String preTag) {
        mPageTab = pageTab;
        mPageTag = pageTag;
        mPreTab = preTab;
        mPreTag = preTag;
    }

    /**
     * Stores the status first, so setPlusV and resumeLiveAnim see it even for styles where no
     * branch below applies.
     */
    public void setAnim(int live) {
        mAnimStatus = live;

        if (mAnimStatus == 1 && !TeenagerMode.isEnabled()) {
            // Styles 3, 4 and 13 show the Lottie overlay and label, hide the badge stroke and
            // pulse the header. STYLE_5 hides its horizontal stroke and pulses. STYLE_12 only
            // hides both strokes, and other styles change nothing.
            if (mSizeStyle == SizeStyle.STYLE_4 || mSizeStyle == SizeStyle.STYLE_3
                    || mSizeStyle == SizeStyle.STYLE_13) {
                mLiveAnim.setVisibility(View.VISIBLE);
                showLiveText();
                mPlusVStroke.setVisibility(GONE);
                startPulseAnim(mHeader);
            } else if (mSizeStyle == SizeStyle.STYLE_5) {
                mHorLiveStroke.setVisibility(GONE);
                startPulseAnim(mHeader);
            } else if (mSizeStyle == SizeStyle.STYLE_12) {
                mHorLiveStroke.setVisibility(GONE);
                mPlusVStroke.setVisibility(GONE);

            }

        } else {
            // Not live (or teenager mode): all header animations are stopped and the live overlays
            // hidden, so a recycled view does not keep pulsing.
            cancelLiveAnim();
            mLiveAnim.setVisibility(View.GONE);
            if (mLiveText != null) {
                mLiveText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One postprocessor instance is kept and re-pointed at each new URL instead of being recreated
     * per request. An empty or null URL falls back to a random default drawable.
     */
    public void setAvatar(String url) {
        if (mPostprocessor == null) {
            mPostprocessor = new AvatarPostprocessor(url);
        } else {
            mPostprocessor.setUrl(url);
        }

        if (!TextUtils.isEmpty(url)) {
            ImageRequest req = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(mPostprocessor)
                    .setResizeOptions(new ResizeOptions(mResizeWidth, mResizeHeight))
                    .build();
            mAvatar.setImageRequest(req);
        } else {
            setDefaultAvatar();
        }
    }

    /**
     * Lays out and loads the verification badge. isExisit and a non-empty resId decide whether any
     * badge is wanted, hasV decides its visibility, and the controller listener decides the stroke
     * highlight.
     */
    public void setPlusV(boolean isExisit, String resId, boolean hasV) {
        // While live, the badge is hidden and the method returns before the stub is inflated, so
        // live avatars never pay for the badge view.
        if (mAnimStatus == 1 && !TeenagerMode.isEnabled()) {
            if (mPlusV != null) {
                mPlusV.setVisibility(GONE);
            }
            return;
        }

        if (mPlusVStub != null && mPlusV == null) {
            mPlusV = (SimpleDraweeView) mPlusVStub.inflate();
        }
        if (mPlusV == null) {
            return;
        }
        // The badge sits in the corner gap between the header and the outer bounds. For example,
        // height 50 and avatarSize 40 give a 5 dp right and bottom margin.
        int top = UnitUtils.dip2pix(getContext(), ((mSizeStyle.height - mSizeStyle.avatarSize) / 2));
        mPlusV.getLayoutParams().width = UnitUtils.dip2pix(getContext(), mSizeStyle.plusVWidth);
        mPlusV.getLayoutParams().height = UnitUtils.dip2pix(getContext(), mSizeStyle.plusVHeight);
        int marginRight = top;
        int marginBottom = top;
        // STYLE_3 pulls the badge further right by plusVOffset, matching the smaller right margin
        // applySizeStyle gives the header for that style.
        if (mSizeStyle == SizeStyle.STYLE_3) {
            marginRight -= UnitUtils.dip2pix(getContext(), mSizeStyle.plusVOffset);
        }
        ((FrameLayout.LayoutParams) mPlusV.getLayoutParams()).setMargins(0, 0, marginRight, marginBottom);

        // Margins are applied before this early exit, so a later call that does show the badge
        // finds it already positioned.
        if (!isExisit || TextUtils.isEmpty(resId)) {
            mPlusVStroke.setSelected(false);
            mPlusV.setVisibility(GONE);
            return;
        }

        // The image is still requested even when hasV hides the badge, so the listener can still
        // select or deselect the stroke.
        if (hasV) {
            mPlusV.setVisibility(View.VISIBLE);
        } else {
            mPlusV.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(resId)) {
            return;
        }
        ImageRequest req = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(resId))
                .setResizeOptions(new ResizeOptions(mResizeWidth, mResizeHeight))
                .build();

        AbstractDraweeController controller = null;
        // Only STYLE_4 auto-plays animated badge images. Both builders reuse the old controller,
        // letting Fresco recycle it rather than build a fresh pipeline each call.
        if (mSizeStyle == SizeStyle.STYLE_4) {
            controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(mPlusV.getController())
                    .setImageRequest(req)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(mPlusVListener)
                    .build();
        } else {
            controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(mPlusV.getController())
                    .setImageRequest(req)
                    .setControllerListener(mPlusVListener)
                    .build();
        }
        mPlusV.setController(controller);
    }

    /**
     * Public entry for switching presets at runtime. It recomputes resize targets, re-applies
     * child layout and requests a new measure pass, since onMeasure reads the style.
     */
    public void setSizeStyle(SizeStyle style) {
        mSizeStyle = style;

        mResizeWidth = UnitUtils.dip2pix(getContext(), mSizeStyle.width);
        mResizeHeight = UnitUtils.dip2pix(getContext(), mSizeStyle.height);

        applySizeStyle();
        requestLayout();
    }

    /**
     * Sizes every child from mSizeStyle. It must run after initialize, and it runs again on each
     * style change, so each branch has to set or hide views explicitly rather than rely on a
     * previous state.
     */
    private void applySizeStyle() {
        //setting root layout
        FrameLayout.LayoutParams rootParams =
                new FrameLayout.LayoutParams(
                        UnitUtils.dip2pix(getContext(), mSizeStyle.width),
                        UnitUtils.dip2pix(getContext(), mSizeStyle.height));
        mRoot.setLayoutParams(rootParams);

        //setting avatar header conatiner params
        FrameLayout.LayoutParams headerParams =
                new FrameLayout.LayoutParams(
                        UnitUtils.dip2pix(getContext(), mSizeStyle.avatarSize),
                        UnitUtils.dip2pix(getContext(), mSizeStyle.avatarSize));
        int margin = UnitUtils.dip2pix(getContext(), ((mSizeStyle.height - mSizeStyle.avatarSize) / 2));
        // A positive plusVOffset shrinks only the right margin, shifting the header right. For
        // example, height 50, avatarSize 40 and offset 2 give margins of 5 on three sides and 3 on
        // the right.
        int rightMargin = mSizeStyle.plusVOffset > 0
                ? UnitUtils.dip2pix(getContext(), (((mSizeStyle.height - mSizeStyle.avatarSize) / 2) - mSizeStyle.plusVOffset))
                : margin;
        headerParams.setMargins(margin, margin, rightMargin, margin);
        if (mSizeStyle == SizeStyle.STYLE_5) {
            headerParams.gravity = Gravity.CENTER;
        }
        mHeader.setLayoutParams(headerParams);

        //setting avatar view params
        mAvatar.getLayoutParams().width = UnitUtils.dip2pix(getContext(), mSizeStyle.avatarSize);
        mAvatar.getLayoutParams().height = UnitUtils.dip2pix(getContext(), mSizeStyle.avatarSize);

        // The horizontal stroke for STYLE_5 is inset 3 dp on the top and left and is 6 dp smaller
        // in each dimension, so it is centred with 3 dp on every side. The circular badge stroke
        // is hidden.
        if (mSizeStyle == SizeStyle.STYLE_5) {
            FrameLayout.LayoutParams horStrokeParams =
                    new FrameLayout.LayoutParams(
                            UnitUtils.dip2pix(getContext(), mSizeStyle.width - 6),
                            UnitUtils.dip2pix(getContext(), mSizeStyle.height - 6));
            horStrokeParams.setMargins(
                    UnitUtils.dip2pix(getContext(), 3),
                    UnitUtils.dip2pix(getContext(), 3),
                    0, 0);
            mHorLiveStroke.setLayoutParams(horStrokeParams);
            mHorLiveStroke.setVisibility(View.VISIBLE);
            mHorLiveStroke.setImageResource(R.drawable.hor_live_stroke);
            mHorLiveStroke.setSelected(true);

            mPlusVStroke.setVisibility(GONE);
        } else if (mSizeStyle == SizeStyle.STYLE_11) {
            FrameLayout.LayoutParams horStrokeParams =
                    new FrameLayout.LayoutParams(
                            UnitUtils.dip2pix(getContext(), mSizeStyle.width - 6),
                            UnitUtils.dip2pix(getContext(), mSizeStyle.height - 6));
            horStrokeParams.setMargins(
                    UnitUtils.dip2pix(getContext(), 3),
                    UnitUtils.dip2pix(getContext(), 3),
                    0, 0);
            mHorLiveStroke.setLayoutParams(horStrokeParams);
            mHorLiveStroke.setVisibility(View.VISIBLE);
            mHorLiveStroke.setImageResource(R.drawable.detail_live_bar_stroke);
            mHorLiveStroke.setSelected(true);

            mPlusVStroke.setVisibility(GONE);
        } else {
            mPlusVStroke.getLayoutParams().width = UnitUtils.dip2pix(getContext(), mSizeStyle.avatarSize);
            mPlusVStroke.getLayoutParams().height = UnitUtils.dip2pix(getContext(), mSizeStyle.avatarSize);
        }
        // STYLE_4 also hides the badge stroke, even though the general branch above has just sized
        // it.
        if (mSizeStyle == SizeStyle.STYLE_4) {
            mPlusVStroke.setVisibility(GONE);
        }

        //setting live anim view params
        if (mSizeStyle == SizeStyle.STYLE_4 || mSizeStyle == SizeStyle.STYLE_3 || mSizeStyle == SizeStyle.STYLE_5
                || mSizeStyle == SizeStyle.STYLE_11 || mSizeStyle == SizeStyle.STYLE_13) {

            // For these styles the Lottie view covers the whole style area rather than just the
            // avatar. Styles 3 and 11 load their animation from the bundled JSON asset path.
            mLiveAnim.getLayoutParams().width = UnitUtils.dip2pix(getContext(), mSizeStyle.width);
            mLiveAnim.getLayoutParams().height = UnitUtils.dip2pix(getContext(), mSizeStyle.height);
            if (mSizeStyle == SizeStyle.STYLE_3 || mSizeStyle == SizeStyle.STYLE_11) {
                mLiveAnim.setAnimation("live/live_detail_anim.json");
            }
            // Only has an effect if the label was already inflated. Otherwise showLiveText lays it
            // out on first inflation.
            layoutLiveText();
        } else {
            mLiveAnim.setVisibility(GONE);
            if (mLiveText != null) {
                mLiveText.setVisibility(GONE);
            }
        }
    }

    /**
     * The stub reference is cleared after inflating because a ViewStub can only be inflated once.
     * Later calls then just make the existing label visible.
     */
    private void showLiveText() {
        if (mLiveText == null && mLiveTextStub != null) {
            mLiveText = (TextView) mLiveTextStub.inflate();
            mLiveTextStub = null;
            layoutLiveText();
        }
        if (mLiveText == null) {
            return;
        }
        mLiveText.setVisibility(View.VISIBLE);
    }

    /**
     * The label is anchored bottom-centre with the style's bottom margin. Its size is given as a
     * plain float, which TextView interprets in scaled pixels.
     */
    private void layoutLiveText() {
        if (mLiveText == null) {
            return;
        }
        FrameLayout.LayoutParams liveTextParams =
                new FrameLayout.LayoutParams(
                        UnitUtils.dip2pix(getContext(), mSizeStyle.liveTextWidth),
                        UnitUtils.dip2pix(getContext(), mSizeStyle.liveTextHeight));
        liveTextParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        liveTextParams.bottomMargin = UnitUtils.dip2pix(getContext(), mSizeStyle.liveTextBottomMargin);
        mLiveText.setLayoutParams(liveTextParams);
        mLiveText.setTextSize(mSizeStyle.liveTextSize);
    }

    /**
     * Ignores the parent's constraints and always measures to the style's exact pixel size, so
     * layout_width and layout_height in XML have no effect on this view's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(
                UnitUtils.dip2pix(getContext(), mSizeStyle.width), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(
                UnitUtils.dip2pix(getContext(), mSizeStyle.height), MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    /**
     * Shrinks the target to 80% and back forever, with each half taking 400 ms (440 ms for
     * STYLE_4). The set object is kept in mAnimSet so cancelLiveAnim can stop it.
     */
    private void startPulseAnim(View target) {
        int duration = 400;

        if (mSizeStyle == SizeStyle.STYLE_4) {
            duration = 440;
        }
        ObjectAnimator animX = ObjectAnimator.ofFloat(target, "scaleX", 1.f, 0.8f)
                .setDuration(duration);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());
        animX.setRepeatCount(ObjectAnimator.INFINITE);
        animX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animY = ObjectAnimator.ofFloat(target, "scaleY", 1.f, 0.8f)
                .setDuration(duration);
        animY.setInterpolator(new AccelerateDecelerateInterpolator());
        animY.setRepeatCount(ObjectAnimator.INFINITE);
        animY.setRepeatMode(ObjectAnimator.REVERSE);

        if (mAnimSet == null) {
            mAnimSet = new AnimatorSet();
        }
        mAnimSet.play(animX).with(animY);
        mAnimSet.start();
    }

    /**
     * 取消动画。
     */
    public void cancelLiveAnim() {
        if (mAnimSet != null) {
            mAnimSet.cancel();
        }
        if (mLiveAnim != null && mLiveAnim.isAnimating()) {
            mLiveAnim.cancelAnimation();
        }

        // The fields are cleared before cancelling, so the end listeners cannot restart each other.
        ValueAnimator breath = mBreathAnimator;
        ValueAnimator cycle = mCycleAnimator;
        mBreathAnimator = null;
        mCycleAnimator = null;
        if (breath != null && breath.isRunning()) {
            breath.cancel();

        }
        if (cycle != null) {
            cycle.cancel();
        }
        // Cancelled animators leave the header at whatever scale they reached, so it is reset to
        // full size explicitly.
        if (mHeader != null) {
            mHeader.setScaleX(1);
            mHeader.setScaleY(1);
        }
    }

    /**
     * Picks one of the two built-in head drawables at random (index 0 or 1) and remembers it so
     * callers can read it back with getResetAvatar.
     */
    public void setDefaultAvatar() {
        Random rand = new Random();
        int i = rand.nextInt(2);
        int[] headIcons = new int[]{R.drawable.icon_user_head_red, R.drawable.icon_user_head_yellow};
        mResetAvatar = headIcons[i];
        mAvatar.setActualImageResource(mResetAvatar);
    }

    public int getResetAvatar() {
        return mResetAvatar;
    }

    //使用自定义默认头像
    public void setResetAvatar(int reSetAvatar) {
        mAvatar.setActualImageResource(reSetAvatar);
    }

    public void setPlaceHolderAvatar(int defaultHolderDrawableId) {
        mAvatar.setActualImageResource(defaultHolderDrawableId);
    }

    /**
     * Uses the item's topicName as the avatar URL. Only type 1 items in STYLE_11 get the Lottie
     * overlay and the icon-list cycling; all others show the horizontal stroke and stop every
     * animation.
     */
    public void setDetailHotLiveAvatar(TopicGroupEntity.TopicItem topicItem) {
        if (topicItem == null) {
            return;
        }
        setAvatarUrl(topicItem.topicName);
        if (topicItem.mType == 1 && mSizeStyle == SizeStyle.STYLE_11) {
            mLiveAnim.setVisibility(View.VISIBLE);
            mHorLiveStroke.setVisibility(GONE);
            mAvatarUrls = topicItem.mIconList;
            startAvatarAnim(mHeader);

        } else {
            mHorLiveStroke.setVisibility(View.VISIBLE);
            mLiveAnim.setVisibility(GONE);
            if (mLiveText != null) {
                mLiveText.setVisibility(GONE);
            }
            cancelLiveAnim();
        }
    }

    /**
     * Forces the live presentation regardless of mAnimStatus. The header cycles through
     * mAvatarUrls if an earlier call left a list there, and otherwise breathes indefinitely.
     */
    public void setLiveNotifyAvatar(String urlString) {
        setAvatarUrl(urlString);
        mLiveAnim.setVisibility(View.VISIBLE);
        setLiveTextAtBottom(1, "直播中");
        mHorLiveStroke.setVisibility(View.GONE);
        startAvatarAnim(mHeader);
    }

    /**
     * The widget stub is inflated on first use. An empty defaultUrl hides the widget, and any
     * other value is loaded through a controller that reuses the previous one.
     */
    public void setIconWidget(String defaultUrl, String placeHolderUrl) {
        if (mIconWidgetStub != null && mIconWidget == null) {
            mIconWidget = (SimpleDraweeView) mIconWidgetStub.inflate();
        }
        if (mIconWidget == null) {
            return;
        }

        if (TextUtils.isEmpty(defaultUrl)) {
            mIconWidget.setVisibility(View.GONE);
            return;
        }
        mIconWidget.setVisibility(View.VISIBLE);
        ImageRequest req = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(defaultUrl))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mIconWidget.getController())
                .setImageRequest(req)
                .build();
        mIconWidget.setController(controller);

    }

    /**
     * 设置直播动态落地页入口头像动效
     */
    public void setLiveDynamicEntranceAvatar(List<String> liveDynamicUrls) {
        if (liveDynamicUrls == null || liveDynamicUrls.size() == 0) {
            cancelLiveAnim();
            return;
        }
        // The first URL is shown immediately, and cycling then starts from it. The first swap, at
        // the first cycle repeat, advances to index 1.
        mAvatarUrls = liveDynamicUrls;
        setAvatarUrl(liveDynamicUrls.get(0));
        mLiveAnim.setVisibility(View.GONE);
        mPlusVStroke.setVisibility(View.GONE);
        startAvatarAnim(mHeader);

    }

    public void setAvatarStrokeVisible(int visible) {
        mPlusVStroke.setVisibility(visible);
    }

    /**
     * The stroke drawable is set only when the view is not GONE, so hiding it leaves the previous
     * drawable in place.
     */
    public void setHorLiveStrokeDrawable(int visible, int stype) {
        mHorLiveStroke.setVisibility(visible);
        if (visible == GONE) {
            return;
        }
        mHorLiveStroke.setImageResource(R.drawable.detail_live_bar_stroke);
    }

    /**
     * Same loading path as setAvatar: the postprocessor is reused, and an empty URL falls back to
     * a random default drawable.
     */
    private void setAvatarUrl(String uri) {
        if (mPostprocessor == null) {
            mPostprocessor = new AvatarPostprocessor(uri);
        } else {
            mPostprocessor.setUrl(uri);
        }

        if (!TextUtils.isEmpty(uri)) {
            ImageRequest req = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uri))
                    .setPostprocessor(mPostprocessor)
                    .setResizeOptions(new ResizeOptions(mResizeWidth, mResizeHeight))
                    .build();
            mAvatar.setImageRequest(req);
        } else {
            setDefaultAvatar();
        }
    }

    /**
     * Scales the target from 1 to 0 over 400 ms and back again (one reverse repeat, 800 ms total).
     * The avatar swap happens in onAnimationRepeat, at the moment the header is invisibly small.
     */
    private ValueAnimator createCycleAnimator(final View target) {
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (target == null) {
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                    return;
                }
                float v = (float) valueAnimator.getAnimatedValue();
                target.setScaleX(v);
                target.setScaleY(v);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mAvatarUrls == null || mAvatarUrls.size() == 0) {
                    return;
                }
                // Advances with wrap-around. For example, with three URLs the shown indices go 1,
                // 2, 0, 1 across successive cycles.
                mAvatarIndex++;
                if (mAvatarIndex >= mAvatarUrls.size()) {
                    mAvatarIndex = 0;
                }
                mCurrentAvatarUrl = mAvatarUrls.get(mAvatarIndex);
                // An empty entry in the list shows a random default head instead of issuing a
                // request.
                if (TextUtils.isEmpty(mCurrentAvatarUrl)) {
                    setDefaultAvatar();
                } else {
                    ImageRequest req = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(mCurrentAvatarUrl))
                            .setPostprocessor(mPostprocessor)
                            .setResizeOptions(new ResizeOptions(mResizeWidth, mResizeHeight))
                            .build();
                    mAvatar.setImageRequest(req);
                }
            }
        });
        return animator;
    }

    /**
     * Gentle 1.0 to 0.95 scale over 450 ms. Its repeat count and mode are left to startAvatarAnim,
     * which sets them depending on whether there are URLs to cycle.
     */
    private ValueAnimator createBreathAnimator(final View target) {
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.95f);
        animator.setDuration(450);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (target == null) {
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                    return;
                }
                float v = (float) valueAnimator.getAnimatedValue();
                target.setScaleX(v);
                target.setScaleY(v);
            }
        });
        return animator;
    }

    /**
     * Restarts header animation from scratch. The pulse set and any earlier breath/cycle pair are
     * cancelled, and the index is reset so cycling begins after the first URL.
     */
    private void startAvatarAnim(final View target) {
        mAvatarIndex = 0;
        if (mAnimSet != null) {
            mAnimSet.cancel();
            mAnimSet = null;
        }

        if (mBreathAnimator != null) {
            mBreathAnimator.cancel();
            mBreathAnimator = null;
        }
        if (mCycleAnimator != null) {
            mCycleAnimator.cancel();
            mCycleAnimator = null;
        }
        mBreathAnimator = createBreathAnimator(target);

        // Without URLs only the breath runs, repeating indefinitely. RESTART mode overrides the
        // REVERSE set at creation, so each run goes from 1.0 to 0.95 and snaps back.
        if (mAvatarUrls == null || mAvatarUrls.size() <= 0) {
            mBreathAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mBreathAnimator.setRepeatMode(ValueAnimator.RESTART);

        } else {
            // breathing and avatar switching animators restart each other in turn
            mBreathAnimator.setRepeatCount(8);
            mCycleAnimator = createCycleAnimator(target);
            mBreathAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (target == null) {
                        return;
                    }

                    // The field is read at end time rather than captured, so cancelLiveAnim can
                    // break the loop by nulling it before cancelling.
                    if (mCycleAnimator != null) {
                        mCycleAnimator.start();
                    }

                }
            });
            mCycleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (target == null) {
                        return;
                    }
                    if (mBreathAnimator != null) {
                        mBreathAnimator.start();
                    }

                }
            });
        }
        mBreathAnimator.start();
    }

    /**
     * Replays the Lottie overlay only if it is visible and not already playing. A non-live status
     * instead tears everything down through cancelLiveAnim.
     */
    public void resumeLiveAnim() {
        if (mAnimStatus == 1 && !TeenagerMode.isEnabled()) {
            if (mLiveAnim != null) {
                if (mLiveAnim.getVisibility() == View.VISIBLE && !mLiveAnim.isAnimating()) {
                    mLiveAnim.playAnimation();
                }
            }
        } else {
            cancelLiveAnim();
        }
    }

    /**
     * Only 0 hides the status image. Any other value, including negative ones, shows it.
     */
    public void setLiveStatus(int status) {
        if (status == 0) {
            mNewLivingStatus.setVisibility(View.GONE);
        } else {
            mNewLivingStatus.setVisibility(View.VISIBLE);
        }
    }
}
