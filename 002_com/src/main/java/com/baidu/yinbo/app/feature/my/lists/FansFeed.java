/*
 * Loads the fans list for one ext value into the FeedLoader page by page, sending the current page
 * through FansRequest with this object as the callback. Each reply becomes items of type 2, an
 * empty state or an error. pageNum starts at 1, is reset to 1 by refresh, and grows by one only
 * after a non-empty page, so errors and empty pages leave it unchanged.
 */
package com.baidu.yinbo.app.feature.my.lists;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.R;

import common.network.mvideo.MVideoCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansFeed extends FeedLoader implements MVideoCallback {
    private int pageNum = 1;
    private String mExt;
    private FansTextListener textListener;

    public interface FansTextListener {
        void onText(String text);
    }

    public FansFeed(String ext, FansTextListener textListener) {
        this.mExt = ext;
        this.textListener = textListener;
    }

    @Override
    protected void fetch() {
        FansRequest.requestFans(this.mExt, this.pageNum, this);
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
            JSONObject textInfo = data.optJSONObject("text_info");
            // text_info is forwarded to the listener only when its switch is 1 and a listener
            // exists, and this happens before the list is checked.
            if (textInfo != null && textInfo.optInt("switch", 0) == 1 && this.textListener != null) {
                this.textListener.onText(textInfo.optString("text"));
            }
            data.optInt("isMy");
            // optInt gives 0 for a missing key, so hasMore is true only for a positive value: 1
            // gives true, while 0 or an absent key gives false.
            boolean hasMore = data.optInt("hasMore") > 0;
            JSONArray fansList = data.optJSONArray("fansList");
            if (fansList == null || fansList.length() == 0) {
                handleEmpty(response);
                return;
            }
            beginLoad(response);
            int size = fansList.length();
            for (int i = 0; i < size; i++) {
                addItem(2, fansList.optJSONObject(i));
            }
            finishLoad(hasMore, response);
            this.pageNum++;
        } catch (Exception e) {
            onFailure(e);
        }
    }

    /**
     * Only page 1 shows the no-fans image; later pages end the load with hasMore false.
     */
    private void handleEmpty(@Nullable JSONObject response) {
        if (this.pageNum == 1) {
            showEmpty("", R.drawable.img_no_fans);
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
