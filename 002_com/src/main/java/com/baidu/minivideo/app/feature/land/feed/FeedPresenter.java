/*
 * Loads further pages of a recommend feed and appends them after a seed entity. loadMore() runs
 * request(), whose callback parses the page with parseEntities and hands the outcome to
 * deliverResult. deliverResult grows the shared entities list and notifies the listener.
 * mIsLoading blocks overlapping requests, and mSessionId ties every page after the first to one
 * session. seenIds filters out items whose id was already parsed. The down cursor kept in
 * CursorStore advances with every page that parses.
 */
package com.baidu.minivideo.app.feature.land.feed;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.minivideo.app.parser.AuthorParser;
import com.baidu.minivideo.app.entity.AuthorEntity;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.entity.CommentEntity;
import com.baidu.minivideo.app.entity.LikeEntity;
import com.baidu.minivideo.app.entity.MultiClarityEntity;
import com.baidu.minivideo.app.entity.VideoEntity;
import com.baidu.minivideo.storage.CursorStore;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedPresenter implements FeedContract {
    private ArrayList<BaseEntity> entities = new ArrayList<>();
    /**
     * Ids of every item parsed so far, across all pages. The seed entity passed to the constructor
     * is not in it.
     */
    private Set<String> seenIds = new HashSet<>();
    private FeedListener listener;
    private boolean mIsLoading;
    /**
     * Null until the first request builds its parameters, then fixed at that request's timestamp
     * for the presenter's lifetime.
     */
    private String mSessionId; // 会话session

    /**
     * Chooses the endpoint in getApiName. Any value other than "dynamicfeed", null included,
     * selects interact/concernfeed.
     */
    private String feedType;

    /**
     * The list starts with the given entity, so appended pages begin at index 1.
     */
    public FeedPresenter(BaseEntity entity) {
        this.entities.add(entity);
    }

    @Override
    public List<? extends BaseEntity> getEntities() {
        return entities;
    }

    @Override
    public void loadMore() {
        request();
    }

    @Override
    public void setListener(FeedListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener(FeedListener listener) {
        // The argument is ignored, and whatever listener is attached is removed.
        this.listener = null;
    }

    /**
     * On success the page is added to entities before onDataAppended, so the listener already
     * finds it in getEntities(). Both the merge and the callback happen only while a listener is
     * attached.
     */
    private void deliverResult(boolean success, ArrayList<BaseEntity> entity,
                               String log) {
        if (listener != null) {
            if (success) {
                entities.addAll(entity);
                listener.onDataAppended(entity);
            } else {
                listener.onLoadFailed();
            }
        }
    }

    private void request() {
        // A loadMore made while a page is loading returns without queuing, so the caller must call
        // again after the result arrives.
        if (mIsLoading) {
            return;
        }

        MVideoRequest request = new MVideoRequest() {
            @Override
            public String getApiName() {
                if (isDynamicFeed()) {
                    return "interact/dynamicfeed";
                }
                return "interact/concernfeed";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> ret = new ArrayList<>();
                // The first call has no session, so it creates one from the current time in
                // milliseconds and sends no cursor. Later calls reuse that session and send the
                // stored down cursor, so each page continues where the last one ended.
                if (!TextUtils.isEmpty(mSessionId)) {
                    String cursorT = CursorStore.getDownCursor();
                    ret.add(Pair.create("downCursor", cursorT));
                    ret.add(Pair.create("session_id", mSessionId));
                } else {
                    mSessionId = String.valueOf(System.currentTimeMillis());
                    ret.add(Pair.create("session_id", mSessionId));
                }
                ret.add(Pair.create("refresh_state", String.valueOf(2)));
                ret.add(Pair.create("type", "recommend"));
                return ret;
            }
        };
        // Set just before the call goes out; both callbacks clear it before doing anything else.
        mIsLoading = true;
        MVideoClient.getInstance().call(request, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject rawData) {
                mIsLoading = false;
                try {
                    // A null rawData throws here and is caught below, ending as onLoadFailed.
                    String status = rawData.getString("errno");
                    if (status.equals("0")) {
                        //解析返回的结果
                        JSONObject data = rawData.getJSONObject("data");
                        ArrayList<BaseEntity> entities = parseEntities(data);
                        // The cursor moves forward whenever the page parsed, even when it held
                        // only duplicates; a missing, empty or malformed list leaves it as it was.
                        if (entities != null) {
                            CursorStore.setDownCursor(data.optString("downCursor"));
                        }
                        // An empty list counts as failure. For example, a page of three items
                        // whose ids were all seen before parses to an empty list, still moves the
                        // cursor, and ends in onLoadFailed.
                        deliverResult(entities != null && !entities.isEmpty(), entities, null);
                    } else {
                        deliverResult(false, null, "server status error:" + status);
                    }
                } catch (Exception e) {
                    deliverResult(false, null, e.toString());
                }
            }

            @Override
            public void onFailure(Exception e) {
                mIsLoading = false;
                deliverResult(false, null, e.getMessage());
            }
        });
    }

    /**
     * Returns null when dynamicList is missing or empty, or when any item throws a JSONException,
     * so one malformed item discards the whole page. Otherwise it returns the new items in server
     * order.
     */
    private ArrayList<BaseEntity> parseEntities(JSONObject data) {
        JSONArray videoList;
        try {
            videoList = data.optJSONArray("dynamicList");
            if (null == videoList || 0 == videoList.length()) {
                return null;
            }
            final int listLength = videoList.length();
            // 将返回的json字符串转化成list
            final ArrayList<BaseEntity> itemEntityList = new ArrayList<>();
            for (int i = 0; i < listLength; i++) {
                BaseEntity itemEntity = new BaseEntity();

                JSONObject objChild = videoList.getJSONObject(i);
                itemEntity.tplName = objChild.optString("tplName");
                itemEntity.type = objChild.optString("type");
                itemEntity.maskExplain = objChild.optString("mask_explain");
                // A missing id parses as an empty string and is tracked like any other id, so only
                // the first id-less item ever gets through.
                itemEntity.id = objChild.optString("id");
                // Skip entries that were already delivered
                if (seenIds.contains(itemEntity.id)) {
                    continue;
                }
                itemEntity.title = objChild.optString("title");

                // videoInfo is required: getJSONObject throws when it is absent, and that drops
                // the whole page.
                JSONObject ext = objChild.getJSONObject("videoInfo");
                if (ext != null) {
                    itemEntity.videoEntity = new VideoEntity();
                    itemEntity.videoEntity.needPrefetch = ext.optInt("needPrefetch");
                    itemEntity.videoEntity.vid = ext.optString("vid");
                    itemEntity.videoEntity.videoType = ext.optString("video_type");
                    itemEntity.videoEntity.videoWh = ext.optDouble("video_wh");
                    itemEntity.videoEntity.duration = ext.optInt("duration");
                    itemEntity.videoEntity.posterFirstFrame = ext.optString("poster_firstframe");
                    itemEntity.videoEntity.logExt = ext.optString("log_ext");
                    itemEntity.videoEntity.publishStatus = ext.optString("publish_status");

                    JSONArray multiClarity = ext.optJSONArray("multiClarity");
                    // Clarity options keep the server's order. An absent or empty array leaves
                    // multiClarityEntities unassigned.
                    if (multiClarity != null && multiClarity.length() > 0) {
                        itemEntity.videoEntity.multiClarityEntities =
                                new ArrayList<>();
                        for (int j = 0; j < multiClarity.length(); j++) {
                            JSONObject mopthJson = multiClarity.getJSONObject(j);
                            MultiClarityEntity multiClarityEntity =
                                    new MultiClarityEntity();
                            multiClarityEntity.key = mopthJson.optString("key");
                            multiClarityEntity.title = mopthJson.optString("title");
                            multiClarityEntity.rank = mopthJson.optInt("rank");
                            multiClarityEntity.videoPlayUrl = mopthJson.optString
                                    ("videoPlayUrl");
                            multiClarityEntity.videoSize = mopthJson.optInt("videoSize");
                            multiClarityEntity.prefetchSize = mopthJson.optInt
                                    ("prefetchSize");
                            itemEntity.videoEntity.multiClarityEntities
                                    .add(multiClarityEntity);
                        }
                    }
                    // AuthorParser.parseH265MultiClarity reads from the same videoInfo object.
                    itemEntity.videoEntity.h265MultiClarityEntities =
                            AuthorParser.parseH265MultiClarity(ext);
                }
                itemEntity.posterWh = objChild.optDouble("poster_wh");
                itemEntity.posterExquisite = objChild.optString("poster_exquisite");
                itemEntity.recommendReasonEntity = AuthorParser.parseRecommendReason(objChild);
                // The optional blocks use has(), so an absent field keeps its default. A present
                // field of the wrong type, such as a non-numeric like count, throws and drops the
                // page.
                if (objChild.has("likeInfo")) {
                    LikeEntity likeEntity = new LikeEntity();
                    JSONObject likeObj = objChild.getJSONObject("likeInfo");
                    likeEntity.status = likeObj.has("status") ? likeObj
                            .getInt("status") : 0;
                    likeEntity.count = likeObj.has("count") ? likeObj.getInt
                            ("count") : 0;
                    likeEntity.ext = likeObj.has("ext") ?
                            likeObj.getString("ext") : "";
                    likeEntity.text = likeObj.has("text") ?
                            likeObj.getString("text") : "";
                    itemEntity.likeEntity = likeEntity;
                }
                // Parse Comment Info
                if (objChild.has("commentInfo")) {
                    JSONObject commentJson = objChild.getJSONObject("commentInfo");
                    CommentEntity commentEntity = new CommentEntity();
                    commentEntity.commentInfoKey = commentJson.has("key") ?
                            commentJson.getString("key") : "";
                    commentEntity.source = commentJson.has("source") ?
                            commentJson.getString("source") : "";
                    itemEntity.commentEntity = commentEntity;
                }
                // Parse Author Info
                if (objChild.has("authorInfo")) {
                    AuthorEntity authorEntity = new AuthorEntity();
                    JSONObject authorJson = objChild.getJSONObject("authorInfo");
                    authorEntity.id = authorJson.optString("id");
                    authorEntity.name = authorJson.has("name") ?
                            authorJson.getString("name") : "";
                    authorEntity.icon = authorJson.has("icon") ?
                            authorJson.getString("icon") : "";
                    authorEntity.describe = authorJson.optString("describe");
                    authorEntity.cmd = authorJson.has("cmd") ?
                            authorJson.getString("cmd") : "";
                    authorEntity.ext = authorJson.has("ext") ?
                            authorJson.getString("ext") : "";
                    itemEntity.authorEntity = authorEntity;
                }
                if (objChild.has("playcnt")) {
                    JSONObject playJson = objChild.getJSONObject("playcnt");
                    itemEntity.playCntEntity = AuthorParser.parsePlayCount(playJson);
                }
                // The id is recorded only after its item parsed fully. It stays recorded even if a
                // later item throws and the page is returned as null, so that item is skipped on
                // later pages too.
                seenIds.add(itemEntity.id);
                itemEntityList.add(itemEntity);
            }
            return itemEntityList;
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean isDynamicFeed() {
        return "dynamicfeed".equals(feedType);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Always true. An exhausted feed shows up only as onLoadFailed, because an empty
        // dynamicList parses to null.
        return true;
    }
}
