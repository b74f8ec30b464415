/*
 * Drives one card for matching and following a PK between two live rooms. The constructor builds
 * the card views and registers an HTTP task and a tagged listener for each of the four requests.
 * Every answer lands in onResponse, which updates mStatus through setStatus and schedules the next
 * poll. mStatus is the shared state read by the poll runnable, the action button and visibility.
 * Requests need onEnterCurrentLiveRoom to have supplied the live data first, and onDestroy removes
 * the listeners.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.cardpk.IAlaLiveRoomPkController;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.task.TbHttpMessageTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card PK of an anchor's room (command 2913075): a card that matches the live with another
 * live over "ala/pk/matchLive" (asked again every two seconds until matched), then follows the PK
 * over "ala/pk/getLivePkInfo" every two seconds, showing both sides' scores. pk_status: 0 none,
 * 1 matching, 2 in PK, 3 over. The anchor can cancel the matching ("ala/pk/quitMatchLive"), give
 * up the PK ("ala/pk/surrenderLive") and close the card once the PK is over; the card then hides
 * itself and tells its callback.
 */
public class AlaLiveRoomPkController implements IAlaLiveRoomPkController {
    private static final int CMD_MATCH = 1021901;
    private static final int CMD_QUIT_MATCH = 1021902;
    private static final int CMD_PK_INFO = 1021903;
    private static final int CMD_SURRENDER = 1021904;
    /**
     * Each row pairs a command with its path; the constructor turns every row into a task and a
     * listener.
     */
    private static final Object[][] REQUESTS = {
            {CMD_MATCH, AlaConfig.ALA_MATCH_LIVE_PK},
            {CMD_QUIT_MATCH, AlaConfig.ALA_QUIT_MATCH_LIVE_PK},
            {CMD_PK_INFO, AlaConfig.ALA_GET_LIVE_PK_INFO},
            {CMD_SURRENDER, AlaConfig.ALA_SURRENDER_LIVE_PK},
    };
    private static final int STATUS_NONE = 0;
    private static final int STATUS_MATCHING = 1;
    private static final int STATUS_PKING = 2;
    private static final int STATUS_OVER = 3;
    /**
     * Milliseconds between an answer and the next poll.
     */
    private static final long POLL_INTERVAL = 2000;

    /** Any card PK answer: its "data" object. */
    public static class PkResponse extends HttpResponsedMessage {
        /**
         * Starts as an empty object, so an answer without "data" reads pk_status as 0 and clears
         * the status.
         */
        JSONObject data = new JSONObject();

        public PkResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            JSONObject value = json.optJSONObject("data");
            if (value != null) {
                data = value;
            }
        }
    }

    private final Context mContext;
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<HttpMessageListener> mListeners = new ArrayList<>();
    private final LinearLayout mRootView;
    private final TextView mStatusView;
    private final TextView mActionView;
    private PKControllerCallBack mCallBack;
    private AlaLiveShowData mLiveShowData;
    private boolean mIsHost;
    /**
     * While false, setVisible cannot show the card, though hiding still works.
     */
    private boolean mCanVisible = true;
    private int mStatus = STATUS_NONE;

    /**
     * Sends one request and does not reschedule itself; onResponse schedules the next run. Polls
     * therefore go out two seconds after each answer, not on a fixed clock. In any other status
     * the runnable does nothing.
     */
    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStatus == STATUS_MATCHING) {
                send(CMD_MATCH);
            } else if (mStatus == STATUS_PKING) {
                send(CMD_PK_INFO);
            }
        }
    };

    public AlaLiveRoomPkController(TbPageContext pageContext) {
        mContext = pageContext.getPageActivity();
        mRootView = new LinearLayout(mContext);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundResource(R.drawable.ala_live_pk_card_bg);
        mStatusView = new TextView(mContext);
        mStatusView.setTextColor(Color.WHITE);
        mStatusView.setId(R.id.ala_pk_card_status);
        mActionView = new TextView(mContext);
        mActionView.setTextColor(Color.WHITE);
        mActionView.setId(R.id.ala_pk_card_action);
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's meaning follows the status: cancel while matching, surrender while
                // in PK, close otherwise.
                if (mStatus == STATUS_MATCHING) {
                    send(CMD_QUIT_MATCH);
                } else if (mStatus == STATUS_PKING) {
                    send(CMD_SURRENDER);
                } else {
                    hideCard();
                }
            }
        });
        mRootView.addView(mStatusView);
        mRootView.addView(mActionView);
        for (Object[] request : REQUESTS) {
            final int cmd = (Integer) request[0];
            TbHttpMessageTask task = new TbHttpMessageTask(cmd, TbConfig.SERVER_ADDRESS + request[1]);
            // Every answer decodes as PkResponse, so onResponse reads all four commands the same
            // way.
            task.setResponsedClass(PkResponse.class);
            MessageManager.getInstance().registerTask(task);
            HttpMessageListener listener = new HttpMessageListener(cmd, true) {
                @Override
                public void onMessage(HttpResponsedMessage responsedMessage) {
                    if (responsedMessage instanceof PkResponse) {
                        onResponse((PkResponse) responsedMessage);
                    }
                }
            };
            // The tag is the same one sent with each request, and onDestroy removes exactly these
            // listeners.
            listener.setTag(mTag);
            mListeners.add(listener);
            MessageManager.getInstance().registerListener(listener);
        }
    }

    /** A reopened room's PK goes on from the status onUpdateLive gives. */
    @Override
    public void initData(Object imModel, boolean isHost, boolean isPkRecover) {
        mIsHost = isHost;
    }

    @Override
    public void setPKControllerCallBack(PKControllerCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void setVisible(int visibility) {
        // Example: with mCanVisible false, GONE is applied but VISIBLE is ignored.
        if (visibility != View.VISIBLE || mCanVisible) {
            mRootView.setVisibility(visibility);
        }
    }

    @Override
    public void setCanVisible(boolean canVisible) {
        mCanVisible = canVisible;
        // Turning this back on shows the card again while matching or in PK. Turning it off does
        // not hide the card.
        if (canVisible && isPking()) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startPkMatch() {
        // A second start while matching or in PK is ignored, so only one matching loop runs.
        if (mStatus == STATUS_NONE || mStatus == STATUS_OVER) {
            setStatus(STATUS_MATCHING, null);
            send(CMD_MATCH);
        }
    }

    @Override
    public boolean isPking() {
        return mStatus == STATUS_MATCHING || mStatus == STATUS_PKING;
    }

    @Override
    public void onEnterCurrentLiveRoom(ViewGroup parent, AlaLiveShowData liveShowData) {
        mLiveShowData = liveShowData;
        // The card is added only once; a second enter while it is attached only refreshes the live
        // data.
        if (parent != null && mRootView.getParent() == null) {
            parent.addView(mRootView);
        }
    }

    @Override
    public void onUpdateLive(int pkStatus) {
        // No data is passed, so the status text keeps its old scores until the first info answer
        // arrives.
        setStatus(pkStatus, null);
        // Polls at once when the status is matching or in PK; for other statuses the runnable does
        // nothing.
        mHandler.post(mPollRunnable);
    }

    @Override
    public void onUpdateLiveInfo(AlaLiveShowData liveShowData) {
        mLiveShowData = liveShowData;
    }

    @Override
    public void onQuiteCurrentLiveRoom() {
        // The quit request goes out before the status is reset. Its answer is then dropped by
        // onResponse, because the status is none by then.
        if (mStatus == STATUS_MATCHING) {
            send(CMD_QUIT_MATCH);
        }
        mStatus = STATUS_NONE;
        mHandler.removeCallbacks(mPollRunnable);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPollRunnable);
        for (HttpMessageListener listener : mListeners) {
            MessageManager.getInstance().unRegisterListener(listener);
        }
        mListeners.clear();
        if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    private void send(int cmd) {
        // Requests are dropped until onEnterCurrentLiveRoom has supplied the live data.
        if (mLiveShowData == null) {
            return;
        }
        HttpMessage message = new HttpMessage(cmd, mTag);
        message.addParam("live_id", mLiveShowData.mLiveInfo.live_id);
        message.addParam("user_id", mLiveShowData.mUserInfo.userId);
        if (mLiveShowData.mUserInfo.userName != null) {
            message.addParam("user_name", mLiveShowData.mUserInfo.userName);
        }
        MessageManager.getInstance().sendMessage(message);
    }

    private void onResponse(PkResponse response) {
        // Every failure shows a toast. A failed match while matching ends the card, and a failed
        // info poll while in PK retries two seconds later. Any other failure changes nothing.
        if (!response.isSuccess() || response.getError() != 0) {
            BdUtilHelper.showToast(mContext, response.getErrorString());
            if (response.getCmd() == CMD_MATCH && mStatus == STATUS_MATCHING) {
                hideCard();
            } else if (response.getCmd() == CMD_PK_INFO && mStatus == STATUS_PKING) {
                mHandler.removeCallbacks(mPollRunnable);
                mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
            }
            return;
        }
        // Answers that arrive after the card was hidden or the room was left are ignored.
        if (mStatus == STATUS_NONE) {
            return;
        }
        int status = response.data.optInt("pk_status");
        setStatus(status, response.data);
        // Example: a quit answer with pk_status 0 sets the status to none, then hides the card and
        // tells the callback.
        if (status == STATUS_NONE && response.getCmd() == CMD_QUIT_MATCH) {
            hideCard();
        }
        // Removing first keeps at most one poll pending. Only matching and in PK keep polling, so
        // an over status (3) stops the loop.
        mHandler.removeCallbacks(mPollRunnable);
        if (status == STATUS_MATCHING || status == STATUS_PKING) {
            mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
        }
    }

    private void setStatus(int status, JSONObject data) {
        mStatus = status;
        // Only the host sees the action button.
        mActionView.setVisibility(mIsHost ? View.VISIBLE : View.GONE);
        if (status == STATUS_MATCHING) {
            mStatusView.setText(R.string.ala_pk_card_matching);
            mActionView.setText(R.string.ala_pk_card_cancel);
        } else if (status == STATUS_PKING || status == STATUS_OVER) {
            JSONObject anchor = data == null ? null : data.optJSONObject("anchor_info");
            JSONObject rival = data == null ? null : data.optJSONObject("rival_info");
            // Unless both sides are in the data, the status text keeps its previous value, while
            // the button text still changes.
            if (anchor != null && rival != null) {
                // Example: anchor score 10 and rival score 7 give the format the arguments anchor
                // name, 10, 7, rival name.
                mStatusView.setText(mContext.getString(status == STATUS_PKING ? R.string.ala_pk_card_pking : R.string.ala_pk_card_over,
                        anchor.optString("user_name"), anchor.optLong("score"), rival.optLong("score"), rival.optString("user_name")));
            }
            mActionView.setText(status == STATUS_PKING ? R.string.ala_pk_card_surrender : R.string.ala_pk_card_close);
        }
        // Only matching and in PK show the card; over and none leave its visibility as it was.
        if (isPking()) {
            setVisible(View.VISIBLE);
        }
    }

    private void hideCard() {
        mStatus = STATUS_NONE;
        mHandler.removeCallbacks(mPollRunnable);
        // Set directly rather than through setVisible, so hiding works even while mCanVisible is
        // false.
        mRootView.setVisibility(View.GONE);
        if (mCallBack != null) {
            mCallBack.pKViewHideCallBack();
        }
    }
}
