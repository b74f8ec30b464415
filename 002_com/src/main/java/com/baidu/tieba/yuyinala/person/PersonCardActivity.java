/*
 * On create, reads the user, live and owner ids from the intent, builds the card view, registers
 * four HTTP tasks and their listeners, and sends the card data request. Every request carries
 * mTag, and each listener ignores answers whose original message lacks that tag, so answers to
 * other requests with the same commands are dropped. followUser, unFollowUser and reportUser send
 * their requests with the same tag. onDestroy removes the listeners so that later answers no
 * longer reach the card.
 */
package com.baidu.tieba.yuyinala.person;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.AlaAudioConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.data.PersonUserData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.BaseActivity;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaPersonCardActivityConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.yuyinala.person.view.PersonCardViewNew;

import org.json.JSONObject;

/**
 * A voice-room user's card (opened with YuyinAlaPersonCardActivityConfig): loads the user's data
 * from the server into PersonCardViewNew, and follows, unfollows or reports the user through the
 * server. The card has already flipped its follow button when a follow request is sent; when the
 * server refuses it, the card is flipped back and a toast tells it.
 */
public class PersonCardActivity extends BaseActivity<PersonCardActivity> {
    /** The card data request (ala/audio/user/getUserInfoSDK). */
    public static final int CMD_GET_PERSON_CARD_INFO = 1031100;

    /**
     * One tag per activity instance; every listener compares it by identity with the answer's
     * original message.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private PersonCardViewNew mCardView;
    private String mUserId;
    private String mLiveId;
    private String mLiveOwnerUid;

    private final HttpMessageListener mInfoListener = new HttpMessageListener(CMD_GET_PERSON_CARD_INFO) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // Answers with no original message, or with another tag, are skipped before any cast.
            if (message.getOrginalMessage() == null || message.getOrginalMessage().getTag() != mTag) {
                return;
            }
            // The cast holds because this command's task registers PersonCardInfoResponseMessage;
            // data is null when the answer had no data object.
            PersonUserData data = ((PersonCardInfoResponseMessage) message).getData();
            // The card is filled only when the request succeeded, errno is 0 and data was decoded.
            // Anything else shows the load-failure toast and leaves the card unchanged.
            if (message.isSuccess() && message.getError() == 0 && data != null) {
                mCardView.setData(data, false);
            } else {
                BdUtilHelper.showToast(PersonCardActivity.this, getString(R.string.ala_person_load_fail));
            }
        }
    };

    private final HttpMessageListener mFollowListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_ALA_YUYIN_FOLLOW_PERSON) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // Follow and unfollow have separate listeners because each passes its own undo type to
            // the shared handler.
            onRelationAnswer(message, 1);
        }
    };

    private final HttpMessageListener mUnfollowListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_ALA_YUYIN_UNFOLLOW_PERSON) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            onRelationAnswer(message, 0);
        }
    };

    private final HttpMessageListener mReportListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_ALA_REPORT) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            if (message.getOrginalMessage() == null || message.getOrginalMessage().getTag() != mTag) {
                return;
            }
            // The report counts as a success only if the request succeeded and errno is 0;
            // otherwise the failure toast is shown.
            boolean ok = message.isSuccess() && message.getError() == 0;
            BdUtilHelper.showToast(PersonCardActivity.this, getString(ok ? R.string.ala_person_report_success : R.string.ala_person_report_fail));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getStringExtra(YuyinAlaPersonCardActivityConfig.USER_ID);
        mLiveId = getIntent().getStringExtra(YuyinAlaPersonCardActivityConfig.LIVE_ID);
        mLiveOwnerUid = getIntent().getStringExtra(YuyinAlaPersonCardActivityConfig.LIVE_OWNER_UID);
        // Orientation is read once, at creation, and passed to the card view.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mCardView = new PersonCardViewNew(this, land);
        mCardView.initLiveInfo(mLiveId, mLiveOwnerUid);
        mCardView.setOtherParams(getIntent().getStringExtra(YuyinAlaPersonCardActivityConfig.OTHER_PARAMS));
        // The view must be the content before any answer can call setData on it.
        setContentView(mCardView.getRootView());
        register(CMD_GET_PERSON_CARD_INFO, TbConfig.SERVER_ADDRESS + AlaAudioConfig.SDK_ALA_GET_USER_INFO_URL, PersonCardInfoResponseMessage.class);
        // Follow, unfollow and report answers decode as plain HttpResponsedMessage, because only
        // their outcome and errno are read.
        register(AlaAudioCmdConfigHttp.CMD_ALA_YUYIN_FOLLOW_PERSON, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_LIVE_ROOM_FOLLOW_PERSON_URL, HttpResponsedMessage.class);
        register(AlaAudioCmdConfigHttp.CMD_ALA_YUYIN_UNFOLLOW_PERSON, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_LIVE_ROOM_UNFOLLOW_PERSON_URL, HttpResponsedMessage.class);
        // The report url is used as given, without TbConfig.SERVER_ADDRESS in front, unlike the
        // other three.
        register(AlaAudioCmdConfigHttp.CMD_ALA_REPORT, AlaAudioConfig.ALA_REPORT, HttpResponsedMessage.class);
        // Listeners are registered before the first send, so the card answer always has a listener
        // waiting.
        MessageManager.getInstance().registerListener(mInfoListener);
        MessageManager.getInstance().registerListener(mFollowListener);
        MessageManager.getInstance().registerListener(mUnfollowListener);
        MessageManager.getInstance().registerListener(mReportListener);
        HttpMessage request = new HttpMessage(CMD_GET_PERSON_CARD_INFO, mTag);
        // Both ids come straight from the intent and are sent even when they are absent.
        request.addParam("user_id", mUserId);
        request.addParam("live_id", mLiveId);
        MessageManager.getInstance().sendMessage(request);
    }

    /**
     * Static, because it touches only the shared MessageManager and not the activity.
     */
    private static void register(int cmd, String url, Class<? extends HttpResponsedMessage> responseClass) {
        TbHttpMessageTask task = new TbHttpMessageTask(cmd, url);
        task.setResponsedClass(responseClass);
        MessageManager.getInstance().registerTask(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCardView.onResume();
    }

    @Override
    protected void onDestroy() {
        mCardView.onDestroy();
        // Removing the listeners means answers that arrive after destruction no longer touch
        // mCardView or show toasts.
        MessageManager.getInstance().unRegisterListener(mInfoListener);
        MessageManager.getInstance().unRegisterListener(mFollowListener);
        MessageManager.getInstance().unRegisterListener(mUnfollowListener);
        MessageManager.getInstance().unRegisterListener(mReportListener);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    /** Whether the user is the owner of the room the card was opened in. */
    public boolean isLiveOwner(String userId) {
        // An empty id never matches, and a card opened without an owner id reports no one as the
        // owner.
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, mLiveOwnerUid);
    }

    public void followUser() {
        sendRelation(AlaAudioCmdConfigHttp.CMD_ALA_YUYIN_FOLLOW_PERSON);
    }

    public void unFollowUser() {
        sendRelation(AlaAudioCmdConfigHttp.CMD_ALA_YUYIN_UNFOLLOW_PERSON);
    }

    public void reportUser() {
        HttpMessage request = new HttpMessage(AlaAudioCmdConfigHttp.CMD_ALA_REPORT, mTag);
        request.addParam("user_id", mUserId);
        request.addParam("live_id", mLiveId);
        MessageManager.getInstance().sendMessage(request);
    }

    private void sendRelation(int cmd) {
        // Follow and unfollow differ only in the command. Both send follow_user_id and live_id,
        // and the answer goes to that command's listener.
        HttpMessage request = new HttpMessage(cmd, mTag);
        request.addParam("follow_user_id", mUserId);
        request.addParam("live_id", mLiveId);
        MessageManager.getInstance().sendMessage(request);
    }

    /** A refused follow (undoType 1) or unfollow (undoType 0) flips the card back. */
    private void onRelationAnswer(HttpResponsedMessage message, int undoType) {
        // The same tag filter as the other listeners, so only this card's own requests are
        // handled.
        if (message.getOrginalMessage() == null || message.getOrginalMessage().getTag() != mTag) {
            return;
        }
        // A successful answer needs no action, since the card already shows the new state. Only a
        // failed request or a nonzero errno triggers the flip-back and the toast.
        if (!message.isSuccess() || message.getError() != 0) {
            mCardView.changeOperation(undoType);
            BdUtilHelper.showToast(this, getString(R.string.ala_person_follow_fail));
        }
    }

    /** The card data: the answer's "data" object read as PersonUserData. */
    public static class PersonCardInfoResponseMessage extends HttpResponsedMessage {
        private PersonUserData mData;

        public PersonCardInfoResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            // Without a data object, mData stays null, which the info listener treats as a load
            // failure.
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                mData = new PersonUserData();
                mData.parserJson(data);
            }
        }

        public PersonUserData getData() {
            return mData;
        }
    }
}
