/*
 * A vertical view with a title above a feed of one user's videos. loadData resets the feed
 * container and wires it to a new LandFeedAction, a template registry and a PersonalVideoLoader.
 * The loader's callback sets the title text and passes a status string on to the caller. While
 * attached, the view listens on the default EventBus and moves the feed's selection when a
 * position change or refresh event arrives. setTitle4ImmersionPage sizes the title and the feed's
 * bottom margin from the screen size. dispatchTouchEvent reports one leftward swipe per gesture to
 * the SwipeListener when the page is not immersive.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.config.DisplayConfig;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.land.action.LandFeedAction;
import com.baidu.minivideo.app.feature.land.event.PositionChangeEvent;
import com.baidu.minivideo.app.feature.land.event.RefreshEvent;
import com.baidu.minivideo.app.feature.land.loader.PersonalVideoLoader;
import com.baidu.minivideo.app.feature.land.template.LandTemplateRegistry;
import com.baidu.minivideo.app.feature.switches.FeatureFlags;
import com.baidu.minivideo.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalVideoListView extends LinearLayout {

    private FeedLoader dataLoader;
    private FeedContainer feedContainer;
    /**
     * Null until the first successful loadData; the event handlers return early until then.
     */
    private LandFeedAction feedAction;

    /**
     * Kept from the last successful loadData.
     */
    String userId;
    String channel;
    private TextView titleView;

    protected String mExt = "";
    protected int mPosition = -1;

    public PersonalVideoListView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public PersonalVideoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PersonalVideoListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    protected void initialize(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.user_video_list_view, this);
        feedContainer = (FeedContainer) findViewById(R.id.feed_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        feedContainer.setIsNeedHideView(true);
    }

    /**
     * Returns without touching the feed if userId or channel is empty, so the previous content
     * stays. The container is reset before the new action, templates and loader are installed.
     */
    public void loadData(String userId, String channel, String tab, String tag, String page,
                         boolean isLandPage, rx.functions.Action1<String> titleCallback,
                         BaseEntity entity, boolean isImmersion) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(channel)) {
            return;
        }
        this.userId = userId;
        this.channel = channel;
        feedContainer.reset();
        // Pull-to-refresh is turned off for this list.
        feedContainer.setPtrEnabled(false);
        feedContainer.setIsNeedPost(true);
        feedAction = new LandFeedAction(feedContainer, channel);
        feedContainer.setFeedAction(feedAction);

        LandTemplateRegistry feedTemplates = new LandTemplateRegistry();
        feedTemplates.init(this.channel, isLandPage, entity);
        feedTemplates.registerTemplates();
        feedContainer.setFeedTemplateRegistry(feedTemplates);

        // The callback writes the title text on every load result and forwards only the status
        // string to titleCallback, which may be null.
        this.dataLoader = new PersonalVideoLoader(this.userId, this.channel, tab, tag, page, new PersonalVideoLoader.LoadCallback() {
            @Override
            public void onLoaded(String titleString, String statusString) {
                titleView.setText(titleString);
                if (titleCallback != null) {
                    titleCallback.call(statusString);
                }
            }
        });
        feedContainer.setDataLoader(dataLoader);
    }

    /**
     * While true, this flag also suppresses the swipe callback in dispatchTouchEvent.
     */
    private boolean isImmersion = false;

    public void setTitle4ImmersionPage(boolean immersion) {
        isImmersion = immersion;
        setTitleHeight(immersion);
    }

    /**
     * Example with the flag off, a 1080 px wide and 2340 px tall screen, density 3 and an
     * immersion page: 75 dp gives 225 px and listProportion is 855/1080, about 0.79. The title and
     * the bottom margin then each get (2340 - 0.79 * 2340) / 2, about 243 px.
     */
    private void setTitleHeight(boolean immersionPage) {
        try {
            // 75 dp is used only when the flag is off and the page is immersive; every other case
            // uses 65 dp.
            int titleDp = FeatureFlags.INSTANCE.isEnabled() || !immersionPage ? 65 : 75;
            float titlePx = UnitUtils.dip2pix(getContext(), titleDp);
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int screenHeight = ScreenUtils.getRealScreenHeight(getContext());
            float listProportion = ((float) screenWidth - titlePx) / (float) screenWidth;
            float titleHeight, listPaddingBottom;
            if (FeatureFlags.INSTANCE.isEnabled()) {
                if (immersionPage) {
                    // With the flag on, the screen height minus the page offset is split 65 to 35
                    // between title and margin. Example: offset 100, a 1080 by 2340 screen and a
                    // 195 px title give 2240 * 0.65 * 195/1080, about 262 px, for the title and
                    // 2240 * 0.35 * 195/1080, about 141 px, for the margin.
                    titleHeight = (float) (screenHeight - DisplayConfig.immersionOffset) * 0.65f * (1 - listProportion);
                    listPaddingBottom = (float) (screenHeight - DisplayConfig.immersionOffset) * 0.35f * (1 - listProportion);
                } else {
                    titleHeight = (float) (screenHeight - DisplayConfig.normalOffset) * 0.65f * (1 - listProportion);
                    listPaddingBottom = (float) (screenHeight - DisplayConfig.normalOffset) * 0.35f * (1 - listProportion);
                }
            } else {
                titleHeight = ((float) screenHeight - listProportion * (float) screenHeight) / 2;
                listPaddingBottom = titleHeight;
            }

            // The casts assume both children sit directly in this LinearLayout. Any exception here
            // is caught and the old sizes stay.
            LayoutParams params = (LayoutParams) titleView.getLayoutParams();
            params.height = (int) titleHeight;
            titleView.setLayoutParams(params);

            LayoutParams listParams = (LayoutParams) feedContainer.getLayoutParams();
            listParams.bottomMargin = (int) listPaddingBottom;
            feedContainer.setLayoutParams(listParams);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration lasts only while the view is attached and is paired with the unregister
        // on detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(final PositionChangeEvent event) {
        // Ignores events that arrive before loadData or that name the position already selected,
        // so the feed is not reselected needlessly.
        if (feedAction == null) {
            return;
        }
        if (feedAction.getCurrentPosition() == event.position) {
            return;
        }
        feedAction.selectPosition(event.position, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(final RefreshEvent event) {
        if (feedAction == null) {
            return;
        }
        // Reselects the current position, passing true as the second argument where position
        // changes pass false.
        feedAction.selectPosition(feedAction.getCurrentPosition(), true, false);
    }

    public void onResume() {
        if (feedContainer != null) {
            feedContainer.resume();
        }
    }

    private float downX = 0;
    private float downY = 0;
    private boolean hasSwiped = false;

    /**
     * Example: a down at (500, 300) and a move to (420, 320) give dx -80, with 80 horizontal
     * against 20 vertical, so onSwipe fires once. Later moves in the same gesture are ignored
     * until the next ACTION_DOWN resets hasSwiped. The event always goes on to the superclass, so
     * children still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float xDis = Math.abs(moveX - downX);
                float yDis = Math.abs(moveY - downY);
                if (moveX - downX < 0 && xDis > yDis && callback != null) {
                    if (!isImmersion && !hasSwiped) {
                        callback.onSwipe();
                        hasSwiped = true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                hasSwiped = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * May be null, and leftward swipes are then not reported.
     */
    private SwipeListener callback;

    public void setCallBack(SwipeListener c) {
        callback = c;
    }

    public interface SwipeListener {
        void onSwipe();
    }

}
