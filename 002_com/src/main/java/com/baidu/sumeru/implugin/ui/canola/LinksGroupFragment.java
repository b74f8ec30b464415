/*
 * Shows a test page that lists group ids and, on request, detailed group rows fetched through
 * BIMGroupManager. Button one asks for the joined group list and button two for details of the ids
 * in mData. SDK callbacks store their results in fields and post to mHandler, which rebuilds the
 * ListView adapter. Message 0 shows mData, message 1 toasts msg.obj and message 2 formats
 * groupInfos into groupNames. Tapping a row opens a chat for the mData id at that position.
 */
package com.baidu.sumeru.implugin.ui.canola;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapter.ChatUserAdapter;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ui.fragment.AbstractFragment;
import com.baidu.sumeru.implugin.ui.material.dialog.ToastManager;
import com.baidu.sumeru.implugin.util.LogUtil2;
import com.baidu.sumeru.implugin.util.TimeUtil;

import java.util.ArrayList;

public class LinksGroupFragment extends AbstractFragment  implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private View mMainView;
    
    private MAFragmentActivity activity;
    
    //展示结果列表
    private ListView mListView;
    
    private ChatUserAdapter<String> adapter;
    
    /**
     * Formatted detail rows used by message 2. They are cleared and refilled on each details
     * result, and the field is pointed at the fetched list object when the group list arrives.
     */
    private ArrayList<String> groupNames = null;
    /**
     * Group ids. initData seeds this with one entry, fetchGroupList refills it in place,
     * fetchGroupInfo sends it as the query and onItemClick indexes it.
     */
    private ArrayList<String> mData;
    
    /**
     * The last successful details result, read by message 2. It stays null until the first details
     * result arrives.
     */
    private ArrayList<GroupInfo> groupInfos = null;
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg)
        {
            
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    //展示结果列表
                    adapter = new ChatUserAdapter<String>(activity, 1, mData);
                    mListView.setAdapter(adapter);
                    break;
                case 1:
                    //输出提示信息
                    ToastManager.getInstance().showToast(activity.getApplicationContext(), msg.obj.toString());
                    break;
                // The rows formatted into groupNames are shown through a new adapter set below.
                case 2:
                    if(null == groupInfos)
                    {
                        // Reuses the what=1 path to toast the text, then returns before groupNames
                        // is touched, so the rows already on screen stay.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有群详细信息";
                        mHandler.sendMessage(message);
                        return ;
                    }
                    groupNames.clear();
                    for(int i = 0; i < groupInfos.size(); i++){
                        GroupInfo groupInfo = groupInfos.get(i);
                        // Each row joins the fields with labels. For example, group id 9 named g
                        // with description d starts as "9 name:g desc:d", then gains the time,
                        // buid, uk, num and state parts in that order.
                        String groupNameStr = groupInfo.getGroupId() + " name:"+groupInfo.getGroupName() + " desc:"+groupInfo.getDescription();
                        groupNameStr = groupNameStr + " time:"+ TimeUtil.getTime(activity, groupInfo.getCreateTime());
                        groupNameStr = groupNameStr + " buid:"+ groupInfo.getBuid() + " uk:"+groupInfo.getUk() + " num:"+ groupInfo.getNum();
                        groupNameStr = groupNameStr+" state:"+groupInfo.getState();
                        groupNames.add(groupNameStr);
                    }
                    adapter = new ChatUserAdapter<String>(activity, 1, groupNames);
                    mListView.setAdapter(adapter);
                default:
                    break;
            }
        }
        
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mMainView = inflater.inflate(R.layout.yinbo_im_canola_links_page, null);
        // Used by the handler and the SDK calls as their context. The cast requires the host to be
        // an MAFragmentActivity.
        activity = (MAFragmentActivity) getTargetActivity();
        initView();
        initData();
        return mMainView;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
    }
    
    private void initView()
    {   
        mListView = (ListView)mMainView.findViewById(R.id.bd_im_listview);
        
        Button bd_im_button1 = (Button)mMainView.findViewById(R.id.bd_im_button1);
        Button bd_im_button2 = (Button)mMainView.findViewById(R.id.bd_im_button2);
        
        bd_im_button1.setVisibility(View.VISIBLE);
        bd_im_button2.setVisibility(View.VISIBLE);
        
        bd_im_button1.setText("获取加入群列表");
        bd_im_button2.setText("获取加入群信息");
        
        bd_im_button1.setOnClickListener(this);
        bd_im_button2.setOnClickListener(this);
        
        mListView.setOnItemClickListener(this);
    }
    
    
    private void initData()
    {
        if(groupNames == null){
            groupNames = new ArrayList<String>();
        }
        if(mData == null || mData.size() == 0){
            mData = new ArrayList<String>();
            mData.add("135811");
        }
        
        // Queued rather than run inline, so the adapter is attached when the handler next runs,
        // after onCreateView returns.
        mHandler.sendEmptyMessage(0);
    }
    
    private void fetchGroupList(){
        BIMGroupManager.getGroupList(activity, new BIMValueCallBack<ArrayList<String>>() {
            @Override
            public void onResult(int errcode, String message, ArrayList<String> data) {
                LogUtil2.i(TAG, "group -- code:" + errcode + " msg:" + message);
                // Failures are only logged and leave the list as it was. On success mData is
                // refilled in place, and message 0 rebuilds the adapter from it.
                if (errcode == 0) {//获取群组成功
                    mData.clear();
                    for(int i = 0; i < data.size(); i++){
                        mData.add(data.get(i));
                    }
                    groupNames = data;
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }
    
    private void fetchGroupInfo(){
        if(mData == null){
            Message message = new Message();
            message.what = 1;
            message.obj = "先获取群列表";
            mHandler.sendMessage(message);
            return ;
        }
        // Queries details for every id currently in mData, which is just the seeded id until a
        // list fetch succeeds.
        BIMGroupManager.getGroupInfo(activity, mData, new BIMValueCallBack<ArrayList<GroupInfo>>() {
            @Override
            public void onResult(int errcode, String message, ArrayList<GroupInfo> data) {
                LogUtil2.i(TAG, "group -- code:" + errcode + " msg:" + message);
                if (data != null) {
                    LogUtil2.i(TAG, "data:" + data.toString());
                }
                // data may still be null here, and message 2 then toasts instead of drawing rows.
                if (errcode == 0) {//获取群组信息成功
                    groupInfos = data;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
    {
        if(null != mData)
        {
            // Positions outside mData are ignored.
            if (position >= 0 && position < mData.size())
            {
                openChat(1, 3, null, mData.get(position));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bd_im_button1) {
            fetchGroupList();
        } else if (id == R.id.bd_im_button2) {
            fetchGroupInfo();
        }
    }
}
