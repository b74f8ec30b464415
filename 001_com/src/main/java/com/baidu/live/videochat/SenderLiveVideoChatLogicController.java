/*
 * Drives a live-room video chat ("连麦") for one activity, whether the current account starts it or
 * watches someone else's. Public calls such as startChat and the room lifecycle methods move a
 * single status value and ask SenderLiveVideoChatModel for server work. The model's answers come
 * back through mModelCallback, which moves the status on and hands media work to the sender or
 * watcher join controller. The chat id and anchor live id are stored under account-scoped
 * preference keys when the sender joins, and read back in the constructor. After a crash, those
 * saved values decide whether the sender may rejoin a chat the server still reports as running.
 */
package com.baidu.live.videochat;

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
 * Each public action checks mChatStatus first and returns false when the current status does not
 * allow it. Most status changes after that come from the model callbacks, so the return value only
 * means the request was sent, not that the status changed.
 */
public class SenderLiveVideoChatLogicController implements ILiveVideoChatSenderLogicController {

    private Activity mActivity;
    private SenderJoinLiveVideoChatController mSenderJoinChatController;
    private WatcherJoinLiveVideoChatController mWatcherJoinChatController;
    private SenderLiveVideoChatModel mSenderModel;

    private ILiveVideoChatSenderCallback mCallback;
    /**
     * Generated once per instance and given to the model, so that model's requests belong to this
     * controller.
     */
    private BdUniqueId mBdUniqueId;
    private boolean isCanJoinChatInLiveRoom = true;
    private boolean isCanJoinChatWhenEnterRoom = true;
    private boolean isUseTbPermissionRequest = true;
    private PermissionJudgePolicy permissionJudgePolicy;
    private ISdkLivePlayer mLivePlayer;

    /**
     * Chat id and anchor live id saved by the last dealSenderJoinChat call and loaded in the
     * constructor. Zero means nothing was saved. dealSenderReEnterLiveRoomVideoChat compares
     * incoming chat info against them.
     */
    private long mLastStartChatId = 0;
    private long mLastAnchorLiveId = 0;
    private boolean isCanRestartFromCrash = false;
    /**
     * True while the restart dialog is up. It stops repeated chat-info results from opening a
     * second dialog.
     */
    private boolean isShowRestartConfirmDialog = false;

    // 当前连麦状态：1 无、2 等待、3 拉取连麦信息、4 连麦中
    private volatile int mChatStatus = 1;
    // 当前的连麦是否是自己发起的
    private volatile boolean mIsSender = false;
    /**
     * Kept so dealVideoChatStopped can restart normal playback of the room after the sender's chat
     * ends. It is cleared on quit and destroy.
     */
    private AlaLiveInfoData mLiveInfoData;
    private AlaLiveUserInfoData mLiveUserInfoData;

    public SenderLiveVideoChatLogicController(Activity activity) {
        // A null activity fails right away, because the join controllers, the model and the
        // permission checks all need it.
        if (activity == null) {
            throw new RuntimeException("sender live video chat param invalid context is null");
        }

        mActivity = activity;
        mBdUniqueId = BdUniqueId.gen();

        mSenderJoinChatController = new SenderJoinLiveVideoChatController(activity);
        // Both player callbacks ignore the first frame. They are set only so each join controller
        // has a callback object.
        mSenderJoinChatController.setPlayerCallBack(new IPlayerCallBack() {
            @Override
            public void onFirstFrame(int width) {
                // Do nothing
            }
        });

        mWatcherJoinChatController = new WatcherJoinLiveVideoChatController(activity);
        mWatcherJoinChatController.setPlayerCallBack(new IPlayerCallBack() {
            @Override
            public void onFirstFrame(int width) {
                // Do nothing
            }
        });

        mSenderModel = new SenderLiveVideoChatModel(activity, mBdUniqueId);
        mSenderModel.setVideoChatSenderModelCallBack(mModelCallback);
        // The sender join controller receives the model's AVTS status updates directly, not
        // through this class.
        mSenderModel.setAvtsStatusCallback(mSenderJoinChatController);

        // Registered for the whole life of the instance. onDestroy must run to unregister it, or
        // the listener stays in MessageManager.
        MessageManager.getInstance().registerListener(mBackgroundListener);

        // The keys are scoped to the logged-in account, so a chat id saved under one account is
        // never matched for another.
        String chatIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount("key_live_video_chat_sender_chat_id");
        String anchorLiveIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount(
                "key_live_video_chat_sender_live_id");

        mLastStartChatId = AlaSharedPrefHelper.getInstance().getLong(chatIdKey, 0);
        mLastAnchorLiveId = AlaSharedPrefHelper.getInstance().getLong(anchorLiveIdKey, 0);
    }

    /**
     * Receives every server result from the model and turns it into status changes and mCallback
     * events.
     */
    private SenderLiveVideoChatModelCallback mModelCallback = new SenderLiveVideoChatModelCallback() {
        @Override
        public void onStartChatSuccess() {
            if (mSenderModel != null) {
                // After the start request succeeds, the model starts polling the connection. The
                // results arrive in onGetSenderUserInfo while the status is still 2.
                mSenderModel.startCheckConnect();
            }

            if (mCallback != null) {
                mCallback.onStartSuccess();
            }
        }

        @Override
        public void onStartChatFailed(int errorCode, String errorMsg) {
            // The status is reset only if it is not already 1. A late failure after a cancel or
            // stop therefore reaches the callback at most once per attempt.
            if (mChatStatus != 1) {
                mChatStatus = 1;
                mIsSender = false;

                if (mCallback != null) {
                    mCallback.onStartFailed(errorCode, errorMsg);
                }
            }
        }

        @Override
        public void onFinishChatSuccess() {
            // usePlayer false means this account finished the chat itself, so dealVideoChatStopped
            // takes the sender teardown path no matter what mIsSender holds.
            dealVideoChatStopped(false);
        }

        @Override
        public void onFinishChatFailed(int errorCode, String errorMsg) {
            // The status is left as it is, so the chat stays active and stopChat can be called
            // again.
            if (mChatStatus != 1) {
                if (mCallback != null) {
                    mCallback.onStopChatFailed(errorCode, errorMsg);
                }
            }
        }

        @Override
        public void onCancelChatSuccess() {
            // Polling stops even when the status is already 1, so a cancel that races with another
            // reset does not leave polling running.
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
        public void onCancelChatFailed(AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchInfo,
                                       LiveVideoChatUserInfo senderUserInfo) {
            // A cancel that fails with a non-zero chatId means the match already went through. The
            // sender then joins the chat, the same as the errorCode 2 path of onGetSenderUserInfo.
            if (matchInfo != null && matchInfo.chatId != 0) {
                // Status 3 or 4 means the join is already in progress or done, so a repeated or
                // late failure notice does not start a second recorder.
                if (mChatStatus != 3 && mChatStatus != 4) {
                    mChatStatus = 3;
                    if (mSenderModel != null) {
                        mSenderModel.stopCheckConnect();
                    }
                    if (mSenderModel != null) {
                        mSenderModel.startGetChatInfo(matchInfo.chatId, false);
                    }
                    dealSenderJoinChat(liveInfo, matchInfo.chatId, matchInfo.liveInfo,
                            matchInfo.avtsAddressInfo, matchInfo.avtsConfigInfo);
                }
            } else {
                if (mCallback != null) {
                    // A failure with no chat id is reported as -100 with an empty message.
                    mCallback.onCancelFailed(-100, "");
                }
            }
        }

        @Override
        public void onCancelChatNetFailed(int errorCode, String errorMsg) {
            // Network failures are passed on whatever the status is, and no state changes.
            if (mCallback != null) {
                mCallback.onCancelFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onChatFinished(LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData leftInfo,
                                   LiveVideoChatWrapData rightInfo) {
            // The server reported the chat over, so usePlayer is true and the teardown follows
            // mIsSender (sender or watcher).
            dealVideoChatStopped(true);
        }

        @Override
        public void onGetChatInfoData(boolean isReconnect, LiveVideoChatMetaInfo metaInfo,
                                      LiveVideoChatWrapData leftInfo, LiveVideoChatWrapData rightInfo) {
            // Sender only when the chat's sender id equals the current account and that account id
            // is not 0. Example: sender 42, account 42 gives true. Account 0 always gives false,
            // even if the sender id is also 0.
            mIsSender = metaInfo != null
                    && (metaInfo.getSenderUserId() == TbadkCoreApplication.getCurrentAccountId())
                    && (TbadkCoreApplication.getCurrentAccountId() != 0);

            dealGetChatInfo(mIsSender, metaInfo, leftInfo, rightInfo, isReconnect);
        }

        @Override
        public void onGetSenderUserInfo(int errorCode, String errorMsg, AlaLiveInfoData liveInfo,
                                        LiveVideoChatMatchData matchInfo, LiveVideoChatUserInfo senderUserInfo) {
            // Poll results count only while waiting (status 2). A result that arrives after
            // cancel, stop or a join just stops the polling.
            if (mChatStatus != 2) {
                if (mSenderModel != null) {
                    mSenderModel.stopCheckConnect();
                }
                return;
            }

            // errorCode 1 means still waiting and keeps polling. errorCode 2 means matched. Any
            // other code is a failure passed on as it is.
            if (errorCode == 1) {
                waitChatConnect();
            } else if (errorCode == 2) {
                if (matchInfo != null && liveInfo != null && matchInfo.chatId != 0) {
                    // Status 3 is set before the join starts, so a later onCancelChatFailed or
                    // notice for the same chat finds status 3 and does nothing.
                    mChatStatus = 3;
                    if (mSenderModel != null) {
                        mSenderModel.stopCheckConnect();
                    }
                    if (mSenderModel != null) {
                        // usePlayer is false because the sender streams through the RTC recorder,
                        // not the live player.
                        mSenderModel.startGetChatInfo(matchInfo.chatId, false);
                    }
                    dealSenderJoinChat(liveInfo, matchInfo.chatId, matchInfo.liveInfo,
                            matchInfo.avtsAddressInfo, matchInfo.avtsConfigInfo);
                } else {
                    if (mSenderModel != null) {
                        mSenderModel.stopCheckConnect();
                    }
                    // A match with no live info or a zero chatId is treated as failed, and -100 is
                    // reported with the server's message.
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
                        mCallback.onWaitChatReadyFailed(errorCode, errorMsg);
                    }
                }
            }
        }
    };

    /**
     * Only BackgroundSwitchMessage payloads on this message id are handled. Their boolean data
     * says whether the app went to the background.
     */
    private CustomMessageListener mBackgroundListener = new CustomMessageListener(2001011) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            if (message instanceof BackgroundSwitchMessage) {
                boolean isBackground = ((BackgroundSwitchMessage) message).getData().booleanValue();
                onBackgroundEvent(isBackground);
            }
        }
    };

    /**
     * Polling goes on by itself, so errorCode 1 needs no action here.
     */
    private void waitChatConnect() {
        // 等待连接时无需处理
    }

    @Override
    public boolean startChat() {
        // Not logged in opens the login page and returns false without changing the status.
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(mActivity);
            return false;
        }
        // Without camera, audio and storage permissions this returns false even when a request is
        // shown. The caller has to call startChat again after the user grants them.
        if (checkPermission() == false) {
            if (isUseTbPermissionRequest == true) {
                if (permissionJudgePolicy != null) {
                    permissionJudgePolicy.startRequestPermission(mActivity, true, true);
                }
            }
            return false;
        }
        // Only allowed from status 1. While waiting, fetching or in a chat, a repeat call returns
        // false and sends nothing.
        if (mChatStatus != 1) {
            return false;
        }
        // Status 2 is set before the request is sent, so the failure and poll callbacks find the
        // waiting state they check for.
        mChatStatus = 2;

        mSenderModel.sendStartChat();

        return true;
    }

    @Override
    public boolean cancelChat() {
        // Cancel works only while waiting. The status stays 2 until onCancelChatSuccess resets it,
        // or onCancelChatFailed moves it on to a join.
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
        // Allowed while fetching chat info (3) or in a chat (4). A watcher gets true but sends no
        // request, and the teardown waits for onChatFinished.
        if (mChatStatus != 3 && mChatStatus != 4) {
            return false;
        }

        if (mIsSender && mSenderModel != null) {
            mSenderModel.sendFinishChat(mSenderModel.getChatId());
        }

        return true;
    }

    /**
     * 公聊有消息的时候，此接口更新连麦信息
     */
    @Override
    public void updateIMVideoChatInfo(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        // Only message type 13 is read. Its content is either already a JSONObject or a JSON
        // string to parse. A parse failure is logged and the message is ignored.
        if (chatMessage.getMsgType() == 13) {
            JSONObject jsonObj = null;
            try {
                if (chatMessage.getObjContent() instanceof JSONObject) {
                    jsonObj = (JSONObject) chatMessage.getObjContent();
                } else {
                    jsonObj = new JSONObject(chatMessage.getContent());
                }
            } catch (JSONException e) {
                BdLog.e(e.getMessage());
            }
            if (jsonObj == null) {
                return;
            }

            // A "chat_run" notice with a non-zero chat_id starts fetching chat info without the
            // live player. startChatByNotice ignores it unless the status is 1.
            if ("chat_run".equals(jsonObj.optString("content_type"))) {
                long chatId = jsonObj.optLong("chat_id");
                if (chatId != 0) {
                    startChatByNotice(chatId, false);
                }
            }
        }
    }

    // 生命周期开始
    @Override
    public void onStart() {
        if (mWatcherJoinChatController != null) {
            mWatcherJoinChatController.onStart();
        }
    }

    // 生命周期停止
    @Override
    public void onStop() {
        if (mWatcherJoinChatController != null) {
            mWatcherJoinChatController.onStop();
        }
    }

    // 销毁、释放资源
    @Override
    public void onDestroy() {
        // The room data is dropped first, so nothing left can restart playback with an old room.
        // Each join controller and the model is then destroyed, and the listener is removed last.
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

    // 进入直播间
    @Override
    public void enterLiveRoom(AlaLiveShowData liveData) {
        if (liveData == null) {
            return;
        }
        mLiveInfoData = liveData.mLiveInfo;
        mLiveUserInfoData = liveData.mUserInfo;

        // Entering a room always resets the status to 1, whatever was left from a previous room.
        // The chat id from the room data can then be followed.
        mChatStatus = 1;

        if (mSenderModel != null) {
            mSenderModel.setupLiveInfo(liveData);
        }

        if (mLiveInfoData != null) {
            long chatId = mLiveInfoData.chatId;
            // A chat already running when the room opens is fetched with usePlayer true. This path
            // is gated by isCanJoinChatWhenEnterRoom, while updateLiveInfo uses
            // isCanJoinChatInLiveRoom.
            if (isCanJoinChatWhenEnterRoom && chatId != 0) {
                startChatByNotice(chatId, true);
            }
        }
    }

    // 更新直播间
    @Override
    public void updateLiveInfo(AlaLiveShowData liveData) {
        if (liveData == null) {
            return;
        }
        // Unlike enterLiveRoom, the status is not reset, so a chat already being fetched or joined
        // is not restarted by a room refresh.
        mLiveInfoData = liveData.mLiveInfo;
        mLiveUserInfoData = liveData.mUserInfo;
        if (mLiveInfoData != null) {
            long chatId = mLiveInfoData.chatId;
            if (isCanJoinChatInLiveRoom && chatId != 0) {
                startChatByNotice(chatId, false);
            }
        }
    }

    // 退出直播间
    @Override
    public void onQuitLiveRoom() {
        mLiveInfoData = null;
        mLiveUserInfoData = null;
        // The controllers and the model quit first, then stopChat sends a finish request only if
        // this account is the sender in status 3 or 4.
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

    /**
     * 设置是否可以在直播间发起连麦，默认可连麦
     */
    @Override
    public void setIsCanJoinVideoChatInLiveRoom(boolean isCanJoin) {
        isCanJoinChatInLiveRoom = isCanJoin;
    }

    /**
     * 设置是否可以在直播间进入时发起连麦，默认可连麦
     */
    @Override
    public void setIsCanJoinVideoChatWhenEnterRoom(boolean isCanJoin) {
        isCanJoinChatWhenEnterRoom = isCanJoin;
    }

    /**
     * 设置是否可以在直播崩溃后恢复直播，默认不可恢复
     */
    @Override
    public void setIsCanSenderRestartFromCrash(boolean isCanRestart) {
        isCanRestartFromCrash = isCanRestart;
    }

    /**
     * 设置是否使用贴吧封装的权限申请驳回提示，默认true使用
     */
    @Override
    public void setIsUseTbPermissionRequest(boolean isUse) {
        isUseTbPermissionRequest = isUse;
    }

    // 设置播放类
    @Override
    public void setLivePlayer(ISdkLivePlayer livePlayer) {
        mLivePlayer = livePlayer;
    }

    // 设置回调
    @Override
    public void setLiveVideoChatCallback(ILiveVideoChatSenderCallback callback) {
        mCallback = callback;
    }

    // 收到连麦通知后开始拉取连麦信息
    private void startChatByNotice(long chatId, boolean usePlayer) {
        // The move from 1 to 3 makes this run once per chat. Repeated notices, IM messages or room
        // updates for the same chat find status 3 and are ignored.
        if (mChatStatus == 1) {
            mChatStatus = 3;
            mSenderModel.startGetChatInfo(chatId, usePlayer);
        }
    }

    // 获取到连麦信息、或者IM连麦信息：自己或者他人连麦
    private void dealGetChatInfo(boolean isSender, LiveVideoChatMetaInfo metaInfo,
                                 LiveVideoChatWrapData senderInfo, LiveVideoChatWrapData receiverInfo,
                                 boolean isReconnect) {
        // Only the first chat info showing chat status 2 moves the status to 4. Later polling
        // results return early because the status is already 4.
        if (mChatStatus != 4 && metaInfo != null) {
            if (metaInfo.getChatStatus() == 2) {
                mChatStatus = 4;
                // A watcher switches its view to the chat before the callback. With no callback
                // set, it stops there.
                if (!isSender) {
                    dealWatcherJoinChat(metaInfo, senderInfo, receiverInfo);
                    if (mCallback == null) {
                        return;
                    }
                } else {
                    // Chat info says this account is the sender, but no RTC session runs in this
                    // process. The chat goes to the restart check, which reports success only if
                    // the dialog is confirmed.
                    if (mSenderJoinChatController != null &&
                            !mSenderJoinChatController.isRtcChatStarted()) {
                        // 这里意味着主播Crash或者切换后台、重新进入直播间
                        dealSenderReEnterLiveRoomVideoChat(isSender, metaInfo.getChatId(),
                                metaInfo, senderInfo, receiverInfo);
                        return;
                    }
                    if (mCallback == null) {
                        return;
                    }
                }

                // Reports the receiver's user info. It is null if no receiver data came back.
                mCallback.onVideoChatConnected(isSender, metaInfo.getChatId(),
                        receiverInfo != null ? receiverInfo.userInfo : null, isReconnect);
            }
        }
    }

    // 发起方加入连麦
    private boolean dealSenderJoinChat(AlaLiveInfoData liveData, long chatId, AlaLiveInfoData liveInfo,
                                       AlaAvtsData addressInfo, AlaAvtsConfigInfo configInfo) {
        // Set before the recorder starts, so a failed start below tears down through the sender
        // path of dealVideoChatStopped.
        mIsSender = true;

        if (mLivePlayer != null) {
            // Normal playback is stopped so the RTC recorder can replace it.
            mLivePlayer.stopLivePlayer(false);
        }

        String chatIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount("key_live_video_chat_sender_chat_id");
        String anchorIdKey = AlaSharedPrefHelper.getSharedPrefKeyWithAccount("key_live_video_chat_sender_live_id");

        // These values are saved before the recorder starts. After a crash they are compared with
        // the server's chat info to allow a restart.
        AlaSharedPrefHelper.getInstance().putLong(chatIdKey, chatId);
        // The saved anchor live id comes from the liveInfo argument and falls back to 0 when that
        // is null.
        AlaSharedPrefHelper.getInstance().putLong(anchorIdKey, liveInfo != null ? liveInfo.live_id : 0);

        boolean startSuccess = mSenderJoinChatController.startRtcRecorder(liveData, addressInfo,
                configInfo);
        if (mCallback != null) {
            if (startSuccess) {
                mCallback.onVideoChatStarted(true, chatId, mSenderJoinChatController.getSenderView(),
                        mSenderJoinChatController.getReceiverView());
            } else {
                // A failed recorder start is handled as a stopped chat: the status goes back to 1,
                // the recorder stops, and normal playback resumes.
                dealVideoChatStopped(true);
            }
        }
        return startSuccess;
    }

    // 发起方停止连麦
    private void dealSenderQuitChat() {
        if (mSenderJoinChatController != null) {
            mSenderJoinChatController.stopRtcRecorder();
        }
    }

    // 连麦停止
    private void dealVideoChatStopped(boolean usePlayer) {
        // Chat-info polling always stops, even if the status is already 1, so a late call leaves
        // no fetch running.
        if (mSenderModel != null) {
            mSenderModel.stopGetChatInfo();
        }

        // Only the first stop for a chat does the teardown and callbacks. Later calls find status
        // 1 and skip them.
        if (mChatStatus != 1) {
            mChatStatus = 1;
            // usePlayer true lets mIsSender choose between the watcher and sender teardown. false
            // always takes the sender path, and the live player plays mLiveInfoData again.
            if (usePlayer) {
                if (!mIsSender) {
                    dealWatcherQuitChat();
                    if (mCallback != null) {
                        mCallback.onVideoChatStopped(false);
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
            } else {
                dealSenderQuitChat();
                if (mCallback != null) {
                    mCallback.onVideoChatStopped(true);
                }
                if (mLivePlayer != null) {
                    mLivePlayer.startLivePlay(mLiveInfoData);
                }
            }
            // Cleared after the teardown, because the branches above read it.
            mIsSender = false;
        }
    }

    // 观众加入连麦
    private void dealWatcherJoinChat(LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData leftInfo,
                                     LiveVideoChatWrapData rightInfo) {
        // The switch happens only once per chat (isStarted guard). It needs both the chat meta
        // info and the right-side data whose liveInfo it plays.
        if (mWatcherJoinChatController != null && !mWatcherJoinChatController.isStarted()
                && metaInfo != null && rightInfo != null) {
            mWatcherJoinChatController.switchToVideoChat(rightInfo.liveInfo);
            if (mCallback != null) {
                // The watcher's callback receives the sender view and the live player's own view
                // as the two chat views.
                mCallback.onVideoChatStarted(false, metaInfo.getChatId(),
                        mWatcherJoinChatController.getSenderView(),
                        mLivePlayer.getLivePlayer());
            }
        }
    }

    // 观众退出连麦
    private void dealWatcherQuitChat() {
        // mIsSender is checked again so the watcher controller is never switched back for a
        // sender's chat.
        if (!mIsSender && mWatcherJoinChatController != null) {
            mWatcherJoinChatController.switchToNormal();
        }
    }

    // 进入后台或回到前台
    private void onBackgroundEvent(boolean isBackground) {
        // Only the sender's RTC controller is told about background changes.
        if (mSenderJoinChatController != null) {
            if (isBackground) {
                mSenderJoinChatController.onEnterBackground();
            } else {
                mSenderJoinChatController.onEnterForeground();
            }
        }
    }

    // 主播重新进入直播间：要求崩溃前直播间、chatId相等
    private void dealSenderReEnterLiveRoomVideoChat(boolean isSender, long chatId, LiveVideoChatMetaInfo metaInfo,
                                                    LiveVideoChatWrapData senderInfo,
                                                    LiveVideoChatWrapData receiverInfo) {
        // A restart needs: the option turned on, the same chat id and anchor live id as saved, and
        // the receiver's AVTS address and config. Example: saved chat 100 and live 7, with server
        // chat 100 and sender live 7, shows the dialog. Chat 101 ends it.
        if (isCanRestartFromCrash && chatId == mLastStartChatId && receiverInfo != null
                && receiverInfo.liveInfo != null && senderInfo != null && senderInfo.liveInfo != null
                && senderInfo.liveInfo.live_id == mLastAnchorLiveId && receiverInfo.matchInfo != null
                && receiverInfo.matchInfo.avtsConfigInfo != null
                && receiverInfo.matchInfo.avtsAddressInfo != null) {
            // If the dialog is already up, repeated results do nothing.
            if (!isShowRestartConfirmDialog) {
                showReStartFromCrashConfirmDialog(isSender, metaInfo, senderInfo, receiverInfo);
            }
        } else {
            if (metaInfo != null) {
                restartFromCrashFailed(metaInfo.getChatId());
            }
        }
    }

    /**
     * The server is asked to finish the chat and polling stops. The status goes back to 1 without
     * callbacks, undoing the status 4 that dealGetChatInfo set.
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

    private void showReStartFromCrashConfirmDialog(final boolean isSender, final LiveVideoChatMetaInfo metaInfo,
                                                   final LiveVideoChatWrapData senderInfo,
                                                   final LiveVideoChatWrapData receiverInfo) {
        // With no callback, no dialog can be shown. The chat then stays in status 4 with no RTC
        // session.
        if (mCallback != null) {
            AlaLiveUserInfoData userInfo = null;
            if (senderInfo != null) {
                userInfo = senderInfo.userInfo;
            }

            VideoChatDialogConfirmListener confirmListener =
                    new VideoChatDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // 恢复连麦
                            if (receiverInfo == null || metaInfo == null || senderInfo == null) {
                                return;
                            }
                            // The receiver's live info drives the recorder, and the sender's live
                            // info is the one saved for later restart checks. The AVTS data was
                            // checked for null before the dialog opened.
                            boolean startSuccess = dealSenderJoinChat(receiverInfo.liveInfo, metaInfo.getChatId(),
                                    senderInfo.liveInfo, receiverInfo.matchInfo.avtsAddressInfo,
                                    receiverInfo.matchInfo.avtsConfigInfo);
                            if (startSuccess) {
                                if (mCallback != null) {
                                    mCallback.onVideoChatConnected(isSender, metaInfo.getChatId(),
                                            receiverInfo.userInfo, false);
                                }
                            }
                            // Cleared in both the confirm and cancel paths, so a later crash check
                            // can show the dialog again.
                            isShowRestartConfirmDialog = false;
                        }

                        @Override
                        public void onCancel() {
                            // 不恢复连麦
                            if (metaInfo != null) {
                                restartFromCrashFailed(metaInfo.getChatId());
                            }
                            isShowRestartConfirmDialog = false;
                        }
                    };
            // The callback's return value says whether a dialog was shown. false is treated like a
            // cancel, and the chat is finished right away.
            isShowRestartConfirmDialog = mCallback.showReStartConfirmDialog(userInfo, confirmListener);
            if (!isShowRestartConfirmDialog && metaInfo != null) {
                restartFromCrashFailed(metaInfo.getChatId());
            }
        }
    }

    private boolean checkPermission() {
        // The policy and its three-permission list are built only once. Later calls just check
        // whether all three are granted.
        if (permissionJudgePolicy == null) {
            permissionJudgePolicy = new PermissionJudgePolicy();
            permissionJudgePolicy.clearRequestPermissionList();
            permissionJudgePolicy.appendRequestPermission(mActivity, "android.permission.CAMERA");
            permissionJudgePolicy.appendRequestPermission(mActivity, "android.permission.RECORD_AUDIO");
            permissionJudgePolicy.appendRequestPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        return permissionJudgePolicy.checkPermissionListGranted(mActivity);
    }

}
