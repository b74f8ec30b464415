/*
 * Loads index feed pages for the shared feed loader base. fetch serves a first load from the
 * preloaded page when it holds data, and otherwise calls the API; doRefresh always calls it. Every
 * response, kept or fetched, goes through onPage. onPage adds one item per entry with a known
 * template, stores the next cursor and reports whether more pages exist. A missing client, a
 * network failure or malformed JSON is reported through notifyError.
 */
package com.baidu.yinbo.app.feature.index.feed.data;

import android.util.Pair;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.task.Application;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.index.feed.preload.FeedPreloader;
import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The index feed's pages ("feed/index": data {list, hasMore, downCursor}), each entry shown in its
 * template's card of TemplateFactories. The first load shows the page that FeedPreloader kept when
 * there is one; the next pages go on from the cursor of the last, and a refresh starts over from
 * the first page.
 */
public class IndexFeedLoader extends FeedLoader {
    /**
     * The cursor returned by the last page. It is sent only with load type 2 requests, so each
     * such page continues where the previous one ended.
     */
    private String downCursor = "";

    @Override
    protected void fetch() {
        // Only load type 0 looks at the kept page; every other type goes to the network.
        JSONObject kept = getLoadType() == 0 ? FeedPreloader.getInstance().getPreloadedPage() : null;
        // A kept page without a data object falls back to a live request instead of failing inside
        // onPage.
        if (kept != null && kept.optJSONObject("data") != null) {
            onPage(kept);
        } else {
            requestFeed();
        }
    }

    @Override
    protected void doRefresh() {
        requestFeed();
    }

    private void requestFeed() {
        // The API client is set up by the start, once the user has given consent.
        if (MVideoClient.getInstance() == null) {
            notifyError(Application.get().getString(R.string.no_network));
            return;
        }
        // Each request asks for 10 entries. For load type 2 the stored cursor is added: after a
        // page that returned downCursor "abc", the next call sends rn=10 and downCursor=abc.
        final List<Pair<String, String>> params = new ArrayList<>();
        params.add(Pair.create("rn", "10"));
        if (getLoadType() == 2) {
            params.add(Pair.create("downCursor", downCursor));
        }
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return "feed/index";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                return params;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject response) {
                onPage(response);
            }

            @Override
            public void onFailure(Exception e) {
                notifyError(e.getMessage());
            }
        });
    }

    private void onPage(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            // beginLoad runs only after data and list have parsed, so a page missing either
            // reports an error without starting a load.
            beginLoad(response);
            for (int i = 0; i < list.length(); i++) {
                JSONObject feed = list.getJSONObject(i);
                int type = TemplateFactories.getTypeId(feed.optString("tplName"));
                // Entries whose template TemplateFactories does not know (-1) are dropped, so a
                // page can add fewer items than its list holds.
                if (type != -1) {
                    addItem(type, feed);
                }
            }
            // Overwritten on every page, refreshes and the kept page included, so the next load
            // type 2 continues from the newest page.
            downCursor = data.optString("downCursor");
            // Only hasMore equal to 1 means more pages; an absent or different value ends paging.
            finishLoad(data.optInt("hasMore") == 1, response);
        } catch (JSONException e) {
            notifyError(e.getMessage());
        }
    }
}
