/*
 * Builds a small rotating rank-list badge for a live room: it inflates a layout holding two
 * stacked item views and fills a list of rank entries whose kinds depend on the live type. The
 * constructor fills the list, builds the views, then asks AlaRankListEntryModel for rank values.
 * The model's callback rebuilds the list, writes each entry's value and display name, shows the
 * current entry in one view and the following entry in the other, and re-arms two Handler timers.
 * One timer slides the views every 5000 ms and swaps them, advancing a shared index that wraps to
 * zero; the other re-requests data 60000 ms after each callback unless stopRequestEntryTag has
 * paused it. destory must be called to cancel the animator, every pending Handler post and the
 * model.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.atomdata.AlaRankListActivityConfig;
import com.baidu.live.ranklist.IAlaRankListEntryItemView;
import com.baidu.live.ranklist.IAlaRankListEntryView;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.log.LogManager;
import com.baidu.live.tbadk.statics.AlaStaticItem;
import com.baidu.live.tbadk.statics.AlaStaticsManager;
import com.baidu.tieba.ala.data.AlaRankListData;
import com.baidu.tieba.ala.message.AlaGetRankListEntryResposeMessage;
import com.baidu.tieba.ala.model.AlaRankListEntryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AlaRankListEntryView implements IAlaRankListEntryView {
    private static final int AUTO_SCROLL_INTERVAL = 5000;
    private static final int REFRESH_RANK_LIST_ENTRY_INTERVAL = 60000;
    /**
     * Recreated on every scroll step; kept only so destory can cancel a running slide.
     */
    private ValueAnimator mAutoScrollAnimator;
    /**
     * mCurLayout and mNextLayout swap roles after each slide, so neither field is tied to one view
     * from the layout for long.
     */
    private AlaRankListEntryItemView mCurLayout;
    /**
     * Index into mRankListData of the entry shown by mCurLayout; initData resets it to 0, and the
     * end of each slide advances it with wrap-around.
     */
    private int mCurIndex;
    private Handler mHandler = new Handler();
    /**
     * When false, setVisible forces the root to INVISIBLE whatever value it is given; it only
     * takes effect at the next setVisible call.
     */
    private boolean isCanVisible = true;
    /**
     * Set by stopRequestEntryTag; the callback checks it before scheduling the next 60-second
     * refresh.
     */
    private boolean isPauseRequestEntry = false;
    /**
     * Indices already reported by doStaticByDisplay. It is never cleared, so each index is
     * reported at most once per instance, even after the list is rebuilt.
     */
    private Set<Integer> hasShowSet = new HashSet();
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself, so one post starts an endless 5-second chain; callers remove it
            // before posting again to avoid running two chains at once.
            AlaRankListEntryView.this.autoScrollAnimator();
            AlaRankListEntryView.this.mHandler.postDelayed(this, 5000L);
        }
    };
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against an empty list or a stale index before reading the entry that is on
            // screen.
            if (AlaRankListEntryView.this.mCurIndex < ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                AlaRankListData curRankListData = (AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex);
                String rankListType = curRankListData.rankListType;
                LogManager.getMigrateFromTiebaLogger().doClickRankListEntryLog(rankListType);
                AlaRankListEntryView.this.goToRankList(rankListType);
                if (AlaRankListEntryView.this.mRankListModel != null) {
                    // A tap also fires a fresh request, whose callback rebuilds the list and
                    // resets the index to 0.
                    AlaRankListEntryView.this.mRankListModel.getRankListEntry(AlaRankListEntryView.this.mUserId);
                }
                AlaRankListEntryView.this.doStaticByClick(curRankListData);
            }
        }
    };
    private Context mContext;
    private boolean mIsHost;
    private int mLiveType;
    private LinearLayout mRootView;
    private ArrayList<AlaRankListData> mRankListData = null;
    private String mFeedId = "";
    private String mUserName = "";
    private String mPortrait = "";
    private long mUserId = 0;
    private String otherParams = "";
    private AlaRankListEntryModel.AlaRankListEntryModelCallBack mCallBack = new AlaRankListEntryModel.AlaRankListEntryModelCallBack() {
        @Override
        public void onDataLoaded(int errorCode, String errorInfo, Object responseMessage) {
            // Any failure or unexpected message type skips the whole display update but still
            // falls through to the refresh scheduling below.
            if (errorCode == 0 && responseMessage != null && (responseMessage instanceof AlaGetRankListEntryResposeMessage)) {
                AlaGetRankListEntryResposeMessage data = (AlaGetRankListEntryResposeMessage) responseMessage;
                // Rebuilds the entry list from scratch and resets mCurIndex to 0, so each response
                // restarts the rotation at the first entry.
                AlaRankListEntryView.this.initData();
                ArrayList<AlaRankListData> removeList = new ArrayList<>();
                Iterator it = AlaRankListEntryView.this.mRankListData.iterator();
                while (it.hasNext()) {
                    AlaRankListData rankListData = (AlaRankListData) it.next();
                    if (rankListData.rankListType.equals("game")) {
                        rankListData.rankValue = data.game_day;
                        rankListData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_game);
                    } else if (rankListData.rankListType.equals("flower")) {
                        rankListData.rankValue = data.flower_week;
                        rankListData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_flower);
                    } else if (rankListData.rankListType.equals("charm")) {
                        rankListData.rankValue = data.charm_week;
                        rankListData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_charm);
                    } else if (rankListData.rankListType.equals("rich")) {
                        rankListData.rankValue = data.rich_week;
                        rankListData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_rich);
                    } else if (rankListData.rankListType.equals("hot")) {
                        rankListData.rankValue = data.hot_week;
                        rankListData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_hot);
                    } else if (rankListData.rankListType.equals("pk")) {
                        rankListData.rankValue = data.pk_week;
                        rankListData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_pk);
                    }
                }
                // For live type 1 the badge stays hidden from initView until the first callback
                // decides visibility from the list size.
                if (AlaRankListEntryView.this.mLiveType == 1) {
                    if (!removeList.isEmpty()) {
                        AlaRankListEntryView.this.mRankListData.removeAll(removeList);
                    }
                    int size = AlaRankListEntryView.this.mRankListData.size();
                    // Because initData has just set mCurIndex to 0, this only resets it when size
                    // is 0.
                    if (AlaRankListEntryView.this.mCurIndex >= size) {
                        AlaRankListEntryView.this.mCurIndex = 0;
                    }
                    // Broadcasts the number of entries so other parts of the app can react; the
                    // message id is used as it stands.
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913067, Integer.valueOf(size)));
                    // With no entries the badge is hidden and the rotation is stopped; 4 is
                    // View.INVISIBLE.
                    if (size == 0) {
                        AlaRankListEntryView.this.setVisible(4);
                        AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                    } else if (size == 1) {
                        AlaRankListEntryView.this.setVisible(0);
                        if (AlaRankListEntryView.this.mCurIndex < ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                            AlaRankListEntryView.this.mCurLayout.setRankListName(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankListName);
                        }
                        AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(true);
                        // Here the level is always shown; a rankValue of 0 or above 100 displays
                        // as "100+" through formatLevelValue.
                        AlaRankListEntryView.this.mCurLayout.setRankListLevel(AlaRankListEntryView.this.formatLevelValue(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue));
                        AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                        AlaRankListEntryView.this.doStaticByDisplay();
                    } else {
                        AlaRankListEntryView.this.setVisible(0);
                        if (AlaRankListEntryView.this.mCurIndex < ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                            AlaRankListEntryView.this.mCurLayout.setRankListName(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankListName);
                            AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(true);
                            AlaRankListEntryView.this.mCurLayout.setRankListLevel(AlaRankListEntryView.this.formatLevelValue(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue));
                        }
                        // Fills mNextLayout with the following entry before the first slide, so
                        // the slide brings in correct content.
                        AlaRankListEntryView.this.refreshEntryLevel();
                        AlaRankListEntryView.this.doStaticByDisplay();
                        // Removing before posting ensures only one scroll chain runs, and the
                        // first slide happens 5 seconds after this response.
                        AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                        AlaRankListEntryView.this.mHandler.postDelayed(AlaRankListEntryView.this.mScrollRunnable, 5000L);
                    }
                } else {
                    if (AlaRankListEntryView.this.mCurIndex < ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                        AlaRankListEntryView.this.mCurLayout.setRankListName(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankListName);
                        // For other live types the level is shown only for values 1 to 99; for
                        // example 37 is shown and 100 or 0 hides it, although formatLevelValue
                        // itself would accept 100.
                        if (((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue > 0 && ((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue < 100) {
                            AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(true);
                            AlaRankListEntryView.this.mCurLayout.setRankListLevel(AlaRankListEntryView.this.formatLevelValue(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue));
                        } else {
                            AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(false);
                        }
                    }
                    // Scrolling restarts here even when the list is empty; refreshEntryLevel then
                    // changes nothing.
                    AlaRankListEntryView.this.refreshEntryLevel();
                    AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                    AlaRankListEntryView.this.mHandler.postDelayed(AlaRankListEntryView.this.mScrollRunnable, 5000L);
                }
            }
            // Schedule the next periodic refresh unless requests are paused
            if (!AlaRankListEntryView.this.isPauseRequestEntry && AlaRankListEntryView.this.mGetRankListEntryRunnable != null) {
                // Removing first keeps a single pending refresh, since startRequestEntryTag or a
                // tap can trigger extra responses.
                AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mGetRankListEntryRunnable);
                AlaRankListEntryView.this.mHandler.postDelayed(AlaRankListEntryView.this.mGetRankListEntryRunnable, 60000L);
            }
        }
    };
    /**
     * Runs one request; the next one is posted from the callback, so the 60-second cycle only
     * continues while responses arrive.
     */
    private Runnable mGetRankListEntryRunnable = new Runnable() {
        @Override
        public void run() {
            if (AlaRankListEntryView.this.mRankListModel != null) {
                AlaRankListEntryView.this.mRankListModel.getRankListEntry(AlaRankListEntryView.this.mUserId);
            }
        }
    };
    private AlaRankListEntryItemView mNextLayout;
    private AlaRankListEntryModel mRankListModel;

    // Slides the current item up and the next one into its place, then swaps the two views
    private void autoScrollAnimator() {
        // The next view's resting position is captured once so each frame offsets it from that
        // starting point.
        final float nextLayoutY = this.mNextLayout.getY();
        // Animates a distance of one sdk_ds40 item height in pixels, the same offset used to park
        // the outgoing view below.
        this.mAutoScrollAnimator = ValueAnimator.ofFloat(0.0f, this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds40));
        this.mAutoScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Moves the current view from 0 up to minus the item height and the next view up
                // by the same amount into the slot it vacates.
                float y = ((Float) animation.getAnimatedValue()).floatValue();
                AlaRankListEntryView.this.mCurLayout.setY(-y);
                AlaRankListEntryView.this.mNextLayout.setY(nextLayoutY - y);
            }
        });
        this.mAutoScrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Wraps to 0 after the last entry; with 3 entries the index goes 0, 1, 2, 0.
                AlaRankListEntryView.this.mCurIndex++;
                if (AlaRankListEntryView.this.mCurIndex == AlaRankListEntryView.this.mRankListData.size()) {
                    AlaRankListEntryView.this.mCurIndex = 0;
                }
                AlaRankListEntryItemView pre = AlaRankListEntryView.this.mCurLayout;
                // Swaps the view references so the view now on screen becomes mCurLayout and the
                // one that slid out becomes mNextLayout.
                AlaRankListEntryView.this.mCurLayout = AlaRankListEntryView.this.mNextLayout;
                AlaRankListEntryView.this.mNextLayout = pre;
                // Parks the view that slid out one item height below, ready to slide in on the
                // next step.
                AlaRankListEntryView.this.mNextLayout.setY(AlaRankListEntryView.this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds40));
                // Fills the parked view with the entry after the new current one, then reports the
                // newly shown entry.
                AlaRankListEntryView.this.refreshEntryLevel();
                AlaRankListEntryView.this.doStaticByDisplay();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.mAutoScrollAnimator.start();
    }

    /**
     * Reports a tap only for viewers who are not the host and only in the three app variants
     * checked below.
     */
    private void doStaticByClick(AlaRankListData rankListData) {
        if (!this.mIsHost) {
            if (TbadkCoreApplication.getInst().isHaokan() || TbadkCoreApplication.getInst().isQuanmin() || TbadkCoreApplication.getInst().isYinbo()) {
                AlaStaticItem alaStaticItem = new AlaStaticItem("click_rank_entry");
                alaStaticItem.addParams("other_params", this.otherParams);
                // The type parameter is added only for flower and charm entries; other types send
                // the event without it.
                if (rankListData.rankListType.equals("flower")) {
                    alaStaticItem.addParams("type", "flower");
                } else if (rankListData.rankListType.equals("charm")) {
                    alaStaticItem.addParams("type", "charm");
                }
                AlaStaticsManager.getInst().onStatic(alaStaticItem);
            }
        }
    }

    private void doStaticByDisplay() {
        // Skips the host and indices already reported, then checks the index is still inside the
        // list before recording it.
        if (!this.mIsHost && !this.hasShowSet.contains(Integer.valueOf(this.mCurIndex))) {
            if (this.mCurIndex >= ListUtils.getCount(this.mRankListData)) {
                return;
            }
            this.hasShowSet.add(Integer.valueOf(this.mCurIndex));
            AlaRankListData rankListData = this.mRankListData.get(this.mCurIndex);
            if (TbadkCoreApplication.getInst().isHaokan() || TbadkCoreApplication.getInst().isQuanmin() || TbadkCoreApplication.getInst().isYinbo()) {
                AlaStaticItem alaStaticItem = new AlaStaticItem("display_rank_entry");
                alaStaticItem.addParams("other_params", this.otherParams);
                if (rankListData.rankListType.equals("flower")) {
                    alaStaticItem.addParams("type", "flower");
                } else if (rankListData.rankListType.equals("charm")) {
                    alaStaticItem.addParams("type", "charm");
                }
                AlaStaticsManager.getInst().onStatic(alaStaticItem);
            }
        }
    }

    /**
     * initData must run before initView, because initView reads the first two entries to label
     * both views.
     */
    public AlaRankListEntryView(Context context, int liveType, long userId, String userName, boolean isHost, String portrait, String otherParams, String feedId) {
        this.mCurIndex = 0;
        this.mContext = context;
        this.mLiveType = liveType;
        this.mUserId = userId;
        this.mUserName = userName;
        this.mIsHost = isHost;
        this.mPortrait = portrait;
        this.mFeedId = feedId;
        this.otherParams = otherParams;
        initData();
        initView();
        // The model is created with the callback and queried at once, so the first response fills
        // in rank values after construction.
        this.mRankListModel = new AlaRankListEntryModel(this.mCallBack);
        this.mRankListModel.getRankListEntry(this.mUserId);
    }

    @Override
    public void destory() {
        // Cancelling the animator stops a slide that would otherwise swap views and report
        // statistics after teardown.
        if (this.mAutoScrollAnimator != null) {
            this.mAutoScrollAnimator.cancel();
        }
        if (this.mHandler != null) {
            // A null token removes every pending callback and message on this Handler, which stops
            // both the scroll chain and the refresh timer.
            this.mHandler.removeCallbacksAndMessages(null);
        }
        if (this.mRankListModel != null) {
            this.mRankListModel.destory();
        }
    }

    /**
     * Turns a rank value into the badge's level text: values 1 to 100 give their own number, for
     * example 5 gives "5", while 0, negatives and values above 100 give "100+".
     */
    private String formatLevelValue(int levelValue) {
        if (levelValue > 0 && levelValue <= 100) {
            return this.mContext.getString(R.string.ala_rank_list_entry_number, levelValue + "");
        }
        return this.mContext.getString(R.string.ala_rank_list_entry_number, "100+");
    }

    private void goToRankList(String rankListType) {
        // Opens the rank list page for the given type by sending the config as a CustomMessage;
        // the remaining arguments are passed through as they stand.
        AlaRankListActivityConfig config = new AlaRankListActivityConfig(this.mContext, this.mLiveType, this.mUserId, this.mUserName, rankListType, 24009, this.mIsHost, this.mPortrait, this.otherParams, this.mFeedId, -1L, "");
        CustomMessage customMessage = new CustomMessage(2002001, config);
        MessageManager.getInstance().sendMessage(customMessage);
    }

    /**
     * Rebuilds the entry list for the current live type and resets the index; rank values start at
     * their defaults and are filled by the callback.
     */
    private void initData() {
        this.mCurIndex = 0;
        if (this.mRankListData == null) {
            this.mRankListData = new ArrayList<>();
        } else {
            // The same list object is reused and cleared, so code holding the index must not keep
            // stale entries across a rebuild.
            this.mRankListData.clear();
        }
        // Live type 1 gets charm and flower, plus pk only when the app is none of the five
        // variants checked below.
        if (this.mLiveType == 1) {
            AlaRankListData charmData = new AlaRankListData();
            charmData.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_charm);
            charmData.rankListType = "charm";
            this.mRankListData.add(charmData);
            AlaRankListData flowerData = new AlaRankListData();
            flowerData.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_flower);
            flowerData.rankListType = "flower";
            this.mRankListData.add(flowerData);
            if (!TbadkCoreApplication.getInst().isHaokan() && !TbadkCoreApplication.getInst().isQuanmin() && !TbadkCoreApplication.getInst().isYinbo() && !TbadkCoreApplication.getInst().isTieba() && !TbadkCoreApplication.getInst().isMobileBaidu()) {
                AlaRankListData pkData = new AlaRankListData();
                pkData.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_pk);
                pkData.rankListType = "pk";
                this.mRankListData.add(pkData);
                return;
            }
            return;
        }
        // Live type 2 gets game and hot; any other live type leaves the list empty.
        switch (this.mLiveType) {
            case 2:
                AlaRankListData gameData = new AlaRankListData();
                gameData.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_game);
                gameData.rankListType = "game";
                this.mRankListData.add(gameData);
                AlaRankListData hotData = new AlaRankListData();
                hotData.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_hot);
                hotData.rankListType = "hot";
                this.mRankListData.add(hotData);
                return;
            default:
                return;
        }
    }

    private void initView() {
        // Inflated without a parent, so the caller must attach the root obtained from
        // getRankListEntryView.
        this.mRootView = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.ala_rank_list_entry_layout, null);
        this.mCurLayout = (AlaRankListEntryItemView) this.mRootView.findViewById(R.id.ala_rank_list_cur_layout);
        this.mNextLayout = (AlaRankListEntryItemView) this.mRootView.findViewById(R.id.ala_rank_list_next_layout);
        this.mCurIndex = 0;
        // Live type 1 starts hidden and waits for data; other types are shown and start rotating
        // at once with the entry names alone.
        if (this.mLiveType == 1) {
            setVisible(4);
        } else {
            setVisible(0);
            this.mHandler.removeCallbacks(this.mScrollRunnable);
            this.mHandler.postDelayed(this.mScrollRunnable, 5000L);
        }
        // This reads entries 0 and 1 only when initData has produced them.
        if (this.mCurIndex < ListUtils.getCount(this.mRankListData)) {
            this.mCurLayout.setRankListName(this.mRankListData.get(this.mCurIndex).rankListName);
        }
        if (this.mCurIndex + 1 < ListUtils.getCount(this.mRankListData)) {
            this.mNextLayout.setRankListName(this.mRankListData.get(this.mCurIndex + 1).rankListName);
        }
        // Both views share one listener, which acts on mCurIndex rather than on the view tapped,
        // so it works after the views swap.
        this.mCurLayout.setOnClickListener(this.mClickListener);
        this.mNextLayout.setOnClickListener(this.mClickListener);
    }

    /**
     * Prepares mNextLayout with the entry after the current one and its level, which is always
     * made visible here.
     */
    private void refreshEntryLevel() {
        if (!ListUtils.isEmpty(this.mRankListData)) {
            // The next index wraps; with 3 entries and mCurIndex at 2, the next entry is index 0.
            int index = this.mCurIndex + 1;
            if (index >= this.mRankListData.size()) {
                index = 0;
            }
            this.mNextLayout.setRankListName(this.mRankListData.get(index).rankListName);
            this.mNextLayout.setRankListLevelVisible(true);
            this.mNextLayout.setRankListLevel(formatLevelValue(this.mRankListData.get(index).rankValue));
        }
    }

    @Override
    public View getRankListEntryView() {
        return this.mRootView;
    }

    @Override
    public IAlaRankListEntryItemView getFirstRankListView() {
        return this.mCurLayout;
    }

    @Override
    public IAlaRankListEntryItemView getSecondRankListView() {
        return this.mNextLayout;
    }

    @Override
    public void setCanVisible(boolean canVisible) {
        this.isCanVisible = canVisible;
    }

    /**
     * Takes a View visibility constant such as 0 for VISIBLE or 4 for INVISIBLE.
     */
    public void setVisible(int visibility) {
        if (this.isCanVisible) {
            this.mRootView.setVisibility(visibility);
        } else {
            this.mRootView.setVisibility(4);
        }
    }

    @Override
    public void startRequestEntryTag() {
        this.isPauseRequestEntry = false;
        if (this.mRankListModel != null) {
            this.mRankListModel.getRankListEntry(this.mUserId);
        }
    }

    @Override
    public void stopRequestEntryTag() {
        this.isPauseRequestEntry = true;
        this.mHandler.removeCallbacks(this.mGetRankListEntryRunnable);
    }
}
