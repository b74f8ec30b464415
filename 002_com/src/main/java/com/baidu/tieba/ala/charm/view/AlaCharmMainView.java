/*
 * The full constructor inflates the panel, fills in the name and charm total, wires the total-rank
 * button and starts loading this live's charm list. The card constructor passes it the intent's
 * extras, then sets the guest count and, for a viewer, shows the send-gift button. Loaded rows
 * live in mUsers, the one list the adapter is always given, so a follow change can edit the rows
 * in place and hand the list over again. onDestory must be called to unregister the model's
 * listener.
 */
package com.baidu.tieba.ala.charm.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.atomdata.CharmRankTotalActivityConfig;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.atomdata.AlaCharmCardActivityConfig;
import com.baidu.tieba.ala.adapter.AlaRankListAdapter;
import com.baidu.tieba.ala.charm.ALaCharmCardActivity;
import com.baidu.tieba.ala.charm.ALaCharmConfig;
import com.baidu.tieba.ala.charm.model.CharmListModel;
import com.baidu.tieba.ala.data.AlaRankListUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The charm panel of an anchor in one live: the anchor's charm total, the guests online, the users
 * who gave charm in this live (with whom the viewer follows), and the way to the total rank. Opened
 * as the charm card (ALaCharmConfig.FROM_TYPE_CHARM_ACTIVITY), where a viewer can also go on to
 * send a gift, or as a tab of a game live's panel (FROM_TYPE_CHARM_GAME_LIVE).
 */
public class AlaCharmMainView {
    private final Activity mActivity;
    private final String mUserId;
    private final String mUserName;
    private final String mLiveId;
    private final boolean mIsHost;
    private final View mRootView;
    private final TextView mGuestCountView;
    private final TextView mEmptyView;
    private final AlaRankListAdapter mAdapter;
    private final CharmListModel mModel;
    /**
     * Owned by this panel and refilled on every load; the adapter gets this same object each time.
     */
    private final ArrayList<AlaRankListUserInfo> mUsers = new ArrayList<>();

    /** The charm card: the anchor and the live come with the card's intent (AlaCharmCardActivityConfig). */
    public AlaCharmMainView(final ALaCharmCardActivity activity) {
        this(activity, activity.getIntent().getStringExtra(AlaCharmCardActivityConfig.USER_ID),
                activity.getIntent().getStringExtra(AlaCharmCardActivityConfig.USER_NAME),
                activity.getIntent().getStringExtra(AlaCharmCardActivityConfig.CHARM_COUNT),
                activity.getIntent().getStringExtra(AlaCharmCardActivityConfig.LIVE_ID),
                activity.getIntent().getBooleanExtra(AlaCharmCardActivityConfig.IS_HOST, false),
                ALaCharmConfig.FROM_TYPE_CHARM_ACTIVITY);
        // Runs after this(...), so mGuestCountView already exists; a missing extra shows 0.
        updateGuestCount(activity.getIntent().getLongExtra(AlaCharmCardActivityConfig.GUEST_COUNT, 0));
        // Only a viewer gets the send-gift button; for the host it stays as the layout sets it.
        if (!mIsHost) {
            View sendGift = mRootView.findViewById(R.id.ala_charm_send_gift);
            sendGift.setVisibility(View.VISIBLE);
            sendGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card activity handles closing and showing the gift.
                    activity.finishAfterShowGift();
                }
            });
        }
    }

    public AlaCharmMainView(Activity activity, String userId, String userName, String charmCount, String liveId,
                            boolean isHost, int fromType) {
        mActivity = activity;
        mUserId = userId;
        mUserName = userName;
        mLiveId = liveId;
        mIsHost = isHost;
        // Inflated without a parent; whoever calls getView attaches it.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.ala_charm_main_view, null);
        ((TextView) mRootView.findViewById(R.id.ala_charm_user_name)).setText(userName);
        ((TextView) mRootView.findViewById(R.id.ala_charm_total)).setText(
                activity.getString(R.string.sdk_charm_name, charmCount == null ? "0" : charmCount));
        mGuestCountView = (TextView) mRootView.findViewById(R.id.ala_charm_guest_count);
        // The guest-count row is visible only on the card; in the game-live tab it takes no space.
        mGuestCountView.setVisibility(fromType == ALaCharmConfig.FROM_TYPE_CHARM_ACTIVITY ? View.VISIBLE : View.GONE);
        mEmptyView = (TextView) mRootView.findViewById(R.id.ala_charm_empty);
        ListView listView = (ListView) mRootView.findViewById(R.id.ala_charm_list);
        listView.setEmptyView(mEmptyView);
        // A missing or non-numeric live id gives the adapter 0, while the model and the total-rank
        // config still get the raw string.
        mAdapter = new AlaRankListAdapter(activity, "charm", parseId(liveId), isHost, null);
        listView.setAdapter(mAdapter);
        mRootView.findViewById(R.id.ala_charm_total_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the total rank by sending a CharmRankTotalActivityConfig for the same
                // anchor, name, live and host flag through MessageManager.
                MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                        new CharmRankTotalActivityConfig(mActivity, mUserId, mUserName, mLiveId, mIsHost)));
            }
        });
        mModel = new CharmListModel(false, new CharmListModel.Callback() {
            @Override
            public void onLoaded(List<AlaRankListUserInfo> list) {
                // Clears and refills mUsers instead of swapping lists, so the adapter and
                // updateFollowBtnStatus keep working on one shared list.
                mUsers.clear();
                mUsers.addAll(list);
                mEmptyView.setText(R.string.ala_charm_list_empty);
                mAdapter.setData(mUsers);
            }

            @Override
            public void onFail(int errno, String errmsg) {
                // A failed load keeps the previous rows and only changes the empty text.
                mEmptyView.setText(R.string.sdk_net_fail_tip_rank);
            }
        });
        mModel.load(userId, liveId);
    }

    /**
     * Example: "42" gives 42, while null or "4x" gives 0.
     */
    private static long parseId(String id) {
        try {
            return id == null ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public View getView() {
        return mRootView;
    }

    /** A follow of uid changed (or failed and went back): the rows of that user show it. */
    public void updateFollowBtnStatus(String uid, boolean isAttention) {
        boolean changed = false;
        for (AlaRankListUserInfo user : mUsers) {
            // userId is a long and is compared as text: 42 matches "42", and a null uid matches
            // nothing. Every row of that user is updated, not only the first.
            if (String.valueOf(user.userId).equals(uid)) {
                // 1 means the viewer follows the user, 0 means not.
                user.followStatus = isAttention ? 1 : 0;
                changed = true;
            }
        }
        // The adapter is reset only when some row actually changed.
        if (changed) {
            mAdapter.setData(mUsers);
        }
    }

    public void updateGuestCount(long count) {
        mGuestCountView.setText(mActivity.getString(R.string.ala_charm_guest_count, String.valueOf(count)));
    }

    /** The page was turned or resized: the panel is laid out again at its new size. */
    public void onScreenSizeChange() {
        mRootView.requestLayout();
    }

    public void onDestory() {
        mModel.onDestroy();
    }
}
