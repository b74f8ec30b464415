/*
 * Answers the live SDK's page queries by calling the host API named by API_LIVE_PAGE with the page
 * key, page number, page size and current room id. The JSON answer is read under that same API
 * name and turned into PageData: status, message, page info, and one LiveData per room object that
 * keeps the room's raw JSON as a string. Every path (success, missing result or failure) calls the
 * receiver exactly once, unless destroy has been called or no receiver was given.
 */
package com.baidu.minivideo.app.feature.live;

import android.util.Pair;

import com.baidu.livesdk.api.service.LiveDataRequest;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host's live-data service that the live SDK asks for pages of rooms (LiveRequestConstant's
 * API, answered as {"livepage": {"status", "msg", "data": {"pn", "rn", "list": [{"room_id", ...}]}}}).
 * Once destroyed (the live page is gone), answers still on their way are dropped.
 */
public class LiveDataRequestImpl implements LiveDataRequest {
    /**
     * volatile so that a destroy from one thread is seen by callbacks delivered on another.
     */
    private volatile boolean mDestroyed;

    @Override
    public void queryPageData(final String pageKey, final int page, final int size, final PageDataReceiver receiver) {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return LiveRequestConstant.API_LIVE_PAGE;
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("page_key", pageKey));
                params.add(Pair.create("pn", String.valueOf(page)));
                params.add(Pair.create("rn", String.valueOf(size)));
                // Sends whatever the static mCurrentRoomId holds when the parameters are read; it
                // is an empty string until something sets it.
                params.add(Pair.create("room_id", LiveRequestConstant.mCurrentRoomId));
                return params;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // Checked before any parsing, so a destroyed page gets no callback at all.
                if (mDestroyed || receiver == null) {
                    return;
                }
                JSONObject result = response == null ? null : response.optJSONObject(LiveRequestConstant.API_LIVE_PAGE);
                if (result == null) {
                    // A missing result object is reported as status -1 with an empty message, no
                    // page info and an empty list rather than null.
                    receiver.onReceiver(new PageData(-1, "", null, new ArrayList<LiveData>()));
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                PageInfo pageInfo = null;
                List<LiveData> rooms = new ArrayList<>();
                if (data != null) {
                    // A missing pn or rn falls back to the requested page and size, so a data
                    // object without them still echoes the request.
                    pageInfo = new PageInfo(data.optInt("pn", page), data.optInt("rn", size));
                    JSONArray list = data.optJSONArray("list");
                    // The null check in the loop condition makes a missing list yield zero rooms,
                    // and entries that are not objects are skipped.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject room = list.optJSONObject(i);
                        if (room != null) {
                            rooms.add(new LiveData(room.optString("room_id"), room.toString()));
                        }
                    }
                }
                // status defaults to -1 when absent, so an answer without a status reads as a
                // failure even when data came; msg defaults to an empty string.
                receiver.onReceiver(new PageData(result.optInt("status", -1), result.optString("msg"), pageInfo, rooms));
            }

            @Override
            public void onFailure(Exception e) {
                if (mDestroyed || receiver == null) {
                    return;
                }
                // String.valueOf turns a null exception message into the text "null".
                receiver.onReceiver(new PageData(-1, String.valueOf(e.getMessage()), null, new ArrayList<LiveData>()));
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
