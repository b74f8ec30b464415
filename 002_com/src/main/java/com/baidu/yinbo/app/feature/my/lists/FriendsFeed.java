/*
 * Loads the friends list page by page into the FeedLoader, requesting only a page number through
 * FriendsRequest with itself as the callback. Each non-empty reply adds every entry as item type 2
 * and then moves pageNum forward; refresh sets it back to 1.
 */
package com.baidu.yinbo.app.feature.my.lists;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.R;

import common.network.mvideo.MVideoCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsFeed extends FeedLoader implements MVideoCallback {
    private int pageNum = 1;

    @Override
    protected void fetch() {
        FriendsRequest.requestFriends(this.pageNum, this);
    }

    @Override
    protected void doRefresh() {
        this.pageNum = 1;
        fetch();
    }

    @Override
    protected void loadMore() {
        fetch();
    }

    @Override // common.network.mvideo.MVideoCallback
    public void onResponse(JSONObject response) {
        // A null reply is treated like an empty one rather than as an error.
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
            // hasMore is false unless the server sends a positive value; a missing key reads as 0.
            boolean hasMore = true;
            if (data.optInt("hasMore") <= 0) {
                hasMore = false;
            }
            JSONArray friendsList = data.optJSONArray("friendsList");
            if (friendsList == null || friendsList.length() == 0) {
                handleEmpty(response);
                return;
            }
            beginLoad(response);
            int size = friendsList.length();
            for (int i = 0; i < size; i++) {
                addItem(2, friendsList.optJSONObject(i));
            }
            finishLoad(hasMore, response);
            this.pageNum++;
        } catch (Exception e) {
            // Parse and base-class exceptions are reported through onFailure, so pageNum stays put
            // and the same page is requested next time.
            onFailure(e);
        }
    }

    /**
     * On page 1 an empty result shows the no-data view; past page 1 it just closes the load with
     * no more pages.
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
}
