/*
 * Loads the profile page as one batch from the profile API, sending only ext. fetch, refresh and
 * loadMore all issue the same request, and every successful load ends with hasMore false, so there
 * is no paging state. Each entry in the data array becomes an item whose type ProfileTemplateTypes
 * derives from its tpl. An optional listener is told about each load that completes.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.util.Pair;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.follow.ui.framework.LoadResult;
import com.baidu.minivideo.task.Application;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.my.template.ProfileTemplateTypes;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFeed extends FeedLoader {
    /**
     * Optional, and read when a reply arrives, so it may be set after the request was sent.
     */
    private ProfileLoadedListener loadedListener;
    private String mExt;

    public interface ProfileLoadedListener {
        void onResponse();
    }

    public ProfileFeed(String ext) {
        this.mExt = ext;
    }

    @Override
    protected void fetch() {
        request();
    }

    @Override
    protected void doRefresh() {
        request();
    }

    @Override
    protected void loadMore() {
        request();
    }

    private void request() {
        MVideoRequest request = new MVideoRequest() {
            @Override // common.network.mvideo.MVideoRequest
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("ext", ProfileFeed.this.mExt));
                return params;
            }

            @Override // common.network.mvideo.MVideoRequest
            public String getApiName() {
                return "ucenter/profile";
            }
        };
        MVideoClient.getInstance().call(request, new MVideoCallback() {
            @Override // common.network.mvideo.MVideoCallback
            public void onResponse(JSONObject response) {
                try {
                    // A null reply throws here and is reported through onFailure as an error.
                    int errno = response.optInt("errno");
                    String errmsg = response.optString("errmsg");
                    if (errno != 0) {
                        ProfileFeed.this.notifyError(errmsg);
                        return;
                    }
                    ProfileFeed.this.beginLoad(response);
                    // Unlike the other feeds, data is an array here; if it is missing,
                    // getJSONArray throws after beginLoad and the error path runs.
                    JSONArray dataList = response.getJSONArray("data");
                    // Only load type 0 shows the message-and-icon empty view; an empty reply of
                    // another type adds nothing and finishes with no more pages.
                    if (dataList.length() <= 0 && ProfileFeed.this.getLoadType() == 0) {
                        ProfileFeed.this.showEmpty(Application.getInstance().getString(R.string.comment_no_data), R.drawable.no_data);
                        return;
                    }
                    // The list layout is registered only on load type 0, and before the first item
                    // is added.
                    if (ProfileFeed.this.getLoadType() == 0) {
                        ProfileFeed.this.addLoadResult(LoadResult.ofLayout("list"));
                    }
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject data = dataList.getJSONObject(i);
                        // Entries are not filtered: whatever type getType returns is used, and a
                        // missing tpl throws and aborts the page.
                        String tpl = data.getString("tpl");
                        int type = ProfileTemplateTypes.getType(tpl);
                        ProfileFeed.this.addItem(type, data);
                    }
                    ProfileFeed.this.finishLoad(false, response);
                    // The listener fires only after finishLoad on a successful load, never on
                    // errors or the empty view.
                    if (ProfileFeed.this.loadedListener != null) {
                        ProfileFeed.this.loadedListener.onResponse();
                    }
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override // common.network.mvideo.MVideoCallback
            public void onFailure(Exception e) {
                ProfileFeed.this.notifyError(e.getMessage());
            }
        }, 1);
    }

    public void setLoadedListener(ProfileLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }
}
