/*
 * Loads a typed interview list page by page, sending the list type, the page number and the
 * server's list_ext value through requestInterviews with itself as the callback. Two pieces of
 * paging state move together: pageNum grows after each non-empty page, and mExt is replaced by the
 * list_ext of every reply that has a data object. Refresh resets both before fetching.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.R;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterviewFeed extends FeedLoader implements MVideoCallback {
    /**
     * Starts null, so a fetch before any refresh sends no list_ext; refresh sets it to an empty
     * string, which is then sent.
     */
    private String mExt;
    private int pageNum = 1;
    private int mType;

    public InterviewFeed(int type) {
        this.mType = type;
    }

    @Override
    protected void fetch() {
        requestInterviews(this.mExt, this.mType, this.pageNum, this);
    }

    @Override
    protected void doRefresh() {
        this.pageNum = 1;
        this.mExt = "";
        fetch();
    }

    @Override
    protected void loadMore() {
        fetch();
    }

    @Override // common.network.mvideo.MVideoCallback
    public void onResponse(JSONObject response) {
        if (response == null) {
            handleEmpty(response);
            return;
        }
        try {
            int errno = response.optInt("errno");
            String errmsg = response.optString("errmsg");
            if (errno != 0) {
                notifyError(errmsg);
                return;
            }
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                handleEmpty(response);
                return;
            }
            boolean hasMore = data.optInt("hasMore") > 0;
            // The value is saved before the list is checked, so even an empty page replaces it;
            // optString yields an empty string when the key is missing.
            this.mExt = data.optString("list_ext");
            JSONArray interviewList = data.optJSONArray("list");
            if (interviewList == null || interviewList.length() == 0) {
                handleEmpty(response);
                return;
            }
            beginLoad(response);
            int size = interviewList.length();
            for (int i = 0; i < size; i++) {
                // Every interview entry is added with item type 1.
                addItem(1, interviewList.optJSONObject(i));
            }
            finishLoad(hasMore, response);
            this.pageNum++;
        } catch (Exception e) {
            onFailure(e);
        }
    }

    /**
     * An empty result on page 1 shows the no-data view; on later pages it ends paging with hasMore
     * false.
     */
    private void handleEmpty(@Nullable JSONObject response) {
        if (this.pageNum == 1) {
            showEmpty("", R.drawable.no_data);
            return;
        }
        beginLoad(response);
        finishLoad(false, response);
    }

    @Override // common.network.mvideo.MVideoCallback
    public void onFailure(Exception e) {
        notifyError(e.getMessage());
    }

    /**
     * Needs no feed instance. ext, type and pageNum are captured at call time, and a null ext
     * leaves list_ext out, e.g. null ext, type 2 and page 1 send only type=2 and pn=1.
     */
    public static void requestInterviews(final String ext, final int type, final int pageNum, MVideoCallback callback) {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override // common.network.mvideo.MVideoRequest
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                if (ext != null) {
                    params.add(Pair.create("list_ext", ext));
                }
                params.add(Pair.create("type", String.valueOf(type)));
                params.add(Pair.create("pn", String.valueOf(pageNum)));
                return params;
            }

            @Override // common.network.mvideo.MVideoRequest
            public String getApiName() {
                return "ucenter/interviewlist";
            }
        }, callback);
    }
}
