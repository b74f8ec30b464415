/*
 * Pages through the visitor list for one ext value, acting as both the FeedLoader and the network
 * callback. fetch requests the current page pn, and doRefresh resets pn to 1 first. pn advances
 * only after a page with visitors has been added, so a failed or empty load asks for the same page
 * again.
 */
package com.baidu.yinbo.app.feature.my.lists;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.R;

import common.network.mvideo.MVideoCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorListPager extends FeedLoader implements MVideoCallback {

    public interface TextInfoListener {
        void onTextInfo(String text);
    }

    private String mExt;
    /**
     * Page number sent as "pn", starting at 1. Example: a refresh loads page 1 with items and
     * hasMore 1, pn becomes 2, and the next loadMore asks for page 2.
     */
    private int pn = 1;
    private TextInfoListener textListener;

    public VisitorListPager(String ext, TextInfoListener textListener) {
        mExt = ext;
        this.textListener = textListener;
    }

    @Override
    protected void fetch() {
        VisitorApi.loadVisitors(mExt, pn, this);
    }

    @Override
    protected void doRefresh() {
        pn = 1;
        fetch();
    }

    @Override
    protected void loadMore() {
        fetch();
    }

    @Override
    public void onResponse(final JSONObject json) {
        if (json == null) {
            handleEmpty(json);
            return;
        }
        try {
            int errno = json.optInt("errno");
            String errmsg = json.optString("errmsg");
            if (errno != 0) {
                notifyError(errmsg);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                handleEmpty(json);
                return;
            }
            // The text_info block is forwarded only when its switch is 1. It is read before the
            // visitor list, so the text can arrive even for an empty page.
            final JSONObject textInfoJson = data.optJSONObject("text_info");
            if (textInfoJson != null) {
                boolean showText = textInfoJson.optInt("switch", 0) == 1;
                if (showText) {
                    final String text = textInfoJson.optString("text");
                    if (this.textListener != null) {
                        this.textListener.onTextInfo(text);
                    }
                }
            }
            // Any positive hasMore means more pages; a missing value reads as 0.
            boolean hasMore = data.optInt("hasMore") > 0;
            JSONArray array = data.optJSONArray("visitorList");
            if (array == null || array.length() == 0) {
                handleEmpty(json);
                return;
            }
            beginLoad(json);

            // 1 is the visitor item type
            for (int i = 0, size = array.length(); i < size; i++) {
                addItem(1, array.optJSONObject(i));
            }
            finishLoad(hasMore, json);

            pn++;
        } catch (Exception e) {
            onFailure(e);
        }
    }

    /**
     * On the first page, an empty reply shows the no-visitor state. On a later page it closes the
     * load with hasMore false, ending paging without resetting pn.
     */
    private void handleEmpty(@Nullable JSONObject json) {
        if (pn == 1) {
            showEmpty("", R.drawable.icon_no_visitor);
        } else {
            beginLoad(json);
            finishLoad(false, json);
        }
    }

    @Override
    public void onFailure(Exception e) {
        notifyError(e.getMessage());
    }
}
