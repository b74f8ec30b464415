/*
 * onCreate reads the stat source, which sets both the page title and the type sent to the API,
 * then wires the list and posts the request. The HTTP callback parses the answer and hops to the
 * main thread, where show fills the list or onFailed shows the empty view with an error. mVideos
 * and the adapter are filled in step, so a tapped position picks the same video, which is returned
 * as the activity result.
 */
package com.baidu.minivideo.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.stat.StatHelper;
import com.baidu.sumeru.implugin.entity.ImBaseEntity;

import common.network.HttpCallback;
import common.network.HttpPool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the user's videos to send in a chat: the user's own ("my_video") or liked
 * ("my_like_video") videos, as StatHelper's source says, from the "imvideolist" API. The chosen
 * one goes back to the chat as an ImBaseEntity under "params".
 */
public class SelectVideoActivity extends Activity {
    /**
     * Kept parallel to the adapter's titles, so index i here is row i on screen, and the click
     * handler relies on that.
     */
    private final List<ImBaseEntity.VideoEntity> mVideos = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        // Any source other than my_like_video gets the own-videos title, but the raw value is
        // still sent as the type.
        final String source = StatHelper.getStatSource();
        ((TextView) findViewById(R.id.im_select_video_title)).setText(
                "my_like_video".equals(source) ? "我喜欢的视频" : "我的视频");
        mEmpty = (TextView) findViewById(R.id.im_select_video_empty);
        ListView list = (ListView) findViewById(R.id.im_select_video_list);
        // Starts empty and shows titles only; the full entities live in mVideos.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImBaseEntity entity = new ImBaseEntity();
                // The position indexes mVideos directly, which is valid because show adds to both
                // lists in the same order.
                entity.mVideoEntity = mVideos.get(position);
                // The entity returns as the params extra with RESULT_OK; leaving by back keeps the
                // default canceled result.
                setResult(RESULT_OK, new Intent().putExtra("params", entity));
                finish();
            }
        });
        // The callback may run off the main thread, so both branches post their view work back
        // through runOnUiThread.
        HttpPool.getInstance().submitPost(this, ApiHost.getApiBase(),
                HttpPool.makePostParams("imvideolist", "type=" + source), new HttpCallback() {
                    @Override
                    public void onload(JSONObject object) {
                        // Expected shape is imvideolist, then status, msg and data.list; a missing
                        // body or block, or a status other than 0 (a missing status counts as -1),
                        // goes to onFailed with the server's msg if there is one.
                        JSONObject answer = object == null ? null : object.optJSONObject("imvideolist");
                        if (answer == null || answer.optInt("status", -1) != 0) {
                            onFailed(answer == null ? null : answer.optString("msg"));
                            return;
                        }
                        JSONObject data = answer.optJSONObject("data");
                        // A missing data or list object gives null, which show treats as no rows.
                        final JSONArray rows = data == null ? null : data.optJSONArray("list");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show(rows);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or absent message falls back to 加载失败.
                                mEmpty.setText(TextUtils.isEmpty(message) ? "加载失败" : message);
                                mEmpty.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * Clears both lists first, so each call replaces the rows instead of appending.
     */
    private void show(JSONArray rows) {
        mVideos.clear();
        mAdapter.clear();
        // A null rows array ends the loop at once and leaves the list empty.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ImBaseEntity.VideoEntity video = new ImBaseEntity.VideoEntity();
            // optString gives an empty string for absent keys; h5_cmd maps to h5Cmd.
            video.title = row.optString("title");
            video.describe = row.optString("describe");
            video.poster = row.optString("poster");
            video.cmd = row.optString("cmd");
            video.h5Cmd = row.optString("h5_cmd");
            mVideos.add(video);
            mAdapter.add(video.title);
        }
        // The empty view is shared with the failure path, so its text is reset here, and it is
        // shown only when no rows arrived.
        mEmpty.setText("还没有视频");
        mEmpty.setVisibility(mVideos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
