/*
 * Joins and leaves a live studio conversation by an id the user types in, and lists the text of
 * messages received from it. Join builds a BIMConversation of category STUDIO, begins it and
 * registers liveMsgListener. Leave and onDestroy end the conversation and register null in place
 * of the listener. Each received batch is parsed on a worker thread, then appended on the UI
 * thread to comments, which backs commentAdapter. Once the list holds 20 entries, the next row
 * clears it and starts it over.
 */
package com.baidu.sumeru.implugin.ui.canola;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.android.imsdk.mcast.IMcastSetListener;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ui.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间(组播)
 */
public class MCastFragment extends AbstractFragment
{
    //界面主View
    private View mMainView;
    private MAFragmentActivity activity;
    /**
     * The conversation last joined, which leave and onDestroy act on. It stays null until a valid
     * join.
     */
    private BIMConversation mConversation;
    //id
    private EditText mcastIdInput;
    //加入组播按钮
    private Button joinButton;
    //退出组播按钮
    private Button leaveButton;
    //评论列表
    private ListView commentListView;
    //评论适配器
    private SimpleAdapter commentAdapter;
    /**
     * Rows keyed by "comment". The list is shared with commentAdapter and is changed only on the
     * UI thread.
     */
    private List<Map<String, String>> comments;
    //组播消息监听器
    private ILiveMsgReceiveListener liveMsgListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mMainView = inflater.inflate(R.layout.yinbo_im_canola_mcast, null);
        activity = (MAFragmentActivity) getTargetActivity();
        initView();
        liveMsgListener = new ILiveMsgReceiveListener() {
            @Override
            public void onReceiveMessage(int i, final JSONArray messages) {
                // Parsing runs on a new thread per batch, while comments is changed and the adapter
                // is notified on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<Map<String, String>> batch = new ArrayList<Map<String, String>>();
                        for (int j = 0; j < messages.length(); j ++) {
                            try {
                                // Each element is expected to be an object whose content object
                                // holds a text object with a content string. Elements missing
                                // either object are skipped, and an element that is not an object
                                // throws and is logged.
                                JSONObject message = messages.getJSONObject(j).optJSONObject("content");
                                if (message != null) {
                                    JSONObject textMessage = message.optJSONObject("text");
                                    if (textMessage != null) {
                                        // optString yields an empty string when the key is absent,
                                        // so such a message still adds an empty row.
                                        String comment = textMessage.optString("content");
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("comment", comment);
                                        batch.add(map);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("MCastFragment", e.getMessage());
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (Map<String, String> map : batch) {
                                    // With 20 rows shown and a batch of 3, the first new row
                                    // clears the list and leaves 1 entry, and the next two bring
                                    // it to 3.
                                    if (comments.size() < 20) {
                                        comments.add(map);
                                    } else {
                                        comments.clear();
                                        comments.add(map);
                                    }
                                }
                                // Notified once per batch, after all of its rows are added.
                                commentAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }
        };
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
        if (mConversation != null) {
            mConversation.endWithCompletion(new IMcastSetListener() {
                @Override
                public void onResult(int i, long l, long l1) {
                    Log.e("MCastFragment", "leave " + l + " responseCode = " + i);
                }
            });
            // Registers null in place of liveMsgListener as the fragment is destroyed.
            mConversation.registerLiveMsgReceiveListener(null);
        }
        super.onDestroy();
    }

    private void initView()
    {
        //列表
        commentListView = (ListView) mMainView.findViewById(R.id.mcastlist);
        // Created before the adapter at the end of initView, which keeps this same list.
        comments = new ArrayList<Map<String, String>>();
        //id
        mcastIdInput = (EditText) mMainView.findViewById(R.id.bd_im_mcast_id);
        //join
        joinButton = (Button) mMainView.findViewById(R.id.bd_im_join_mcast);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = mcastIdInput.getText().toString();
                if (!TextUtils.isEmpty(id)) {
                    try {
                        // Parsed only to check that the id is a whole number within long range.
                        // For example, "12a" or a 20-digit value shows the toast and nothing is
                        // joined. The string itself is what gets passed on.
                        Long.parseLong(id);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "id不合法！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each valid join replaces mConversation, and the result of beginning is only
                    // logged.
                    mConversation = BIMManager.getConversation(activity, id, BIMManager.CATEGORY.STUDIO, "", 2);
                    mConversation.beginWithCompletion(new IMcastSetListener() {
                        @Override
                        public void onResult(int i, long l, long l1) {
                            Log.e("MCastFragment", "join " + l + " responseCode = " + i);
                        }
                    });
                    // liveMsgListener is assigned in onCreateView right after initView and before
                    // the view is returned, so it is set before any click can run.
                    mConversation.registerLiveMsgReceiveListener(liveMsgListener);
                }
            }
        });
        //leave
        leaveButton = (Button) mMainView.findViewById(R.id.bd_im_leave_mcast);
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = mcastIdInput.getText().toString();
                // The typed id only has to be non-empty. The conversation that is ended is the
                // stored one, not one looked up by that id.
                if (!TextUtils.isEmpty(id)) {
                    if (mConversation != null) {
                        mConversation.endWithCompletion(new IMcastSetListener() {
                            @Override
                            public void onResult(int i, long l, long l1) {
                                Log.e("MCastFragment", "leave " + l + " responseCode = " + i);
                            }
                        });
                        if (liveMsgListener != null) {
                            mConversation.registerLiveMsgReceiveListener(null);
                        }
                    }
                }
            }
        });
        // Binds each map's "comment" value to comments_text. The adapter reads comments directly,
        // so changes show after notifyDataSetChanged.
        commentAdapter = new SimpleAdapter(activity, comments, R.layout.yinbo_im_canloa_cell_item, new String[] {"comment"}, new int[] {R.id.comments_text});
        commentListView.setAdapter(commentAdapter);
    }
}
