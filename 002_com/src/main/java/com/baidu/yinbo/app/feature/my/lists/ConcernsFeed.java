/*
 * Loads the concerns list for one ext value, page by page, into the FeedLoader. fetch sends the
 * current page through ConcernsRequest with this object as the callback, and onResponse turns each
 * reply into items, an empty state or an error. pageNum is the only paging state: refresh resets
 * it to 1, and only a non-empty page advances it, so after an error the same page is requested
 * again.
 */
package com.baidu.yinbo.app.feature.my.lists;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.R;

import common.network.mvideo.MVideoCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConcernsFeed extends FeedLoader implements MVideoCallback {
    private int pageNum = 1;
    private String mExt;
    private ConcernsTextListener textListener;

    public interface ConcernsTextListener {
        void onText(String text);
    }

    public ConcernsFeed(String ext, ConcernsTextListener textListener) {
        this.mExt = ext;
        this.textListener = textListener;
    }

    @Override
    protected void fetch() {
        ConcernsRequest.requestConcerns(this.mExt, this.pageNum, this);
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
            // The text is passed on only when text_info exists, its switch is exactly 1 and a
            // listener was given. This runs before the list check, so an empty page can still
            // deliver it.
            if (textInfo != null && textInfo.optInt("switch", 0) == 1 && this.textListener != null) {
                this.textListener.onText(textInfo.optString("text"));
            }
            data.optInt("isMy");
            boolean hasMore = data.optInt("hasMore") > 0;
            JSONArray concernsList = data.optJSONArray("concernsList");
            if (concernsList == null || concernsList.length() == 0) {
                handleEmpty(response);
                return;
            }
            beginLoad(response);
            int size = concernsList.length();
            for (int i = 0; i < size; i++) {
                addItem(2, concernsList.optJSONObject(i));
            }
            finishLoad(hasMore, response);
            this.pageNum++;
        } catch (Exception e) {
            onFailure(e);
        }
    }

    /**
     * Page 1 with nothing to show gets the no-data view; a later page closes the load with hasMore
     * false, which ends paging.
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
