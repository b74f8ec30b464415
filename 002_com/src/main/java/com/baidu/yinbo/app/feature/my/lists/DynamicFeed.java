/*
 * Loads dynamic items with cursor paging. Each request sends ext and the current downCursor to
 * dynamiclist, and each page that has entries stores the cursor the server returns for the next
 * load. Refresh clears the cursor, while fetch and loadMore reuse it. A reply goes through
 * beginLoad, then to an empty state, a closing finishLoad, or per-item addItem calls followed by
 * finishLoad. A non-zero errno and any exception go to notifyError.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.util.Pair;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.template.TemplateTypes;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicFeed extends FeedLoader {
    private String downCursor = "";
    private String mExt;
    /**
     * Chooses between the two empty-state icons; it does not change the request.
     */
    private boolean userSelf;

    public DynamicFeed(String ext, boolean userSelf) {
        this.mExt = ext;
        this.userSelf = userSelf;
    }

    @Override
    protected void fetch() {
        request();
    }

    @Override
    protected void doRefresh() {
        // Refresh resets downCursor so it starts again from the newest items.
        DynamicFeed.this.downCursor = "";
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
                // Fields are read when the client asks for the parameters, so the list carries
                // whatever downCursor holds at that moment.
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("ext", DynamicFeed.this.mExt));
                params.add(Pair.create("downCursor", DynamicFeed.this.downCursor));
                return params;
            }

            @Override // common.network.mvideo.MVideoRequest
            public String getApiName() {
                return "ucenter/dynamiclist";
            }
        };
        MVideoClient.getInstance().call(request, new MVideoCallback() {
            @Override // common.network.mvideo.MVideoCallback
            public void onResponse(JSONObject response) {
                try {
                    // A null response throws here and reaches the catch, which calls onFailure;
                    // that handler reports the error to the loader.
                    int errno = response.optInt("errno");
                    String errmsg = response.optString("errmsg");
                    if (errno != 0) {
                        DynamicFeed.this.notifyError(errmsg);
                        return;
                    }
                    // beginLoad runs before data and dynamicList are read, so a missing key throws
                    // after loading has begun, and the catch reports the error.
                    DynamicFeed.this.beginLoad(response);
                    JSONObject data = response.getJSONObject("data");
                    JSONArray dynamicList = data.getJSONArray("dynamicList");
                    // For load type 0 or 1, an empty list shows the empty view, using the self
                    // icon when userSelf is set. Other load types close with no more pages, and
                    // the old cursor is kept.
                    if ((DynamicFeed.this.getLoadType() == 0 || DynamicFeed.this.getLoadType() == 1) && dynamicList.length() <= 0) {
                        int emptyIcon = R.drawable.icon_no_dynamic;
                        if (DynamicFeed.this.userSelf) {
                            emptyIcon = R.drawable.icon_no_dynamic_userself;
                        }
                        DynamicFeed.this.showEmpty("", emptyIcon);
                        return;
                    } else if (dynamicList.length() <= 0) {
                        DynamicFeed.this.finishLoad(false, data);
                    } else {
                        // Entries are read with getJSONObject and getString, so an entry without
                        // tplName throws, aborts the rest of the page and is reported as an error.
                        for (int i2 = 0; i2 < dynamicList.length(); i2++) {
                            JSONObject dynamicInfo = dynamicList.getJSONObject(i2);
                            int tplType = TemplateTypes.getType(dynamicInfo.getString("tplName"));
                            // -1 marks an unsupported template; such items are skipped
                            if (tplType != -1) {
                                DynamicFeed.this.addItem(tplType, dynamicInfo);
                            }
                        }
                        // hasMore stays true only for a positive value; 0 or a missing key ends
                        // paging.
                        boolean hasMore = true;
                        if (data.optInt("hasMore") <= 0) {
                            hasMore = false;
                        }
                        // The cursor is updated on every page whose list had entries, even when
                        // every entry was skipped as unsupported.
                        DynamicFeed.this.downCursor = data.optString("downCursor");
                        DynamicFeed.this.finishLoad(hasMore, response);
                    }
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override // common.network.mvideo.MVideoCallback
            public void onFailure(Exception e) {
                DynamicFeed.this.notifyError(e.getMessage());
            }
        }, 1);
    }
}
