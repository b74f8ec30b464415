/*
 * Fetches a user's videos page by page through MVideoClient and adds each one to the FeedLoader as
 * a TYPE_VIDEO item. fetch and doRefresh clear the cursor before requesting, while loadMore reuses
 * the cursor from the last response, so later pages continue where the previous one ended. Each
 * response is checked for errno, unpacked into items between beginLoad and finishLoad, and its
 * cursor is stored; every error ends in notifyError.
 */
package com.baidu.minivideo.app.feature.land.loader;

import android.util.Pair;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.land.template.LandTemplateRegistry;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages one user's videos for a detail page's list ("land/personalvideo": the user, the page's
 * channel, tab, tag and page name, and the cursor of the last page). The first page and a refresh
 * start from the top and hand the list's title and status line to the callback.
 */
public class PersonalVideoLoader extends FeedLoader {
    public interface LoadCallback {
        void onLoaded(String titleString, String statusString);
    }

    private final String userId;
    private final String channel;
    private final String tab;
    private final String tag;
    private final String page;
    private final LoadCallback callback;
    /**
     * Empty means the first page. Each successful response replaces it with its own downCursor.
     */
    private String downCursor = "";

    public PersonalVideoLoader(String userId, String channel, String tab, String tag, String page,
                               LoadCallback callback) {
        this.userId = userId;
        this.channel = channel;
        this.tab = tab;
        this.tag = tag;
        this.page = page;
        this.callback = callback;
    }

    @Override
    protected void fetch() {
        // Clearing the cursor is what makes a first load or a refresh start from the top instead
        // of continuing.
        downCursor = "";
        request();
    }

    @Override
    protected void doRefresh() {
        fetch();
    }

    @Override
    protected void loadMore() {
        request();
    }

    private void request() {
        // Built fresh on each call and holds downCursor as it is now, so a later cursor change
        // cannot alter a request already sent.
        final List<Pair<String, String>> params = new ArrayList<>();
        params.add(Pair.create("userId", userId));
        params.add(Pair.create("channel", channel));
        params.add(Pair.create("tab", tab));
        params.add(Pair.create("tag", tag));
        params.add(Pair.create("page", page));
        params.add(Pair.create("downCursor", downCursor));
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return "land/personalvideo";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                return params;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing errno reads as 0, so only a nonzero errno counts as failure. With
                    // errno 1, for example, errmsg is reported and no items are added.
                    if (response.optInt("errno") != 0) {
                        notifyError(response.optString("errmsg"));
                        return;
                    }
                    // getJSONObject and getJSONArray throw when data or list is absent. The catch
                    // passes that to onFailure, so nothing has been started at that point.
                    JSONObject data = response.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    beginLoad(response);
                    for (int i = 0; i < list.length(); i++) {
                        addItem(LandTemplateRegistry.TYPE_VIDEO, list.getJSONObject(i));
                    }
                    // Stored for the next loadMore. A missing key stores the empty string, the
                    // same value fetch sends for the first page.
                    downCursor = data.optString("downCursor");
                    // Only a positive hasMore keeps paging: 1 means more pages, while 0 or a
                    // missing key ends paging.
                    finishLoad(data.optInt("hasMore") > 0, response);
                    // Every load type except 2 passes the title and status on; missing keys arrive
                    // as empty strings.
                    if (getLoadType() != 2 && callback != null) {
                        callback.onLoaded(data.optString("title"), data.optString("status"));
                    }
                } catch (Exception e) {
                    // Parsing errors take the same onFailure route as network errors, so every
                    // failure surfaces the same way.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The exception's message may be null; it is passed on as it is.
                notifyError(e.getMessage());
            }
        });
    }
}
