/*
 * Builds a two-slot rank-list ticker for a live room. A model request fills in rank values, and
 * its callback rebuilds mRankListData and rewrites the two item views. A runnable posted on
 * mHandler runs a ValueAnimator every five seconds, sliding the current slot up to reveal the
 * next. mCurIndex, the list, and which of the two item views counts as current are shared state
 * rewritten by both the scroll animation and the data callback. After each callback another
 * request is posted 60 seconds later unless stopRequestEntryTag has paused it; destory cancels the
 * animator, every pending Handler task and the model.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    private Context mContext;
    /**
     * Index into mRankListData of the entry shown in mCurLayout; set to 0 by initData and
     * initView, and advanced with wrap-around at the end of each scroll animation.
     */
    private int mCurIndex;
    private Handler mHandler;
    private LinearLayout mRootView;
    private ValueAnimator mAutoScrollAnimator;
    private int mLiveType;
    /**
     * mCurLayout and mNextLayout swap references after every scroll, so neither field stays bound
     * to the same inflated child view.
     */
    private AlaRankListEntryItemView mCurLayout;
    private AlaRankListEntryItemView mNextLayout;
    private ArrayList<AlaRankListData> mRankListData;
    private long mUserId;
    private String mUserName;
    private boolean mIsHost;
    private String mPortrait;
    private String mFeedId;
    private String otherParams;
    /**
     * When false, setVisible forces the root to INVISIBLE whatever value it is asked to apply.
     */
    private boolean isCanVisible;
    /**
     * When true, the data callback does not post the next 60-second request; set by
     * stopRequestEntryTag and cleared by startRequestEntryTag.
     */
    private boolean isPauseRequestEntry;
    /**
     * Positions whose display event was already reported; keyed by index rather than rank list
     * type, and never cleared, so each index is reported at most once per instance.
     */
    private Set<Integer> hasShowSet;
    private AlaRankListEntryModel mRankListModel;

    /**
     * Creates the anonymous runnables and listeners first, then stores the arguments, builds the
     * templates and view, and finally sends the first entry request. The listeners must exist
     * before initView, because it registers mClickListener and may post mScrollRunnable.
     */
    public AlaRankListEntryView(Context context, int liveType, long userId, String userName, boolean isHost, String portrait, String otherParams, String feedId) {
        this.mCurIndex = 0;
        this.mHandler = new Handler();
        this.otherParams = "";
        this.isCanVisible = true;
        this.isPauseRequestEntry = false;
        this.hasShowSet = new HashSet();
        // Performs one scroll step and reposts itself, so once posted it keeps cycling every 5000
        // ms until removed from mHandler.
        this.mScrollRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AlaRankListEntryView.this.autoScrollAnimator();
                AlaRankListEntryView.this.mHandler.postDelayed(this, 5000L);
            }
        };
        this.mClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Guards against an index past the end, for example after a refresh produced zero
                // entries.
                if (AlaRankListEntryView.this.mCurIndex >= ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                    return;
                }
                AlaRankListData data = (AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex);
                String rankListType = data.rankListType;
                LogManager.getMigrateFromTiebaLogger().doClickRankListEntryLog(rankListType);
                AlaRankListEntryView.this.goToRankList(rankListType);
                // A click also sends an immediate entry request, whose callback then posts the
                // next periodic refresh again.
                if (AlaRankListEntryView.this.mRankListModel != null) {
                    AlaRankListEntryView.this.mRankListModel.getRankListEntry(AlaRankListEntryView.this.mUserId);
                }
                AlaRankListEntryView.this.doStaticByClick(data);
            }
        };
        this.mCallBack = new AlaRankListEntryModel.AlaRankListEntryModelCallBack() {
            @Override // com.baidu.tieba.ala.model.AlaRankListEntryModel.AlaRankListEntryModelCallBack
            public void onDataLoaded(int errorCode, String errorMsg, Object data) {
                // A failure or any other payload type skips the UI update but still reaches the
                // rescheduling step at the end.
                if (errorCode == 0 && data != null && (data instanceof AlaGetRankListEntryResposeMessage)) {
                    AlaGetRankListEntryResposeMessage message = (AlaGetRankListEntryResposeMessage) data;
                    // Rebuilding the templates resets mCurIndex to 0 and drops earlier rank
                    // values, so each response fully replaces the list contents.
                    AlaRankListEntryView.this.initData();
                    ArrayList<AlaRankListData> deleteDataList = new ArrayList<>();
                    Iterator it = AlaRankListEntryView.this.mRankListData.iterator();
                    while (it.hasNext()) {
                        AlaRankListData tempData = (AlaRankListData) it.next();
                        // Each template type reads its own response field and swaps its entry
                        // label for the rank-list name string; e.g. a "charm" entry takes
                        // charm_week, while the "game" entry takes game_day.
                        if (tempData.rankListType.equals("game")) {
                            tempData.rankValue = message.game_day;
                            tempData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_game);
                        } else if (tempData.rankListType.equals("flower")) {
                            tempData.rankValue = message.flower_week;
                            tempData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_flower);
                        } else if (tempData.rankListType.equals("charm")) {
                            tempData.rankValue = message.charm_week;
                            tempData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_charm);
                        } else if (tempData.rankListType.equals("rich")) {
                            tempData.rankValue = message.rich_week;
                            tempData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_rich);
                        } else if (tempData.rankListType.equals("hot")) {
                            tempData.rankValue = message.hot_week;
                            tempData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_hot);
                        } else if (tempData.rankListType.equals("pk")) {
                            tempData.rankValue = message.pk_week;
                            tempData.rankListName = AlaRankListEntryView.this.mContext.getString(R.string.ala_rank_list_name_pk);
                        }
                    }
                    // For liveType 1, the entry hides itself when the list is empty and scrolls
                    // only when it holds at least two entries.
                    if (AlaRankListEntryView.this.mLiveType == 1) {
                        if (!deleteDataList.isEmpty()) {
                            AlaRankListEntryView.this.mRankListData.removeAll(deleteDataList);
                        }
                        int count = AlaRankListEntryView.this.mRankListData.size();
                        if (AlaRankListEntryView.this.mCurIndex >= count) {
                            AlaRankListEntryView.this.mCurIndex = 0;
                        }
                        // Publishes the resulting entry count as a CustomResponsedMessage through
                        // MessageManager.
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913067, Integer.valueOf(count)));
                        // 4 is View.INVISIBLE and 0 is View.VISIBLE; removing mScrollRunnable
                        // stops the ticker because there is nothing to show.
                        if (count == 0) {
                            AlaRankListEntryView.this.setVisible(4);
                            AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                        } else if (count == 1) {
                            AlaRankListEntryView.this.setVisible(0);
                            if (AlaRankListEntryView.this.mCurIndex < ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                                AlaRankListEntryView.this.mCurLayout.setRankListName(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankListName);
                            }
                            AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(true);
                            AlaRankListEntryView.this.mCurLayout.setRankListLevel(AlaRankListEntryView.this.formatLevelValue(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue));
                            AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                            AlaRankListEntryView.this.doStaticByDisplay();
                        } else {
                            // With two or more entries, e.g. charm, flower and pk, the current
                            // slot shows index 0 and refreshEntryLevel fills the next slot with
                            // index 1; scrolling then restarts five seconds from now.
                            AlaRankListEntryView.this.setVisible(0);
                            if (AlaRankListEntryView.this.mCurIndex < ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                                AlaRankListEntryView.this.mCurLayout.setRankListName(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankListName);
                                AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(true);
                                AlaRankListEntryView.this.mCurLayout.setRankListLevel(AlaRankListEntryView.this.formatLevelValue(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue));
                            }
                            AlaRankListEntryView.this.refreshEntryLevel();
                            AlaRankListEntryView.this.doStaticByDisplay();
                            // Removing before posting keeps a single pending scroll runnable;
                            // without it, each response would add another chain and the ticker
                            // would run faster.
                            AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                            AlaRankListEntryView.this.mHandler.postDelayed(AlaRankListEntryView.this.mScrollRunnable, 5000L);
                        }
                    } else {
                        // Other live types always stay shown and keep scrolling, but show a level
                        // only for values from 1 to 99; a value of 0 or 100 and above hides the
                        // level in the current slot.
                        if (AlaRankListEntryView.this.mCurIndex < ListUtils.getCount(AlaRankListEntryView.this.mRankListData)) {
                            AlaRankListEntryView.this.mCurLayout.setRankListName(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankListName);
                            if (((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue > 0 && ((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue < 100) {
                                AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(true);
                                AlaRankListEntryView.this.mCurLayout.setRankListLevel(AlaRankListEntryView.this.formatLevelValue(((AlaRankListData) AlaRankListEntryView.this.mRankListData.get(AlaRankListEntryView.this.mCurIndex)).rankValue));
                            } else {
                                AlaRankListEntryView.this.mCurLayout.setRankListLevelVisible(false);
                            }
                        }
                        AlaRankListEntryView.this.refreshEntryLevel();
                        AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mScrollRunnable);
                        AlaRankListEntryView.this.mHandler.postDelayed(AlaRankListEntryView.this.mScrollRunnable, 5000L);
                    }
                }
                // After every callback, success or not, the next request is posted 60 seconds out
                // unless requests are paused; the preceding remove keeps at most one pending.
                if (!AlaRankListEntryView.this.isPauseRequestEntry && AlaRankListEntryView.this.mGetRankListEntryRunnable != null) {
                    AlaRankListEntryView.this.mHandler.removeCallbacks(AlaRankListEntryView.this.mGetRankListEntryRunnable);
                    AlaRankListEntryView.this.mHandler.postDelayed(AlaRankListEntryView.this.mGetRankListEntryRunnable, 60000L);
                }
            }
        };
        // Body of the polling loop: each run sends a request, and the callback posts this runnable
        // again.
        this.mGetRankListEntryRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (AlaRankListEntryView.this.mRankListModel != null) {
                    AlaRankListEntryView.this.mRankListModel.getRankListEntry(AlaRankListEntryView.this.mUserId);
                }
            }
        };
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
        this.mRankListModel = new AlaRankListEntryModel(this.mCallBack);
        // liveType 1 stays invisible until this request's callback reports at least one entry.
        this.mRankListModel.getRankListEntry(this.mUserId);
    }

    /**
     * These four are assigned at the top of the constructor, before initView and the model use
     * them.
     */
    private Runnable mScrollRunnable;
    private View.OnClickListener mClickListener;
    private AlaRankListEntryModel.AlaRankListEntryModelCallBack mCallBack;
    private Runnable mGetRankListEntryRunnable;

    /**
     * Rebuilds the fixed entry templates for the live type, reusing the same list object. liveType
     * 1 gets charm and flower, plus pk outside the listed app flavors; liveType 2 gets game and
     * hot; any other type leaves the list empty.
     */
    private void initData() {
        this.mCurIndex = 0;
        if (this.mRankListData == null) {
            this.mRankListData = new ArrayList<>();
        } else {
            this.mRankListData.clear();
        }
        AlaRankListData data = new AlaRankListData();
        if (this.mLiveType == 1) {
            data.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_charm);
            data.rankListType = "charm";
            this.mRankListData.add(data);
            AlaRankListData data2 = new AlaRankListData();
            data2.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_flower);
            data2.rankListType = "flower";
            this.mRankListData.add(data2);
            // The pk entry is added only when none of the app-flavor checks on
            // TbadkCoreApplication match, so those flavors get two entries.
            if (!TbadkCoreApplication.getInst().isHaokan() && !TbadkCoreApplication.getInst().isQuanmin() && !TbadkCoreApplication.getInst().isYinbo() && !TbadkCoreApplication.getInst().isTieba() && !TbadkCoreApplication.getInst().isMobileBaidu()) {
                AlaRankListData data3 = new AlaRankListData();
                data3.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_pk);
                data3.rankListType = "pk";
                this.mRankListData.add(data3);
            }
        } else if (this.mLiveType == 2) {
            data.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_game);
            data.rankListType = "game";
            this.mRankListData.add(data);
            AlaRankListData data4 = new AlaRankListData();
            data4.rankListName = this.mContext.getString(R.string.ala_rank_entry_name_hot);
            data4.rankListType = "hot";
            this.mRankListData.add(data4);
        }
    }

    /**
     * Inflates the layout with no parent and looks up the two item slots. liveType 1 starts hidden
     * until data arrives; other types are shown at once and begin scrolling after five seconds.
     */
    private void initView() {
        this.mRootView = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.ala_rank_list_entry_layout, (ViewGroup) null);
        this.mCurLayout = (AlaRankListEntryItemView) this.mRootView.findViewById(R.id.ala_rank_list_cur_layout);
        this.mNextLayout = (AlaRankListEntryItemView) this.mRootView.findViewById(R.id.ala_rank_list_next_layout);
        this.mCurIndex = 0;
        if (this.mLiveType == 1) {
            setVisible(4);
        } else {
            setVisible(0);
            this.mHandler.removeCallbacks(this.mScrollRunnable);
            this.mHandler.postDelayed(this.mScrollRunnable, 5000L);
        }
        // This reads entries 0 and 1 only when initData has produced them; any liveType other than
        // 1 and 2 leaves the list empty.
        if (this.mCurIndex < ListUtils.getCount(this.mRankListData)) {
            this.mCurLayout.setRankListName(this.mRankListData.get(this.mCurIndex).rankListName);
        }
        if (this.mCurIndex + 1 < ListUtils.getCount(this.mRankListData)) {
            this.mNextLayout.setRankListName(this.mRankListData.get(this.mCurIndex + 1).rankListName);
        }
        // Both slots share one listener, which reads mCurIndex rather than the clicked view, since
        // the slots trade roles on every scroll.
        this.mCurLayout.setOnClickListener(this.mClickListener);
        this.mNextLayout.setOnClickListener(this.mClickListener);
    }

    @Override // com.baidu.live.ranklist.IAlaRankListEntryView
    public View getRankListEntryView() {
        return this.mRootView;
    }

    @Override // com.baidu.live.ranklist.IAlaRankListEntryView
    public IAlaRankListEntryItemView getFirstRankListView() {
        return this.mCurLayout;
    }

    @Override // com.baidu.live.ranklist.IAlaRankListEntryView
    public IAlaRankListEntryItemView getSecondRankListView() {
        return this.mNextLayout;
    }

    private void goToRankList(String rankListType) {
        // Carries the live type, user, chosen rank list type and caller settings into the config,
        // which is then sent as a CustomMessage through MessageManager.
        AlaRankListActivityConfig config = new AlaRankListActivityConfig(this.mContext, this.mLiveType, this.mUserId, this.mUserName, rankListType, 24009, this.mIsHost, this.mPortrait, this.otherParams, this.mFeedId, -1L, "");
        MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
    }

    private String formatLevelValue(int levelValue) {
        // Values outside 1..100 collapse to the "100+" label. For example, 37 is formatted with
        // "37", 100 with "100", and 0 or 150 both with "100+".
        if (levelValue <= 0 || levelValue > 100) {
            return this.mContext.getString(R.string.ala_rank_list_entry_number, "100+");
        }
        return this.mContext.getString(R.string.ala_rank_list_entry_number, "" + levelValue);
    }

    private void autoScrollAnimator() {
        // Captured once before the animation starts, so every frame offsets the next slot from the
        // same fixed starting Y.
        final float nextLayoutY = this.mNextLayout.getY();
        // Animates a distance from 0 to the sdk_ds40 dimension. The current slot moves to minus
        // that distance while the next slot rises by the same amount from its start.
        this.mAutoScrollAnimator = ValueAnimator.ofFloat(0.0f, this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds40));
        this.mAutoScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = ((Float) animation.getAnimatedValue()).floatValue();
                AlaRankListEntryView.this.mCurLayout.setY(-distance);
                AlaRankListEntryView.this.mNextLayout.setY(nextLayoutY - distance);
            }
        });
        this.mAutoScrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                // Advances the index with wrap-around, e.g. with three entries 2 becomes 0, and
                // then swaps the two slot references.
                AlaRankListEntryView.this.mCurIndex++;
                if (AlaRankListEntryView.this.mCurIndex == AlaRankListEntryView.this.mRankListData.size()) {
                    AlaRankListEntryView.this.mCurIndex = 0;
                }
                AlaRankListEntryItemView tempLayout = AlaRankListEntryView.this.mCurLayout;
                AlaRankListEntryView.this.mCurLayout = AlaRankListEntryView.this.mNextLayout;
                AlaRankListEntryView.this.mNextLayout = tempLayout;
                // The slot that just scrolled out is parked at the sdk_ds40 offset below, ready to
                // slide in next cycle; refreshEntryLevel then loads the following entry into it.
                AlaRankListEntryView.this.mNextLayout.setY(AlaRankListEntryView.this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds40));
                AlaRankListEntryView.this.refreshEntryLevel();
                AlaRankListEntryView.this.doStaticByDisplay();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }
        });
        this.mAutoScrollAnimator.start();
    }

    /**
     * Fills the next slot with the entry after mCurIndex, wrapping to index 0 at the end; with a
     * single entry the next slot repeats that entry. The level is always made visible here, and
     * formatLevelValue turns out-of-range values into "100+".
     */
    private void refreshEntryLevel() {
        if (!ListUtils.isEmpty(this.mRankListData)) {
            int index = this.mCurIndex + 1;
            if (index >= this.mRankListData.size()) {
                index = 0;
            }
            this.mNextLayout.setRankListName(this.mRankListData.get(index).rankListName);
            this.mNextLayout.setRankListLevelVisible(true);
            this.mNextLayout.setRankListLevel(formatLevelValue(this.mRankListData.get(index).rankValue));
        }
    }

    @Override // com.baidu.live.ranklist.IAlaRankListEntryView
    public void setCanVisible(boolean canVisible) {
        this.isCanVisible = canVisible;
    }

    @Override // com.baidu.live.ranklist.IAlaRankListEntryView
    public void startRequestEntryTag() {
        // Clearing the flag before the request lets the resulting callback restart the 60-second
        // loop.
        this.isPauseRequestEntry = false;
        if (this.mRankListModel != null) {
            this.mRankListModel.getRankListEntry(this.mUserId);
        }
    }

    @Override // com.baidu.live.ranklist.IAlaRankListEntryView
    public void stopRequestEntryTag() {
        // Only the pending refresh is removed; a request already sent still delivers its callback,
        // which then sees the flag and does not post another.
        this.isPauseRequestEntry = true;
        this.mHandler.removeCallbacks(this.mGetRankListEntryRunnable);
    }

    /**
     * Takes a View visibility constant; setCanVisible does not touch the view, so the flag only
     * takes effect on the next call here.
     */
    public void setVisible(int visible) {
        if (this.isCanVisible) {
            this.mRootView.setVisibility(visible);
        } else {
            this.mRootView.setVisibility(4);
        }
    }

    @Override // com.baidu.live.ranklist.IAlaRankListEntryView
    public void destory() {
        if (this.mAutoScrollAnimator != null) {
            this.mAutoScrollAnimator.cancel();
        }
        if (this.mHandler != null) {
            // Passing null removes every pending callback and message, which drops both the scroll
            // runnable and the refresh runnable in one call.
            this.mHandler.removeCallbacksAndMessages(null);
        }
        if (this.mRankListModel != null) {
            this.mRankListModel.destory();
        }
    }

    private void doStaticByDisplay() {
        // Skipped for the host and for indices already reported; the event itself is sent only
        // under the three app-flavor checks.
        if (this.mIsHost || this.hasShowSet.contains(Integer.valueOf(this.mCurIndex))) {
            return;
        }
        if (this.mCurIndex >= ListUtils.getCount(this.mRankListData)) {
            return;
        }
        this.hasShowSet.add(Integer.valueOf(this.mCurIndex));
        AlaRankListData rankListData = this.mRankListData.get(this.mCurIndex);
        // The "type" parameter is added only for flower and charm entries; other types send the
        // event without it.
        if (TbadkCoreApplication.getInst().isHaokan() || TbadkCoreApplication.getInst().isQuanmin() || TbadkCoreApplication.getInst().isYinbo()) {
            AlaStaticItem staticItem = new AlaStaticItem("display_rank_entry");
            staticItem.addParams("other_params", this.otherParams);
            if (rankListData.rankListType.equals("flower")) {
                staticItem.addParams("type", "flower");
            } else if (rankListData.rankListType.equals("charm")) {
                staticItem.addParams("type", "charm");
            }
            AlaStaticsManager.getInst().onStatic(staticItem);
        }
    }

    /**
     * Follows the same host and app-flavor rules as the display event, but reports every click
     * with no de-duplication.
     */
    private void doStaticByClick(AlaRankListData rankListData) {
        if (this.mIsHost) {
            return;
        }
        if (TbadkCoreApplication.getInst().isHaokan() || TbadkCoreApplication.getInst().isQuanmin() || TbadkCoreApplication.getInst().isYinbo()) {
            AlaStaticItem staticItem = new AlaStaticItem("click_rank_entry");
            staticItem.addParams("other_params", this.otherParams);
            if (rankListData.rankListType.equals("flower")) {
                staticItem.addParams("type", "flower");
            } else if (rankListData.rankListType.equals("charm")) {
                staticItem.addParams("type", "charm");
            }
            AlaStaticsManager.getInst().onStatic(staticItem);
        }
    }
}
