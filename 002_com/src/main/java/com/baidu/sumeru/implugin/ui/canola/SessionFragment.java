/*
 * Shows every conversation the SDK reports, keeps the list current and offers an action on each
 * row. conversations is filled from BIMManager.getAllConversation and handed by reference to
 * ConversationAdapter. Two SDK listeners, registered in onCreateView and removed in onDestroy,
 * schedule a delayed refresh through mHandler, which refills the list in place and notifies the
 * adapter. A tap opens the chat for that row. A long press shows a one-item menu that cancels a
 * subscription for chat types 7, 16 and 17, using JSON saved in preferences under the conversation
 * id, and deletes the conversation for any other type.
 */
package com.baidu.sumeru.implugin.ui.canola;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.subscribe.SubscribeManager;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ui.fragment.AbstractFragment;
import com.baidu.sumeru.implugin.ui.material.dialog.MenuDialog;
import com.baidu.sumeru.implugin.ui.material.dialog.ToastManager;
import com.baidu.sumeru.implugin.ui.material.widget.action.ActionItem2;
import com.baidu.sumeru.implugin.util.pref.PrefUtils;
import com.baidu.sumeru.implugin.util.ImageUtil;
import com.baidu.sumeru.implugin.util.LogUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionFragment extends AbstractFragment {
    
    private View mMainView;
    
    private MAFragmentActivity activity;
    
    private ListView mListView;
    
    private MenuDialog popupMenu;
    
    /**
     * Shared with sessionAdapter by reference. Refreshes clear and refill this same object rather
     * than replacing it, so the adapter always reads the current data.
     */
    private ArrayList<BIMConversation> conversations = new ArrayList<BIMConversation>();
    private ConversationAdapter sessionAdapter;
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                {
                    // 刷新当前会话
                    LogUtil2.i(TAG, "===========session change start ==========");
                    // A null result keeps the previous rows, but the adapter is still told to
                    // redraw.
                    ArrayList<BIMConversation> list = BIMManager.getAllConversation(BIMManager.CATEGORY.ALL);
                    if (list != null) {
                        conversations.clear();
                        conversations.addAll(list);
                    }
                    sessionAdapter.notifyDataSetChanged();
                    LogUtil2.i(TAG, "===========session change end==========");
                }
                break;

                case 1:
                    // arg1 is set from isSubscribed, so 0 (no longer subscribed) shows the cancel
                    // text and 1 the failure text. The strings come from the activity, as the
                    // answer may arrive after this fragment was detached.
                    if (msg.arg1 == 0) {
                        ToastManager.getInstance().showToast(activity,
                                activity.getString(R.string.bd_im_subscribe_cancel_text));
                    } else {
                        ToastManager.getInstance().showToast(activity,
                                activity.getString(R.string.bd_im_subscribe_cancel_fail_text));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.yinbo_im_canola_session, null);
        activity = (MAFragmentActivity) getTargetActivity();
        initView(mMainView);
        // initData has to run before registerMsgListener, because a refresh message calls
        // sessionAdapter, which initData creates.
        initData();
        // 注册会话变化监听
        registerMsgListener();
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        //   取消会话变化监听
        unRegisterMsgListener();
        super.onDestroy();
    }

    private void initView(View view) {
        mListView = (ListView) mMainView.findViewById(R.id.bd_im_session_listview);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The position indexes conversations directly, since the adapter shows that list
                // in order.
                final BIMConversation conversation = conversations.get(position);
                openChat(conversation.getCategory().getValue(), conversation.getChatType(),
                        conversation.getName(), conversation.getId());
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                final BIMConversation conversation = conversations.get(position);

                // 删除会话和取消关注
                if (conversation.getChatType() == 7
                        || conversation.getChatType() == 16
                        || conversation.getChatType() == 17) {
                    final List<ActionItem2> mList2 = new ArrayList<ActionItem2>();
                    mList2.add(new ActionItem2(1, "取消关注"));

                    popupMenu = new MenuDialog();
                    popupMenu.show(activity, view, mList2, 1);
                    popupMenu
                    .setActionListener(new MenuDialog.OnActionItemClickListener() {
                        @Override
                        public void onActionItemClick(MenuDialog source, int pos,
                                                      int actionId) {

                            if (actionId == 1) {
                                // The preference stored under the conversation id must be JSON
                                // with non-empty type and third_id. For example,
                                // {"type":"t","third_id":"42"} leads to cancelSubscribe("t", 42L,
                                // …), while a missing value, invalid JSON or an empty field gives
                                // the failure toast instead.
                                String service = PrefUtils.getPrefString(
                                        activity.getApplicationContext(), conversation.getId(),
                                        null);
                                String type = "";
                                String third_id = "";
                                if (!TextUtils.isEmpty(service)) {
                                    try {
                                        JSONObject obj = new JSONObject(service);
                                        type = obj.optString("type");
                                        third_id = obj.optString("third_id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(third_id)) {
                                    ToastManager.getInstance().showToast(activity,
                                            getString(R.string.bd_im_subscribe_cancel_fail_text));
                                } else {
                                    // A third_id that is not a valid long throws here. The
                                    // exception is caught and printed, and no toast is shown.
                                    try {
                                        SubscribeManager.getInstance(activity.getApplicationContext())
                                        .cancelSubscribe(type, Long.valueOf(third_id),
                                                new IIsSubscribedListener() {

                                            @Override
                                            public void onIsSubscribedResult(
                                                    int status, String strMsg, long msgId, boolean isSubscribed) {
                                                LogUtils.d(TAG, "strMsg: " + strMsg);
                                                // The result may arrive off the UI thread, so it
                                                // goes through mHandler before any toast.
                                                Message msg = mHandler.obtainMessage(1);
                                                msg.arg1 = isSubscribed ? 1 : 0;
                                                mHandler.sendMessage(msg);
                                            }
                                        });
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

                } else {
                    final List<ActionItem2> mList2 = new ArrayList<ActionItem2>();
                    mList2.add(new ActionItem2(1, "删除会话"));

                    popupMenu = new MenuDialog();
                    popupMenu.show(activity, view, mList2, 1);
                    popupMenu
                    .setActionListener(new MenuDialog.OnActionItemClickListener() {
                        @Override
                        public void onActionItemClick(MenuDialog source, int pos,
                                                      int actionId) {

                            if (actionId == 1) {
                                // Only the toast depends on the result, and the adapter is redrawn
                                // only on success.
                                if (BIMManager.deleteConversation(conversation)) {
                                    ToastManager.getInstance().showToast(activity, "成功！");
                                    sessionAdapter.notifyDataSetChanged();
                                } else {
                                    ToastManager.getInstance().showToast(activity, "失败！");
                                }
                            }
                        }
                    });
                }
                // Returning true consumes the long press, so the item click handler does not also
                // fire.
                return true;
            }
        });
    }

    private void initData() {
        
        // The same load as message 0, run once to build the adapter before any listener is
        // registered.
        ArrayList<BIMConversation> list = BIMManager.getAllConversation(BIMManager.CATEGORY.ALL);
        if (list != null) {
            conversations.clear();
            conversations.addAll(list);
        }
        sessionAdapter = new ConversationAdapter(activity, conversations);
        mListView.setAdapter(sessionAdapter);
    }
    
    /**
     * Both listeners feed the same debounced message 0. onDestroy removes them using these same
     * field objects.
     */
    private void registerMsgListener() {
        BIMManager.registerConversationListener(conversationListener);
        ChatMsgManager.registerChatSessionListener(activity, chatSessionListener);
    }
    
    private void unRegisterMsgListener() {
        BIMManager.unregisterConversationListener(conversationListener);
        ChatMsgManager.unregisterChatSessionListener(activity, chatSessionListener);
    }
    
    /**
     * 监听会话变化
     */
    IChatSessionChangeListener chatSessionListener = new IChatSessionChangeListener() {

        @Override
        public void onChatSessionUpdate(ChatSession chatSession, boolean bAll) {
            LogUtil2.e(TAG, "onChatSessionUpdate " + bAll);
             // Updates with bAll set are ignored, and the others are debounced. Any pending
             // message 0 is removed before a new one is posted 100 ms out, so updates at 0, 30 and
             // 60 ms give a single reload about 160 ms after the first.
             if (!bAll) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 100);
             }
        }

        @Override
        public void onChatRecordDelete(int chattype, long contactid) {
        }

    };
    
    /**
     * 会话变化监听器
     */
    IConversationChangeListener conversationListener = new IConversationChangeListener() {

        @Override
        public void onConversationChange() {

            // Uses the same 100 ms debounce and the same message 0 as the session listener, so
            // bursts from both listeners collapse into one reload.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 100);
        }
    };
    
    /**
     * Row adapter over the list it is given. Item ids are positions, and a null list counts as
     * empty.
     */
    public class ConversationAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private List<BIMConversation> conversationList;
        
        public ConversationAdapter(Context context, List<BIMConversation> list) {
            this.mContext = context;
            this.conversationList = list;
            mInflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return conversationList == null ? 0 : conversationList.size();
        }

        @Override
        public Object getItem(int position) {
            return conversationList == null ? null : conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({ "InflateParams", "SimpleDateFormat" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            BIMConversation conversation = conversationList.get(position);
            // Each row is inflated once and its views are cached in a ViewHolder stored as the
            // tag. Recycled rows take that holder back and only rebind data.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.yinbo_im_cell_simple_item, null);
                
                holder.icon = (SimpleDraweeView)convertView.findViewById(R.id.cell_imageView);
                holder.titleText = (TextView)convertView.findViewById(R.id.cell_text_title);
                holder.contentText = (TextView)convertView.findViewById(R.id.cell_text_content);
                // Captured right after inflation, before any colour is set, so it holds the
                // layout's own colours for resetting reused rows.
                holder.contentColors = holder.contentText.getTextColors();
                holder.mViewTime = (TextView)convertView.findViewById(R.id.cell_text_time);
                holder.gameHistoryText = (TextView)convertView.findViewById(R.id.cell_text_game_history);
                //将holder绑定到convertView
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            
            //显示icon
            ImageUtil.INSTANCE.displayImage(conversation.getIconUrl(), holder.icon);
            //显示title
            holder.titleText.setText(conversation.getName() + "(" + conversation.getId() + ")");
            //显示数据
            ChatMsg chatMsg = conversation.getLastChatmsg();
            // Cleared first, so a reused row shows no game history of another conversation.
            holder.gameHistoryText.setText("");
            if (chatMsg != null) {
                // The session is read only when there is a last message. An empty game history
                // leaves the field cleared.
                String gameNames = conversation.getChatSession().getGameHistory();
                if(!TextUtils.isEmpty(gameNames)) {
                    holder.gameHistoryText.setText(gameNames);
                }
                holder.contentText.setText (conversation.getChatSession().getLastMsg());
            } else {
                holder.contentText.setText ("");
            }
            
            // The layout's colour first, as a reused row may still be red from an earlier
            // conversation.
            holder.contentText.setTextColor(holder.contentColors);
            // 类型为2且未点击的消息内容显示为红色
            if(chatMsg != null 
                    && chatMsg.getMsgType() == 2){
                if(!chatMsg.isClicked()){
                    holder.contentText.setTextColor(Color.RED);
                }
            }
            
            // The last-message time is treated as seconds and multiplied by 1000L into the
            // milliseconds Date expects, so 1,000,000 s becomes 1,000,000,000 ms. The pattern
            // gives a two-digit year, month and day in the default time zone.
            String lastTime = new SimpleDateFormat("yy-MM-dd").format(new Date(conversation.getLastMsgTime() * 1000L));
            //显示最后一条消息的时间
            holder.mViewTime.setText(lastTime);
            
            return convertView;
        }
        
        /**
         * Cached child views of one row, plus the original colours of the content text.
         */
        class ViewHolder
        {
            //头像
            SimpleDraweeView icon;
            //标题
            TextView titleText;
            //最后一条信息内容
            TextView contentText;
            //最后一条信息内容在布局中的颜色
            ColorStateList contentColors;
            //最后一条信息时间
            TextView mViewTime;
            //当前游戏历史
            TextView gameHistoryText;
        }
    }
}
