/*
 * Runs one live-room video chat from the current user's side, tracking progress in mChatStatus (1
 * idle or cancelled, 2 waiting for a match, 3 joining, 4 connected). Public calls such as
 * startChat, cancelChat, stopChat, entering or updating the room and IM notices send requests
 * through SenderLiveVideoChatModel. The model answers through mModelCallback, whose handlers move
 * the status and hand work to the sender controller (RTC recording) or the watcher controller
 * (switching playback). Results reach the UI through the ILiveVideoChatSenderCallback. The last
 * chat id and anchor live id are stored per account, so a chat still running when the user comes
 * back to the room can be resumed after a confirmation dialog.
 */
package com.baidu.live.videochat;

import android.Manifest;
import android.app.Activity;

import com.baidu.live.AlaSharedPrefHelper;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.lib.util.BdLog;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.player.IPlayerCallBack;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.message.BackgroundSwitchMessage;
import com.baidu.live.tbadk.core.util.ViewHelper;
import com.baidu.live.tbadk.core.util.permission.PermissionJudgePolicy;
import com.baidu.live.videochat.controller.SenderJoinLiveVideoChatController;
import com.baidu.live.videochat.controller.WatcherJoinLiveVideoChatController;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.model.SenderLiveVideoChatModel;
import com.baidu.live.videochat.model.SenderLiveVideoChatModelCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊逻辑控制
 */
public class SenderLiveVideoChatLogicController implements ILiveVideoChatSenderLogicController {
    /**
     * Volatile because both public calls and model callbacks read and write it; most transitions
     * first check the current value, so duplicate or late events leave it unchanged.
     */
    private volatile int mChatStatus = 1;  // 1、初始状态/取消状态；2、已发起等待匹配；3、加入聊天中；4、已连接
    private boolean isCanJoinChatWhenEnterRoom = true; // 进入直播间时是否可加入视频聊
    private boolean isCanJoinChatInLiveRoom = true; // 是否直接在直播间内聊
    private boolean isUseTbPermissionRequest = true; // 是否使用贴吧的权限申请
    /**
     * Read only in dealSenderReEnterLiveRoomVideoChat; while false, a chat found running on
     * re-entry is always ended rather than resumed.
     */
    private boolean isCanRestartFromCrash = false; // 如果不小心从页面挂了回来是否可以重新聊
    private Activity mActivity;
    private ISdkLivePlayer mLivePlayer;
    private BdUniqueId mBdUniqueId;
    private SenderJoinLiveVideoChatController mSenderJoinChatController;
    private WatcherJoinLiveVideoChatController mWatcherJoinChatController;
    private SenderLiveVideoChatModel mSenderModel;
    private ILiveVideoChatSenderCallback mCallback;
    private AlaLiveInfoData mLiveInfoData;
    private AlaLiveUserInfoData mLiveUserInfoData;
    /**
     * Loaded in the constructor and rewritten by dealSenderJoinChat; compared with server data to
     * decide whether a running chat is the one this account started.
     */
    private long mLastAnchorLiveId = 0;
    private long mLastStartChatId = 0;

    /**
     * A null activity throws at once, because the permission checks, login redirect and child
     * controllers all need it.
     */
    public SenderLiveVideoChatLogicController(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("sender live video chat param invalid context is null");
        }

        mActivity = activity;
        mBdUniqueId = BdUniqueId.gen();
        mSenderJoinChatController = new SenderJoinLiveVideoChatController(activity);
        // Both first-frame callbacks are empty, so first-frame events from either controller are
        // dropped here.
        mSenderJoinChatController.setPlayerCallBack(new IPlayerCallBack() {
            @Override
            public void onFirstFrame(int index) {
            }
        });
        mWatcherJoinChatController = new WatcherJoinLiveVideoChatController(activity);
        mWatcherJoinChatController.setPlayerCallBack(new IPlayerCallBack() {
            @Override
            public void onFirstFrame(int index) {
            }
        });
        mSenderModel = new SenderLiveVideoChatModel(activity, mBdUniqueId);
        // The model reports request results to mModelCallback and connection status to the sender
        // controller, so the two must be wired before any request is sent.
        mSenderModel.setVideoChatSenderModelCallBack(mModelCallback);
        mSenderModel.setAvtsStatusCallback(mSenderJoinChatController);

        // Registered for the object's lifetime; onDestroy is the only place it is unregistered.
        MessageManager.getInstance().registerListener(mBackgroundListener);

        // Both keys are scoped to the logged-in account and match the keys written in
        // dealSenderJoinChat; a default of 0 means nothing has been stored yet.
        String lastStartIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount("key_live_video_chat_sender_chat_id");
        String lastLiveIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount("key_live_video_chat_sender_live_id");
        mLastStartChatId = AlaSharedPrefHelper.getInstance().getLong(lastStartIdKey, 0);
        mLastAnchorLiveId = AlaSharedPrefHelper.getInstance().getLong(lastLiveIdKey, 0);
    }

    @Override
    public void setLivePlayer(ISdkLivePlayer livePlayer) {
        mLivePlayer = livePlayer;
    }

    @Override
    public void setLiveVideoChatCallback(ILiveVideoChatSenderCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setIsCanJoinVideoChatWhenEnterRoom(boolean isCan) {
        isCanJoinChatWhenEnterRoom = isCan;
    }

    @Override
    public void setIsCanJoinVideoChatInLiveRoom(boolean isCan) {
        isCanJoinChatInLiveRoom = isCan;
    }

    @Override
    public void setIsUseTbPermissionRequest(boolean isUseTbPermissionRequest) {
        this.isUseTbPermissionRequest = isUseTbPermissionRequest;
    }

    @Override
    public void setIsCanSenderRestartFromCrash(boolean isCanRestartFromCrash) {
        this.isCanRestartFromCrash = isCanRestartFromCrash;
    }

    @Override
    public void onStart() {
        if (mWatcherJoinChatController != null) {
            mWatcherJoinChatController.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mWatcherJoinChatController != null) {
            mWatcherJoinChatController.onStop();
        }
    }

    @Override
    public void enterLiveRoom(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        mLiveInfoData = data.mLiveInfo;
        mLiveUserInfoData = data.mUserInfo;
        // Forcing idle on entry lets startChatByNotice act even if a previous room left the status
        // at 3 or 4.
        mChatStatus = 1;

        if (mSenderModel != null) {
            mSenderModel.setupLiveInfo(data);
        }


        if (mLiveInfoData != null) {
            long chatId = mLiveInfoData.chatId;
            // A chat id of 0 means the room has no running chat; the true flag tells the model
            // this fetch comes from entering the room.
            boolean invalid = (!isCanJoinChatWhenEnterRoom || chatId == 0);
            if (invalid) {
                return;
            }

            startChatByNotice(chatId, true);
        }
    }

    /**
     * Unlike enterLiveRoom this does not reset the status, so once a chat is joining or connected,
     * repeated info updates fetch nothing.
     */
    @Override
    public void updateLiveInfo(AlaLiveShowData data) {
        if (data == null) {
            return;
        }

        mLiveInfoData = data.mLiveInfo;
        mLiveUserInfoData = data.mUserInfo;

        if (mLiveInfoData != null) {
            long chatId = mLiveInfoData.chatId;
            boolean invalid = (!isCanJoinChatInLiveRoom || chatId == 0);
            if (invalid) {
                return;
            }

            startChatByNotice(chatId, false);
        }
    }

    @Override
    public void updateIMVideoChatInfo(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        // Only messages of type 13 are examined; any other type is ignored.
        if (chatMessage.getMsgType() == 13) {
            JSONObject jsonObject = null;

            // Uses the already-parsed object content when present, otherwise parses the text; a
            // parse failure is logged and the message dropped.
            try {
                if (chatMessage.getObjContent() instanceof JSONObject) {
                    jsonObject = (JSONObject)chatMessage.getObjContent();
                } else {
                    jsonObject = new JSONObject(chatMessage.getContent());
                }
            } catch (JSONException e) {
                BdLog.e(e.getMessage());
            }

            if (jsonObject == null) {
                return;
            }

            // Only a "chat_run" notice with a non-zero chat_id starts fetching chat info; other
            // content types are ignored.
            String contentType = jsonObject.optString("content_type");
            if ("chat_run".equals(contentType)) {
                long chatId = jsonObject.optLong("chat_id");
                if (chatId != 0) {
                    startChatByNotice(chatId, false);
                }
            }
        }
    }

    /**
     * Moves straight from idle to joining before the request, so if the same chat arrives by IM
     * and by a live info update, only the first notice starts a fetch; in any other status the
     * call does nothing.
     */
    private void startChatByNotice(long chatId, boolean isFromEnterRoomBack) {
        if (mChatStatus == 1) {
            mChatStatus = 3;
            // 该情况下聊天开播了，用户直接获取聊天信息，不发起聊天
            mSenderModel.startGetChatInfo(chatId, isFromEnterRoomBack);
        }
    }

    private PermissionJudgePolicy permissionJudgePolicy;

    /**
     * The permission list (camera, audio recording, external storage) is built once and reused;
     * the grant check itself runs on every call.
     */
    private boolean checkPermission() {
        if (permissionJudgePolicy == null) {
            permissionJudgePolicy = new PermissionJudgePolicy();
            permissionJudgePolicy.clearRequestPermissionList();
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.CAMERA);
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.RECORD_AUDIO);
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return permissionJudgePolicy.checkPermissionListGranted(mActivity);
    }

    @Override
    public boolean startChat() {
        // A logged-out user is sent to the login page and no request is made.
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(mActivity);
            return false;
        }

        // Returns false even when the permission request is shown, so the caller must call
        // startChat again once permissions are granted.
        if (!checkPermission()) {
            if (isUseTbPermissionRequest && permissionJudgePolicy != null) {
                permissionJudgePolicy.startRequestPermission(mActivity, true, true);
            }
            return false;
        }

        // Starting is allowed only from idle; a pending, joining or connected chat makes this
        // return false.
        if (mChatStatus != 1) {
            return false;
        }

        // Status 2 is set before the request; onStartChatFailed puts it back to 1 if the request
        // fails.
        mChatStatus = 2;
        // 发起对方查找以及己方的连接
        mSenderModel.sendStartChat();
        return true;
    }

    @Override
    public boolean cancelChat() {
        // Cancelling is possible only while waiting for a match. The status is not changed here:
        // onCancelChatSuccess returns it to 1, while onCancelChatFailed may move it to 3 if a
        // match was already made.
        if (mChatStatus != 2) {
            return false;
        }

        if (mSenderModel != null) {
            mSenderModel.sendCancelChat();
        }

        return true;
    }

    @Override
    public boolean stopChat() {
        // Allowed only while joining or connected. Only the sender sends the finish request, and
        // status changes later in onFinishChatSuccess; a watcher gets true with no request sent.
        if (mChatStatus != 3 && mChatStatus != 4) {
            return false;
        }

        if (mIsSender) {
            if (mSenderModel != null) {
                mSenderModel.sendFinishChat(mSenderModel.getChatId());
            }
        }

        return true;
    }

    @Override
    public void onQuitLiveRoom() {
        // The live data is cleared and the controllers and model are told first, with stopChat
        // last; for a sender in status 3 or 4 this still sends a finish request using the model's
        // chat id.
        mLiveInfoData = null;
        mLiveUserInfoData = null;
        if (mSenderJoinChatController != null) {
            mSenderJoinChatController.onQuitLiveRoom();
        }
        if (mWatcherJoinChatController != null) {
            mWatcherJoinChatController.onQuitLiveRoom();
        }
        if (mSenderModel != null) {
            mSenderModel.onQuitCurrentLive();
        }
        stopChat();
    }

    @Override
    public void onDestroy() {
        // Releases the controllers and model but does not call stopChat, so any running chat is
        // not finished from here.
        mLiveInfoData = null;
        mLiveUserInfoData = null;
        if (mSenderJoinChatController != null) {
            mSenderJoinChatController.onDestroy();
        }
        if (mWatcherJoinChatController != null) {
            mWatcherJoinChatController.onDestroy();
        }
        if (mSenderModel != null) {
            mSenderModel.onDestroy();
        }

        MessageManager.getInstance().unRegisterListener(mBackgroundListener);
    }

    /**
     * Set true when this user joins as sender, recomputed from each chat info response, and
     * cleared when a chat stops or fails.
     */
    private volatile boolean mIsSender = false;

    /**
     * Stops normal playback, stores the chat id and anchor live id so a later re-entry can be
     * matched, then starts RTC recording. It returns whether recording started; the started report
     * and the stop handling on failure both run only when a callback is set.
     */
    private boolean dealSenderJoinChat(AlaLiveInfoData rivalLiveInfo, long chatId, AlaLiveInfoData anchorLiveInfo,
                                       AlaAvtsData avtsAddressInfo, AlaAvtsConfigInfo avtsConfigInfo) {
        mIsSender = true;
        if (mLivePlayer != null) {
            mLivePlayer.stopLivePlayer(false);
        }

        String lastStartIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount("key_live_video_chat_sender_chat_id");
        String lastLiveIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount("key_live_video_chat_sender_live_id");
        AlaSharedPrefHelper.getInstance().putLong(lastStartIdKey, chatId);
        // A missing anchor live info stores 0 as the live id.
        AlaSharedPrefHelper.getInstance().putLong(lastLiveIdKey, anchorLiveInfo != null ? anchorLiveInfo.live_id : 0);

        boolean isSuccess = mSenderJoinChatController.startRtcRecorder(rivalLiveInfo, avtsAddressInfo, avtsConfigInfo);

        if (mCallback != null) {
            if (isSuccess) {
                mCallback.onVideoChatStarted(true, chatId, mSenderJoinChatController.getSenderView(), mSenderJoinChatController.getReceiverView());
            } else {
                dealVideoChatStopped(true);
            }
        }
        return isSuccess;
    }

    private void dealSenderQuitChat() {
        if (mSenderJoinChatController != null) {
            mSenderJoinChatController.stopRtcRecorder();
        }
    }

    /**
     * Acts once per chat: if the watcher controller has already started, or meta or rival info is
     * missing, nothing happens. Otherwise playback switches to include the rival stream, and the
     * current player view is reported as the second view.
     */
    private void dealWatcherJoinChat(LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo) {
        if (mWatcherJoinChatController != null && !mWatcherJoinChatController.isStarted()
                && metaInfo != null && rivalInfo != null) {
            mWatcherJoinChatController.switchToVideoChat(rivalInfo.liveInfo);
            if (mCallback != null) {
                mCallback.onVideoChatStarted(false, metaInfo.getChatId(),
                        mWatcherJoinChatController.getSenderView(), mLivePlayer.getLivePlayer());
            }
        }
    }

    /**
     * A sender never switches the watcher view back, because a sender's screen is restored by
     * dealVideoChatStopped through the live player instead.
     */
    private void dealWatcherQuitChat() {
        if (!mIsSender && mWatcherJoinChatController != null) {
            mWatcherJoinChatController.switchToNormal();
        }
    }

    /**
     * Only the first chat info with server chat status 2 while the local status is not 4 does
     * anything; it sets status 4, so later refreshes are ignored until the chat stops. A watcher
     * switches views and is reported connected. A sender whose RTC is not running goes to the
     * resume path; otherwise the sender is reported connected.
     */
    private void dealGetChatInfo(boolean isSender, LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo, boolean isRefresh) {
        if (mChatStatus != 4) {
            if (metaInfo != null && metaInfo.getChatStatus() == 2) {
                mChatStatus = 4;
                if (!isSender) {
                    // 如果是观众，切换视频连窗口
                    dealWatcherJoinChat(metaInfo, anchorInfo, rivalInfo);
                    if (mCallback != null) {
                        mCallback.onVideoChatConnected(isSender, metaInfo.getChatId(),
                                rivalInfo != null ? rivalInfo.userInfo : null, isRefresh);
                    }
                } else {
                    // 如果是主播进直播间，之前聊在的情况
                    if (mSenderJoinChatController != null && !mSenderJoinChatController.isRtcChatStarted()) {
                        dealSenderReEnterLiveRoomVideoChat(isSender, metaInfo.getChatId(), metaInfo, anchorInfo, rivalInfo);
                    } else if (mCallback != null) {
                        mCallback.onVideoChatConnected(isSender, metaInfo.getChatId(),
                                rivalInfo != null ? rivalInfo.userInfo : null, isRefresh);
                    }
                }
            }
        }
    }

    /**
     * Chat-info polling is always stopped first, even when already idle. The rest runs only once
     * per chat: a remote stop follows the role in mIsSender, while a local stop (own finish
     * succeeded) is always handled as the sender, stopping RTC and resuming live playback with the
     * current live data.
     */
    private void dealVideoChatStopped(boolean isRemoteStop) {
        if (mSenderModel != null) {
            mSenderModel.stopGetChatInfo();
        }
        if (mChatStatus != 1) {
            mChatStatus = 1;
            if (isRemoteStop) {
                if (mIsSender) {
                    dealSenderQuitChat();
                    if (mCallback != null) {
                        mCallback.onVideoChatStopped(true);
                    }
                    if (mLivePlayer != null) {
                        mLivePlayer.startLivePlay(mLiveInfoData);
                    }
                } else {
                    dealWatcherQuitChat();
                    if (mCallback != null) {
                        mCallback.onVideoChatStopped(false);
                    }
                }
            } else {
                dealSenderQuitChat();
                if (mCallback != null) {
                    mCallback.onVideoChatStopped(true);
                }
                if (mLivePlayer != null) {
                    mLivePlayer.startLivePlay(mLiveInfoData);
                }
            }
            // Cleared last because the branches above read it to pick the role.
            mIsSender = false;
        }
    }

    /**
     * Handles every model result; each handler checks mChatStatus first, so late or repeated
     * responses after a state change are ignored or only stop polling.
     */
    private SenderLiveVideoChatModelCallback mModelCallback = new SenderLiveVideoChatModelCallback() {
        @Override
        public void onStartChatSuccess() {
            if (mSenderModel != null) {
                mSenderModel.startCheckConnect();
            }

            if (mCallback != null) {
                mCallback.onStartSuccess();
            }
        }

        @Override
        public void onStartChatFailed(int errorCode, String errorMsg) {
            // Resets to idle and reports failure only once; a second failure while already idle is
            // ignored.
            if (mChatStatus != 1) {
                mChatStatus = 1;
                mIsSender = false;
                if (mCallback != null) {
                    mCallback.onStartFailed(errorCode, errorMsg);
                }
            }
        }

        @Override
        public void onCancelChatSuccess() {
            // Connection checking is stopped even when the status is already idle, so no further
            // match results arrive.
            if (mSenderModel != null) {
                mSenderModel.stopCheckConnect();
            }
            if (mChatStatus != 1) {
                mChatStatus = 1;
                mIsSender = false;
                if (mCallback != null) {
                    mCallback.onCancelSuccess();
                }
            }
        }

        @Override
        public void onCancelChatFailed(AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchData, LiveVideoChatUserInfo userInfo) {
            // With no matched chat, the failure is reported with code -100 and an empty message
            // and the status stays 2.
            if (matchData == null || matchData.chatId == 0) {
                // 没有匹配到聊天，直接通知取消失败
                if (mCallback != null) {
                    mCallback.onCancelFailed(-100, "");
                }
                return;
            }

            // The cancel came after a match was made, so instead of cancelling, the user joins the
            // matched chat with the same steps as a successful match: stop checking, poll chat
            // info, start RTC.
            if (mChatStatus != 3 && mChatStatus != 4) {
                mChatStatus = 3;
                if (mSenderModel != null) {
                    mSenderModel.stopCheckConnect();
                }

                // 该情况下聊天开播了，用户直接获取聊天信息，不取消聊
                if (mSenderModel != null) {
                    mSenderModel.startGetChatInfo(matchData.chatId, false);
                }
                dealSenderJoinChat(liveInfo, matchData.chatId, matchData.liveInfo, matchData.avtsAddressInfo, matchData.avtsConfigInfo);
            }
        }

        @Override
        public void onCancelChatNetFailed(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onCancelFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onGetSenderUserInfo(int status, String errorMsg, AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchData, LiveVideoChatUserInfo userInfo) {
            if (mChatStatus != 2) {
                if (mSenderModel != null) {
                    mSenderModel.stopCheckConnect();
                }
                return;
            }
            if (status == 1) {
                waitChatConnect();
            } else if (status == 2) {
                if (matchData != null && liveInfo != null && matchData.chatId != 0) {
                    mChatStatus = 3;
                    if (mSenderModel != null) {
                        mSenderModel.stopCheckConnect();
                    }
                    if (mSenderModel != null) {
                        mSenderModel.startGetChatInfo(matchData.chatId, false);
                    }
                    dealSenderJoinChat(liveInfo, matchData.chatId, matchData.liveInfo, matchData.avtsAddressInfo, matchData.avtsConfigInfo);
                } else {
                    if (mSenderModel != null) {
                        mSenderModel.stopCheckConnect();
                    }
                    if (mChatStatus != 1) {
                        mChatStatus = 1;
                        mIsSender = false;
                        if (mCallback != null) {
                            mCallback.onWaitChatReadyFailed(-100, errorMsg);
                        }
                    }
                }
            } else {
                if (mSenderModel != null) {
                    mSenderModel.stopCheckConnect();
                }
                if (mChatStatus != 1) {
                    mChatStatus = 1;
                    mIsSender = false;
                    if (mCallback != null) {
                        mCallback.onWaitChatReadyFailed(status, errorMsg);
                    }
                }
            }
        }

        @Override
        public void onGetChatInfoData(boolean isRefresh, LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo) {
            // The user counts as sender only when the chat's sender id equals the current account
            // id and that id is non-zero; for example ids 42 and 42 give true, while a logged-out
            // id of 0 always gives false.
            mIsSender = ((metaInfo != null) && (metaInfo.getSenderUserId() == TbadkCoreApplication.getCurrentAccountId())
                    && (TbadkCoreApplication.getCurrentAccountId() != 0));
            dealGetChatInfo(mIsSender, metaInfo, anchorInfo, rivalInfo, isRefresh);
        }

        @Override
        public void onChatFinished(LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo) {
            // The other side or the server ended the chat, so the role decides how the screen is
            // restored.
            dealVideoChatStopped(true);
        }

        @Override
        public void onFinishChatSuccess() {
            // This user's own finish request succeeded, which is handled as a sender-side stop.
            dealVideoChatStopped(false);
        }

        @Override
        public void onFinishChatFailed(int errorCode, String errorMsg) {
            // A finish failure is reported only while a chat is still active, so a failure
            // arriving after the chat already stopped is ignored.
            if (mChatStatus != 1) {
                if (mCallback != null) {
                    mCallback.onStopChatFailed(errorCode, errorMsg);
                }
            }
        }
    };

    private void waitChatConnect() {

    }

    /**
     * Any message that is not a BackgroundSwitchMessage is ignored.
     */
    private CustomMessageListener mBackgroundListener = new CustomMessageListener(2001011) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            boolean isBackground;

            if (message instanceof BackgroundSwitchMessage) {
                isBackground = ((BackgroundSwitchMessage) message).getData().booleanValue();
            } else {
                return;
            }

            onBackgroundEvent(isBackground);
        }
    };

    /**
     * Only the sender controller reacts to background switches; the watcher side relies on onStart
     * and onStop instead.
     */
    private void onBackgroundEvent(boolean isBackground) {

        // 只通知主播端的连麦控制器前后台切换
        if (mSenderJoinChatController != null) {
            if (isBackground) {
                mSenderJoinChatController.onEnterBackground();
            } else {
                mSenderJoinChatController.onEnterForeground();
            }
        }
    }

    private void dealSenderReEnterLiveRoomVideoChat(boolean isSender, long chatId, LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo) {
        // Resuming needs the flag on, the chat id and anchor live id equal to the stored values,
        // and the rival's match info with both avts config and address. For example, stored chat
        // 500 and live 77 against server chat 500 and live 77 goes on to the dialog, while chat
        // 501 sends a finish for 501 and returns to idle.
        if (!isCanRestartFromCrash || chatId != mLastStartChatId || rivalInfo == null || rivalInfo.liveInfo == null ||
                anchorInfo == null || anchorInfo.liveInfo == null || anchorInfo.liveInfo.live_id != mLastAnchorLiveId
                || rivalInfo.matchInfo == null || rivalInfo.matchInfo.avtsConfigInfo == null || rivalInfo.matchInfo.avtsAddressInfo == null) {
            if (metaInfo != null) {
                restartFromCrashFailed(metaInfo.getChatId());
            }
            return;
        }

        // Prevents a second confirmation dialog while one is already showing.
        if (!isShowRestartConfirmDialog) {
            showReStartFromCrashConfirmDialog(isSender, metaInfo, anchorInfo, rivalInfo);
        }
    }

    /**
     * The dialog is shown by the UI callback, which returns whether it appeared; with no callback
     * set, nothing is shown, no finish is sent and the status stays 4.
     */
    private void showReStartFromCrashConfirmDialog(boolean isSender, LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo) {
        if (mCallback != null) {
            AlaLiveUserInfoData anchorUserInfo = anchorInfo == null ? null : anchorInfo.userInfo;
            VideoChatDialogConfirmListener listener = new VideoChatDialogConfirmListener() {
                @Override
                public void onConfirm() {
                    // Rejoins with the rival's stored match data and reports connected only if RTC
                    // starts; the dialog flag is reset only when the rival, meta and anchor info
                    // are all present.
                    if (rivalInfo != null && metaInfo != null && anchorInfo != null) {
                        if (dealSenderJoinChat(rivalInfo.liveInfo, metaInfo.getChatId(), anchorInfo.liveInfo,
                                rivalInfo.matchInfo.avtsAddressInfo, rivalInfo.matchInfo.avtsConfigInfo) && mCallback != null) {
                            mCallback.onVideoChatConnected(isSender, metaInfo.getChatId(), rivalInfo.userInfo, false);
                        }
                        isShowRestartConfirmDialog = false;
                    }
                }

                @Override
                public void onCancel() {
                    if (metaInfo != null) {
                        restartFromCrashFailed(metaInfo.getChatId());
                    }
                    isShowRestartConfirmDialog = false;
                }
            };
            // If the UI did not show the dialog, the flag stays false and the chat is ended right
            // away, since nobody can confirm resuming.
            isShowRestartConfirmDialog = mCallback.showReStartConfirmDialog(anchorUserInfo, listener);
            if (!isShowRestartConfirmDialog) {
                // 如果没有弹出UI层的Dialog，那么就结束该聊天
                if (metaInfo != null) {
                    restartFromCrashFailed(metaInfo.getChatId());
                }
            }
        }

    }

    /**
     * Sends the finish request for the given chat, stops chat-info polling and returns to idle
     * directly, without calling the UI or clearing mIsSender.
     */
    private void restartFromCrashFailed(long chatId) {
        if (mSenderModel != null) {
            mSenderModel.sendFinishChat(chatId);
        }

        if (mSenderModel != null) {
            mSenderModel.stopGetChatInfo();
        }
        mChatStatus = 1;
    }

    /**
     * Set from the UI's return value when the resume dialog is shown, and cleared by either dialog
     * button.
     */
    private boolean isShowRestartConfirmDialog = false;
}
