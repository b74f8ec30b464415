/*
 * Loads a works list into a two-column grid with cursor paging. Each request sends ext and the
 * current downCursor to the workspage API, and each reply that gets past the empty check stores
 * the server's next cursor before finishLoad. Refresh clears the cursor, while fetch and loadMore
 * reuse it. On load type 0, an empty reply shows an icon that depends on userSelf, and a non-empty
 * one first installs the grid layout and spacing from addItemDecoration. Entries are then added
 * with the type ProfileTemplateTypes maps from tplName.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.follow.ui.framework.LoadResult;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.my.template.ProfileTemplateTypes;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkspaceFeed extends FeedLoader {
    private String downCursor = "";
    /**
     * Used only to build the grid layout result in addItemDecoration.
     */
    private FeedContainer feedContainer;
    private String mExt;
    private boolean userSelf;

    public WorkspaceFeed(FeedContainer feedContainer, String ext, boolean userSelf) {
        this.feedContainer = feedContainer;
        this.mExt = ext;
        this.userSelf = userSelf;
    }

    @Override
    protected void fetch() {
        request();
    }

    @Override
    protected void doRefresh() {
        // Refresh clears downCursor, so it asks for the first page.
        this.downCursor = "";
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
                // The fields are read when the client asks for parameters, so the cursor sent is
                // whatever downCursor holds then.
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("ext", WorkspaceFeed.this.mExt));
                params.add(Pair.create("downCursor", WorkspaceFeed.this.downCursor));
                return params;
            }

            @Override // common.network.mvideo.MVideoRequest
            public String getApiName() {
                return "ucenter/workspage";
            }
        };
        MVideoClient.getInstance().call(request, new MVideoCallback() {
            @Override // common.network.mvideo.MVideoCallback
            public void onResponse(JSONObject response) {
                try {
                    int errno = response.optInt("errno");
                    String errmsg = response.optString("errmsg");
                    if (errno != 0) {
                        WorkspaceFeed.this.notifyError(errmsg);
                        return;
                    }
                    // beginLoad is called before data or videoInfo is read, so a missing key
                    // throws after it and is reported through onFailure.
                    WorkspaceFeed.this.beginLoad(response);
                    JSONObject data = response.getJSONObject("data");
                    JSONArray videoInfo = data.getJSONArray("videoInfo");
                    // An empty list on a load type other than 0 does not show the empty view: it
                    // adds nothing, still updates the cursor, and finishes with hasMore taken from
                    // the reply.
                    if (videoInfo.length() <= 0 && WorkspaceFeed.this.getLoadType() == 0) {
                        int emptyIcon = R.drawable.icon_no_video;
                        if (WorkspaceFeed.this.userSelf) {
                            emptyIcon = R.drawable.icon_no_video_userslef;
                        }
                        WorkspaceFeed.this.showEmpty("", emptyIcon);
                        return;
                    }
                    if (WorkspaceFeed.this.getLoadType() == 0) {
                        WorkspaceFeed.this.addItemDecoration();
                    }
                    // Every entry is added, with no filtering on the type that getType returns; an
                    // entry without tplName throws and stops the page.
                    for (int i2 = 0; i2 < videoInfo.length(); i2++) {
                        JSONObject videoInfoItem = videoInfo.getJSONObject(i2);
                        String tplName = videoInfoItem.getString("tplName");
                        WorkspaceFeed.this.addItem(ProfileTemplateTypes.getType(tplName), videoInfoItem);
                    }
                    boolean hasMore = false;
                    if (data.optInt("hasMore") > 0) {
                        hasMore = true;
                    }
                    WorkspaceFeed.this.downCursor = data.optString("downCursor");
                    WorkspaceFeed.this.finishLoad(hasMore, response);
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override // common.network.mvideo.MVideoCallback
            public void onFailure(Exception e) {
                WorkspaceFeed.this.notifyError(e.getMessage());
            }
        }, 1);
    }

    private void addItemDecoration() {
        // two-column grid: small gap between columns, larger top margin on the first row
        addLoadResult(LoadResult.ofGrid(2, this.feedContainer, new RecyclerView.ItemDecoration() {
            // Sizes are converted to pixels on each call; edge is 4dp and marginTop is 24dp.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int edge = UnitUtils.dip2px(parent.getContext(), 4.0f);
                int marginTop = UnitUtils.dip2px(parent.getContext(), 24.0f);
                int position = parent.getChildAdapterPosition(view);
                // Even positions get the gap on the right and odd ones on the left, so two
                // neighbours leave 8dp between columns, e.g. position 5 gets left 4dp.
                if (position >= 0) {
                    switch (position % 2) {
                        case 0:
                            outRect.right = edge;
                            break;
                        case 1:
                            outRect.left = edge;
                            break;
                    }
                }
                // Positions 0 and 1 form the first row and get the 24dp top margin, while later
                // ones get 8dp. A view with no adapter position (-1) also lands in the else
                // branch, so it gets 24dp on top but no side gap.
                if (position >= 2) {
                    outRect.top = edge * 2;
                } else {
                    outRect.top = marginTop;
                }
            }
        }));
    }
}
