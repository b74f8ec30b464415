/*
 * A chat screen built on the IM plugin's base chat activity, opened through the im/chat scheme
 * route. onCreate registers a follow-event handler and an EventBus subscriber, which onDestroy
 * removes again. It also requests storage permissions, can size the window as a bottom panel, and
 * loads older messages. The overridden hooks answer the base class: they fetch the follow state
 * and the user's head image, look up remarks, and open settings, invite and web pages through
 * SchemeBuilder. They also pick a video to send, with its result returned through onActivityResult
 * under request code 1.
 */
package com.baidu.minivideo.im.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.NetworkUtils;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.follow.FollowEventHandler;
import com.baidu.minivideo.app.feature.news.loader.DataLoader;
import com.baidu.minivideo.app.feature.news.model.ChatMessageModel;
import com.baidu.minivideo.im.MessageSettingsChat;
import com.baidu.minivideo.im.entity.RemarkManager;
import com.baidu.minivideo.im.entity.ResultCallback;
import com.baidu.minivideo.im.event.ImFinishEvent;
import com.baidu.minivideo.im.util.ChatLauncher;
import com.baidu.minivideo.im.util.UiThreadHelper;
import com.baidu.minivideo.im.util.UserInfoFetcher;
import com.baidu.minivideo.stat.StatHelper;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.ScreenHelper2;
import com.baidu.model.group.GroupApi;
import com.baidu.model.group.GroupApiCallback;
import com.baidu.model.group.GroupApiConfig;
import com.baidu.sumeru.implugin.ImPluginStat;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.entity.ImBaseEntity;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.activity.RemarkListener;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.sumeru.implugin.util.EncryptUtils;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

@SchemeRoute(host = "im", path = "/chat")
public class SplashChatAcitity extends ActivityChat {

    public static String CLASS_NAME = "com.baidu.minivideo.im.activity.SplashChatAcitity";
    /**
     * Read only by openChatSettings, where it is passed on as an extra when there is no
     * public-account info.
     */
    private String userInfo;
    private String mAuthorType;
    /**
     * Encoded id of the follow target, set by initializeUserInfo; it filters incoming follow
     * events and is the id carried by the event followLinkage posts.
     */
    private String authorId;
    // Keeps the follow button in sync with follow events for the current author
    private FollowEventHandler followListener = new FollowEventHandler() {
        @Override
        public void onFollowEvent(FollowEvent event) {
            // Events for any other id are ignored, so follow changes for other users leave this
            // chat's button alone.
            if (event == null || !TextUtils.equals(event.mId, authorId)) {
                return;
            }
            isFollowed = event.followed;
            // The follow button is visible only while the author is not followed.
            showFollowButton(!event.followed);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatSource(StatHelper.getStatSource());
        registerListener();
        // Subscribing here lets onReceive close the screen on an ImFinishEvent; onDestroy undoes
        // this registration.
        EventBus.getDefault().register(SplashChatAcitity.this);
        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                != PermissionChecker.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") != PermissionChecker.PERMISSION_GRANTED) {
            // Request code 1000 is not checked in onRequestPermissionsResult; a toast is shown for
            // any denied result.
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
        }
        // Window sizing comes before the message load; the load uses base-class chat fields read
        // after super.onCreate has run.
        init(getIntent());
        loadMessages();
    }

    /** The chat's past messages, oldest first, go before those sent since the chat opened. */
    private void loadMessages() {
        ChatMessageModel model = new ChatMessageModel(this, mConversation.getChatSession());
        model.setListener(new DataLoader.LoadListener<ChatMsg>() {
            @Override
            public void onLoaded(List<ChatMsg> items, boolean hasMore, Object extra) {
                // Loaded items are inserted at index 0, ahead of messages already in the panel,
                // starting from the list's second element.
                mChatPanel.mMessages.addAll(0, items.subList(1, items.size()));
                mChatPanel.mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadError(String message) {
                // None could be fetched: the chat shows those sent since it opened.
            }
        });
        // refresh starts the load; results arrive through the listener set above.
        model.refresh();
    }


    private void init(Intent intent) {
        // "mt_in_dp" is a height in dp; 0 or a missing extra keeps the default full-screen window.
        int height = intent.getIntExtra("mt_in_dp", 0);
        if (height > 0) {
            // Width -1 fills the screen; height is screen height minus the dp value in pixels,
            // e.g. if dip2pix gives 300 px on a 2000 px screen, the window is 1700 px tall and is
            // pinned to the bottom.
            this.getWindow().setLayout(-1, ScreenHelper2.getInstance().getScreenHeight() - UnitUtils.dip2pix(this, height));
            this.getWindow().setGravity(Gravity.BOTTOM);
            // Touching the uncovered area above the panel finishes the activity.
            this.setFinishOnTouchOutside(true);
        }
    }

    @Override
    public void onResume() {
        // A chat that is neither group nor private keeps whatever mPageTab already held.
        if(isGroupChat()) {
            mPageTab = "fsq_chat";
        } else if (isPrivateChat()) {
            mPageTab = "chat";
        }
        super.onResume();
        // Page logging is set up after super.onResume, using the tab chosen above.
        ImPluginStat.getInstance().initLog(mPageTab, mPageTag, mPagePreTab, mPagePreTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListener();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initializeUserInfo(long peerid) {
        try {
            // In a group chat the follow target is the current account, not the peer; both ids get
            // encoded with the "baiduuid_" key through EncryptUtils.
            authorId = EncryptUtils.encrypt(isGroupChat() ? AccountManager.getUid() : String.valueOf(peerid), "baiduuid_");
            // If encoding throws, the catch swallows it and authorId keeps its previous value,
            // which is then used by the fetch below.
            JSONObject author = new JSONObject();
            author.put("authorId", authorId);
            URLEncoder.encode(author.toString(), "utf-8");
        } catch (Exception e) {
        }

        // Fetches the target's profile; a null result leaves the follow button and menu unchanged.
        UserInfoFetcher.fetchUserInfo(authorId, new UserInfoFetcher.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfoFetcher.UserInfo userInfo) {
                if (userInfo != null) {
                    isFollowed = userInfo.isFollowed();
                    showFollowButton(!isFollowed);
                    updateFollowMenu();
                }
            }
        });

        //获取userinfo时，传空字符串
        UserInfoFetcher.fetchUserInfo("", new UserInfoFetcher.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfoFetcher.UserInfo userInfo) {
                if (userInfo != null) {
                    ChatInfo.mMyHead = userInfo.getBigHeadImg();
                    mChatPanel.mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void registerListener() {
        // The null checks let register and unregister tolerate a missing handler.
        if (followListener != null) {
            followListener.register();
        }
    }

    private void unregisterListener() {
        if (followListener != null) {
            followListener.unregister();
        }
    }

    @Override
    protected void openChatSettings(PaInfo paInfo) {
        Intent intent = new Intent(this, MessageSettingsChat.class);
        // A null paInfo sends the chat's user extras and follow state; otherwise only the
        // public-account info is passed.
        if (paInfo == null) {
            intent.putExtra("userInfo", userInfo);
            intent.putExtra("authorType", mAuthorType);
            intent.putExtra("isFllowed", isFollowed);
        } else {
            intent.putExtra("paInfo", paInfo);
        }
        startActivity(intent);
    }

    @Override
    public void requestRemark(final String uk, final RemarkListener azF) {
        // An empty uk gives no callback at all.
        if (TextUtils.isEmpty(uk)) {
            return;
        }
        final String uid = EncryptUtils.encrypt(uk, "baiduuid_");
        String remark = RemarkManager.getInstance().getRemarkByUk(uid);
        // A cached non-empty remark is delivered at once, and a fetch still follows, so the
        // listener can be called twice: first with the cached value, then with the refreshed one.
        if (!TextUtils.isEmpty(remark)) {
            azF.onRemarkResult(remark);
        }
        // Remarks are cached under the encoded id, so both lookups and the fetch use uid rather
        // than the raw uk.
        RemarkManager.getInstance().fetchRemark(Application.getInstance(), uid, 3, new ResultCallback() {
            @Override
            public void success() {
                UiThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (azF != null) {
                            azF.onRemarkResult(RemarkManager.getInstance().getRemarkByUk(uid));
                        }
                    }
                });

            }

            @Override
            public void fail() {
                UiThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (azF != null) {
                            // On failure the listener receives the encoded id itself in place of a
                            // remark.
                            azF.onRemarkResult(uid);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void openGroupSettings() {
        // With no network a timeout toast is shown; missing group params then return silently.
        if (!NetworkUtils.isNetworkAvailable(Application.getInstance())) {
            ToastUtil.showToastMessage(com.baidu.minivideo.R.string.updating_timeout);
            return;
        }
        if (mGroupParams == null || mGroupParams.mInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", mGroupParams);
        bundle.putString("groupicon", mGroupParams.mInfo.getHeadUrl());
        new SchemeBuilder("bdyinbo://im/chatGroup/setting").addExtras(bundle).open(this);
    }

    @Override
    protected void selectVideo(String cmd, long peerId, int chatType) {
        Intent intent = new Intent(this, SelectVideoActivity.class);
        // Only "my_video" and "my_like" change the stat video source; other commands keep the last
        // one set.
        if (TextUtils.equals(cmd, "my_video")) {
            StatHelper.setVideoSource("my_video");
        } else if (TextUtils.equals(cmd, "my_like")) {
            StatHelper.setVideoSource("my_like_video");
        }
        intent.putExtra("id", peerId);
        intent.putExtra("chatType", chatType);
        // Request code 1 is the one onActivityResult checks before reading the chosen video.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            ImBaseEntity entity = (ImBaseEntity) data.getSerializableExtra("params");

            // cmd, h5Cmd and poster are required; if any is empty, or the entity is missing, the
            // send is aborted with a failure toast.
            if (entity == null ||
                    entity.mVideoEntity == null ||
                    TextUtils.isEmpty(entity.mVideoEntity.cmd) ||
                    TextUtils.isEmpty(entity.mVideoEntity.h5Cmd) ||
                    TextUtils.isEmpty(entity.mVideoEntity.poster)) {
                showToast("消息发送失败，请稍后重试");
                return;
            }
            // Empty title or description are filled with a fixed default text so the video message
            // always carries both.
            if (TextUtils.isEmpty(entity.mVideoEntity.title)) {
                entity.mVideoEntity.title = "音啵";
            }
            if (TextUtils.isEmpty(entity.mVideoEntity.describe)) {
                entity.mVideoEntity.describe = "音啵";
            }
            sendVideoMessage(entity);
        }
    }

    @Override
    protected void followLinkage() {
        // Posts followed=true for the current author, so handlers matching authorId hide their
        // follow buttons.
        followListener.postEvent(new FollowEventHandler.FollowEvent(authorId, true));
    }

    @Override
    protected void msgClickCall(int type, String htmlUrl, String id) {
        // The result can be an empty string if building the JSON or encoding fails.
        String url = buildWebviewUrl(type, htmlUrl, id);
        new SchemeBuilder(url).open(this);
    }

    @Override
    public void onVideoShareClick(String videoScheme) {
        new SchemeBuilder(videoScheme).open(this);
    }

    @Override
    public void onPrivateMessageClick(final String groupId) {
        // The click is logged before the join is attempted, so it is recorded whether or not the
        // join succeeds.
        JSONObject object = ImPluginStat.createLogData("click", "fsq_invite_msg",
                mPageTab, mPageTag, mPagePreTab, mPagePreTag);
        ImPluginStat.sendLog(object,false);

        try {
            GroupApi.getInstance().joinGroup(this, groupId, GroupApiConfig.SourceFrom.msg.name(), new GroupApiCallback<String>() {
                @Override
                public void onResult(String s) {
                    try {
                        // Opens the joined group's chat; a groupId that does not parse as a long
                        // is swallowed and nothing opens.
                        ChatLauncher.startChat(SplashChatAcitity.this, 1, 2, "", Long.valueOf(groupId).longValue());
                    } catch (Exception e) {
                        //转化失败
                    }
                }

                @Override
                public void onFailed(int i, final String s) {
                    // The failure message is shown through the UI thread helper, since the
                    // callback's thread is not assumed.
                    UiThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SplashChatAcitity.this.showToast(s);
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void fetchRemark(final String uk) {
        LogUtils.error("ImSdkManager", "fetchRemark----");
        // Unlike requestRemark, the raw uk is used as the key here, and the result goes to
        // setRemark instead of a listener.
        RemarkManager.getInstance().fetchRemark(this, uk, 3, new ResultCallback() {
            @Override
            public void success() {
                final String remark = RemarkManager.getInstance().getRemarkByUk(uk);
                UiThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SplashChatAcitity.this.setRemark(remark);
                    }
                });
            }

            @Override
            public void fail() {
                UiThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the cached remark map is used if it holds uk; otherwise the
                        // remark is cleared with an empty string.
                        if (RemarkManager.getInstance().getKeys().contains(uk)) {
                            SplashChatAcitity.this.setRemark(RemarkManager.getInstance().getRemarks().get(uk));
                        } else {
                            SplashChatAcitity.this.setRemark("");
                        }
                    }
                });
            }
        });

    }

    /**
     * id becomes "url_key" and htmlUrl becomes "title"; sharing is off and the share list is
     * empty, and the JSON is URL-encoded into the params query value.
     */
    private String buildWebviewUrl(int type, String htmlUrl, String id) {
        String url = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("url_key", id);
            obj.put("title", htmlUrl);
            obj.put("isShowShare", 0);
            obj.put("shareInfo", new JSONArray());
            url = "bdminivideo://webview?source=&params="
                    + URLEncoder.encode(obj.toString(), "utf-8");
        } catch (Exception e) {
        }
        return url;
    }

    @Override
    public void onTextClick(String clickTag) {
        super.onTextClick(clickTag);
        // 65535 matches no case below, so any tag not recognised falls to the default branch.
        char c = 65535;
        // Each hash case still compares the full string, because different strings can share a
        // hash code.
        switch (clickTag.hashCode()) {
            case -1503905936:
                if (clickTag.equals("invite_link")) {
                    c = 0;
                }
                break;
            case -166619280:
                if (clickTag.equals("greet_link")) {
                    c = 1;
                }
                break;
            case -8569514:
                if (clickTag.equals("welcom_link")) {
                    c = 2;
                }
                break;
        }
        switch (c) {
            case 0:
                // The invite page needs the group params and head url; without them the click does
                // nothing.
                if (mGroupParams == null || mGroupParams.mInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("params", mGroupParams);
                bundle.putString("groupicon", mGroupParams.mInfo.getHeadUrl());
                new SchemeBuilder("bdyinbo://im/chatGroup/invite").addExtras(bundle).open(this);
                break;
            // Greeting and welcome tags are recognised but do nothing beyond the base handling
            // done by super.onTextClick.
            case 1:
            case 2:
                break;
            default:
                LogUtils.info("ImSdkManager", "click no matach!");
        }
    }

    /**
     * Runs on the main thread; any non-null finish event closes this chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ImFinishEvent event){
        if (event != null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One toast per denied permission, so denying both storage permissions shows it twice.
        for (int i : grantResults) {
            if (PackageManager.PERMISSION_GRANTED != i) {
                ToastUtil.showToastMessage("没有权限，图片可能展现失败");
            }
        }
    }
}
