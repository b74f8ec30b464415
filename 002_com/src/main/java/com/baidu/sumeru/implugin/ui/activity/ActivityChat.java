/*
 * Runs the chat screen. onCreate reads the category, chat type, encoded uk and name from the
 * intent and decodes the uk into the peer id. It then writes that id, the chat category and the
 * account's own uk into ChatInfo's shared static fields before asking BIMManager for the
 * conversation. ChatPanel's message list backs the ListView; sendMessage and onDeleteMsgs change
 * the list and then notify the adapter. The activity registers itself with GestureManager under
 * its uk in onCreate, marks that uk current on each resume and removes it in onDestroy. Group
 * chats fetch their group info to retitle the screen, while other chats go through the user-info
 * and remark hooks.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapter.holder.MessageViewFactory;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.entity.ImBaseEntity;
import com.baidu.sumeru.implugin.subscribe.SubscribeManager;
import com.baidu.sumeru.implugin.ui.fragment.ShowMoreFragment;
import com.baidu.sumeru.implugin.ui.fragment.chat.ChatFragmentCallback;
import com.baidu.sumeru.implugin.ui.fragment.gesture.GestureManager;
import com.baidu.sumeru.implugin.util.DebugConfig;
import com.baidu.sumeru.implugin.util.EncryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM plug-in's chat screen: the contact's name (or the remark the user gave it) as title, the
 * chat's messages, an input line with its "more" panel (ShowMoreFragment), and follow and settings
 * buttons. Opened with the contact's encoded id (DebugConfig.INVOKER_UK), its name, the category
 * (0 person, 1 group) and chat type.
 * The host subclasses it and fills in the hooks (user info, remarks, settings pages, videos,
 * links); the plug-in alone leaves them without effect.
 */
public class ActivityChat extends BaseActivity implements View.OnClickListener, ChatFragmentCallback {
    /**
     * Intent extra keys read in onCreate; AbstractFragment.openChat writes the same keys, so both
     * sides must keep them in step.
     */
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_CHAT_TYPE = "chat_type";
    /** The key a contact's id is encoded with into its uk. */
    public static final String UK_KEY = "baiduuid_";

    /** What the chat's "more" panel asks the chat for. */
    public interface ChatActivityListener {
        void onMyVideoClick();

        void onMyLikeClick();
    }

    /** The open group chat: its id and, once fetched, its info; handed to the group pages. */
    public static class GroupParams implements Parcelable {
        public String mGroupId;
        public GroupInfo mInfo;

        public GroupParams(String groupId) {
            mGroupId = groupId;
        }

        /**
         * Reads the fields in the order writeToParcel writes them, id first and then info;
         * changing one order without the other mixes the fields up.
         */
        protected GroupParams(Parcel in) {
            mGroupId = in.readString();
            mInfo = in.readParcelable(GroupInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mGroupId);
            dest.writeParcelable(mInfo, flags);
        }

        @Override
        public int describeContents() {
            // The parcel carries no file descriptors, so no content flags are reported.
            return 0;
        }

        /**
         * Android needs this static CREATOR to rebuild a GroupParams from a parcel, for example
         * when it travels in an Intent or Bundle.
         */
        public static final Creator<GroupParams> CREATOR = new Creator<GroupParams>() {
            @Override
            public GroupParams createFromParcel(Parcel in) {
                return new GroupParams(in);
            }

            @Override
            public GroupParams[] newArray(int size) {
                return new GroupParams[size];
            }
        };
    }

    /** The message list, each message shown by the plug-in's holders of a sent or a received one. */
    public class ChatPanel {
        /**
         * The adapter reads its rows straight from this list, so every change must be followed by
         * notifyDataSetChanged on the UI thread.
         */
        public final List<ChatMsg> mMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        public final BaseAdapter mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMessages.size();
            }

            @Override
            public Object getItem(int position) {
                return mMessages.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is the position, so ids shift whenever the list is cleared or its
                // order changes.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Picks the holder by sender: a message sent by ChatInfo.mMyUK (set in onCreate)
                // gets the message holder, any other the user holder. A new holder is made on
                // every call.
                ChatMsg msg = mMessages.get(position);
                MessageViewFactory factory = MessageViewFactory.getInstance(ActivityChat.this);
                LayoutInflater inflater = LayoutInflater.from(ActivityChat.this);
                return msg.getFromUser() == ChatInfo.mMyUK
                        ? factory.createMessageHolder(ActivityChat.this, inflater, msg, null).getConvertView()
                        : factory.createUserHolder(ActivityChat.this, inflater, msg, null).getConvertView();
            }
        };
    }

    /**
     * Page log fields; of these, only mPagePreTab is set here, by applyStatSource.
     */
    protected String mPageTab = "chat";
    protected String mPageTag = "";
    protected String mPagePreTab = "";
    protected String mPagePreTag = "";
    /**
     * Becomes true once follow succeeds; updateFollowMenu reads it for the button label.
     */
    protected boolean isFollowed;
    protected ChatPanel mChatPanel;
    protected GroupParams mGroupParams;
    /** The more panel's "my videos" and "my likes": the host's pickers of those videos. */
    public final ChatActivityListener mChatActivityListener = new ChatActivityListener() {
        @Override
        public void onMyVideoClick() {
            // Both clicks pass the decoded peer id and the chat type to the selectVideo hook, and
            // differ only in the command string.
            selectVideo("my_video", mPeerId, mChatType);
        }

        @Override
        public void onMyLikeClick() {
            selectVideo("my_like", mPeerId, mChatType);
        }
    };

    private int mCategory;
    private int mChatType;
    /**
     * Decoded from mUk in onCreate; it is 0 when the uk is missing or does not decode to a number.
     */
    private long mPeerId;
    private String mUk;
    private String mName;
    private TextView mTitleView;
    private Button mFollowButton;
    private EditText mInput;
    protected BIMConversation mConversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_im_activity_chat);
        Intent intent = getIntent();
        // The category defaults to 0 (person), and the chat type then defaults from it: 3 for a
        // group, else 0. For example, an intent with category 1 and no chat type gives chat type
        // 3.
        mCategory = intent.getIntExtra(EXTRA_CATEGORY, 0);
        mChatType = intent.getIntExtra(EXTRA_CHAT_TYPE, mCategory == 1 ? 3 : 0);
        mUk = intent.getStringExtra(DebugConfig.INVOKER_UK);
        mName = intent.getStringExtra(DebugConfig.INVOKER_NAME);
        try {
            // decrypt returns null for a null or non-Base64 uk. Long.parseLong then throws
            // NumberFormatException, and the catch leaves the id 0 so the screen still opens.
            mPeerId = Long.parseLong(EncryptUtils.decrypt(mUk, UK_KEY));
        } catch (Exception e) {
            mPeerId = 0;
        }
        mTitleView = (TextView) findViewById(R.id.bd_im_chat_title);
        mFollowButton = (Button) findViewById(R.id.bd_im_chat_follow);
        mInput = (EditText) findViewById(R.id.bd_im_chat_input);
        // All these buttons go to onClick, which dispatches on the view id.
        findViewById(R.id.bd_im_chat_back).setOnClickListener(this);
        findViewById(R.id.bd_im_chat_setting).setOnClickListener(this);
        findViewById(R.id.bd_im_chat_send).setOnClickListener(this);
        findViewById(R.id.bd_im_chat_more).setOnClickListener(this);
        mFollowButton.setOnClickListener(this);
        mChatPanel = new ChatPanel();
        ListView list = (ListView) findViewById(R.id.bd_im_chat_list);
        list.setAdapter(mChatPanel.mAdapter);
        // Clicks go to onMessageClick, which reacts only to graphic-text cards that have an
        // article url.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(mChatPanel.mMessages.get(position));
            }
        });

        // These static fields are shared, so each ActivityChat that is created overwrites what the
        // previous one wrote. Chat type 7 outside a group maps to B2C, and everything else that is
        // not a group maps to C2C.
        ChatInfo.mChatCategory = isGroupChat() ? ChatInfo.ChatCategory.GROUP
                : mChatType == 7 ? ChatInfo.ChatCategory.B2C : ChatInfo.ChatCategory.C2C;
        ChatInfo.mUid = mPeerId;
        ChatInfo.mContacter = mPeerId;
        ChatInfo.mMyUK = AccountManager.getUK();
        // The conversation id is the peer id as a decimal string, so after a failed decode it is
        // "0".
        mConversation = BIMManager.getConversation(String.valueOf(mPeerId),
                isGroupChat() ? BIMManager.CATEGORY.GROUP : BIMManager.CATEGORY.SINGLEPERSON);
        // The key is the encoded uk, the same key that onResume makes current and onDestroy
        // removes.
        GestureManager.getInstance().putCallback(mUk, this);
        // Shows the intent's name as the title before any remark or group name arrives.
        setRemark(null);
        // The follow button shows only for a person chat of type 0; group chats and public account
        // chats hide it.
        showFollowButton(isPrivateChat());
        if (isGroupChat()) {
            // The group id is the decoded peer id; fetchGroupInfo fills mInfo later and retitles
            // the screen.
            mGroupParams = new GroupParams(String.valueOf(mPeerId));
            fetchGroupInfo();
        } else {
            initializeUserInfo(mPeerId);
            fetchRemark(mUk);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this chat as the one in front, so with two chats open the one resumed last is
        // current.
        GestureManager.getInstance().setCurrentKey(mUk);
    }

    @Override
    protected void onDestroy() {
        // Removes the callback before super.onDestroy, so GestureManager no longer returns this
        // activity once it is gone.
        GestureManager.getInstance().removeCallback(mUk);
        super.onDestroy();
    }

    /** The settings page cleared this chat's history: the list empties. */
    @Override
    public void onDeleteMsgs() {
        // Clears the list in place; the adapter reads that same list, so the notify call must
        // follow.
        mChatPanel.mMessages.clear();
        mChatPanel.mAdapter.notifyDataSetChanged();
    }

    private void fetchGroupInfo() {
        BIMGroupManager.getGroupInfo(this, Collections.singletonList(mGroupParams.mGroupId),
                (code, desc, infos) -> runOnUiThread(() -> {
                    // Only success code 0 with at least one info is used, and only its first
                    // entry; otherwise the intent's name stays as the title.
                    if (code == 0 && infos != null && !infos.isEmpty()) {
                        mGroupParams.mInfo = infos.get(0);
                        mName = mGroupParams.mInfo.getGroupName();
                        // Passing null retitles the screen with the new group name held in mName.
                        setRemark(null);
                    }
                }));
    }

    public boolean isGroupChat() {
        return mCategory == 1;
    }

    public boolean isPrivateChat() {
        // Category 0 with chat type 7 (public account) is not private, so it gets no follow
        // button.
        return mCategory == 0 && mChatType == 0;
    }

    /** Where the user came from, for the page log. */
    protected void applyStatSource(String source) {
        // A null source becomes "", so the field is never null.
        mPagePreTab = source == null ? "" : source;
    }

    /** Titles the chat by the remark, or by the contact's name without one. */
    protected void setRemark(String remark) {
        // An empty or null remark falls back to mName, and a null mName to "". For example,
        // setRemark("") with name "A" shows "A".
        mTitleView.setText(!TextUtils.isEmpty(remark) ? remark : mName == null ? "" : mName);
    }

    protected void showFollowButton(boolean show) {
        mFollowButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void updateFollowMenu() {
        // The label switches to the followed text whenever isFollowed is true.
        mFollowButton.setText(isFollowed ? "已关注" : "关注");
    }

    /** Sends a message to this chat and adds it to the list. */
    protected void sendMessage(ChatMsg msg) {
        // The chat type is set first so the message carries this chat's type. The message is then
        // added to the list right after it is handed to the conversation, without waiting for a
        // send result.
        msg.setChatType(mChatType);
        mConversation.sendMessage(msg, this, null);
        mChatPanel.mMessages.add(msg);
        mChatPanel.mAdapter.notifyDataSetChanged();
    }

    /** Sends the video a picker chose, as a card that opens it. */
    protected void sendVideoMessage(ImBaseEntity entity) {
        SignleGraphicTextMsg msg = new SignleGraphicTextMsg();
        // entity.mVideoEntity must be non-null; its title, description, poster and both commands
        // become the card's content.
        ImBaseEntity.VideoEntity video = entity.mVideoEntity;
        msg.setJsonContent(video.title, video.describe, video.poster, video.cmd, video.h5Cmd, 0);
        sendMessage(msg);
    }

    private void onMessageClick(ChatMsg msg) {
        // Only graphic-text cards with a non-empty article url react, and their url goes to the
        // onVideoShareClick hook.
        if (msg instanceof SignleGraphicTextMsg) {
            SignleGraphicTextMsg card = (SignleGraphicTextMsg) msg;
            if (!TextUtils.isEmpty(card.getArticleUrl())) {
                onVideoShareClick(card.getArticleUrl());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bd_im_chat_back) {
            finish();
        } else if (id == R.id.bd_im_chat_send) {
            // Whitespace-only input is ignored, but a sent text keeps its spaces as typed; the
            // input clears after sending.
            String text = mInput.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                TextMsg msg = new TextMsg();
                msg.setText(text);
                sendMessage(msg);
                mInput.setText("");
            }
        } else if (id == R.id.bd_im_chat_setting) {
            // Groups go to the openGroupSettings hook. A type 7 chat passes ChatInfo.mPainfo so
            // its own page opens; other chats pass null, which opens nothing here.
            if (isGroupChat()) {
                openGroupSettings();
            } else {
                openChatSettings(mChatType == 7 ? ChatInfo.mPainfo : null);
            }
        } else if (id == R.id.bd_im_chat_follow) {
            follow();
        } else if (id == R.id.bd_im_chat_more) {
            View panel = findViewById(R.id.bd_im_chat_more_panel);
            // The more fragment is added only once, with commitNow so it exists at once; later
            // clicks only toggle the panel's visibility.
            if (getSupportFragmentManager().findFragmentById(R.id.bd_im_chat_more_panel) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.bd_im_chat_more_panel, new ShowMoreFragment()).commitNow();
            }
            panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Follows the contact through the IM server; once followed the host is told (followLinkage). */
    private void follow() {
        // Subscribes with type "user" and the decoded peer id; the result is handled on the UI
        // thread.
        SubscribeManager.getInstance(this).addUserSubscribe("user", mPeerId, new IIsSubscribedListener() {
            @Override
            public void onIsSubscribedResult(int status, String strMsg, long msgId, boolean isSubscribed) {
                runOnUiThread(() -> {
                    // Success needs both status 0 and isSubscribed; the button then hides and the
                    // followLinkage hook runs. Any other result shows the server's message as a
                    // toast.
                    if (status == 0 && isSubscribed) {
                        isFollowed = true;
                        showFollowButton(false);
                        updateFollowMenu();
                        followLinkage();
                    } else {
                        showToast(strMsg);
                    }
                });
            }
        });
    }

    // Hooks the host fills in; the plug-in alone has no user pages, remarks, videos or links.

    /** Loads the contact's user info (follow state, heads). */
    protected void initializeUserInfo(long peerId) {
    }

    /** Asks for the remark of the contact with this uk and titles the chat by it. */
    protected void fetchRemark(String uk) {
        // Decodes the uk back to the id before requestRemark; setRemark receives the answer, and
        // null keeps the name as the title.
        requestRemark(EncryptUtils.decrypt(uk, UK_KEY), this::setRemark);
    }

    /** Hands the listener the remark of the contact with this id; the plug-in holds none. */
    public void requestRemark(String uk, RemarkListener listener) {
        // Answers at once, on the calling thread, with null.
        listener.onRemarkResult(null);
    }

    /** Opens the settings of this chat: a public account's own page, when it has one. */
    protected void openChatSettings(PaInfo paInfo) {
        if (paInfo != null) {
            // Stores the account in ChatInfo's shared field and starts ActivityPaSetting by class
            // name; a null account opens nothing.
            ChatInfo.mPainfo = paInfo;
            startActivity(new Intent().setClassName(this, "com.baidu.sumeru.implugin.ui.activity.ActivityPaSetting"));
        }
    }

    protected void openGroupSettings() {
    }

    protected void selectVideo(String cmd, long peerId, int chatType) {
    }

    protected void followLinkage() {
    }

    protected void msgClickCall(int type, String htmlUrl, String id) {
    }

    public void onVideoShareClick(String videoScheme) {
    }

    public void onPrivateMessageClick(String groupId) {
    }

    public void onTextClick(String clickTag) {
    }
}
