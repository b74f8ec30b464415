/*
 * Loads pages of a follow feed from interact/dynamicfeed when the type is "dynamicfeed", and from
 * interact/concernfeed otherwise, turning each reply into typed feed items. fetch, doRefresh and
 * restartFeed each build parameters, send one request and parse the reply; the latter two first
 * drop the stored ext token. Parsing places the added items between beginLoad and finishLoad, and
 * null replies, JSON errors and network errors all end in notifyError. State carried between
 * requests is the ext token, a session id per feed type, the down cursor in CursorStore, and the
 * vid, did and push_vid values, which are each sent once and then cleared.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedAction;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.storage.CursorStore;
import com.baidu.minivideo.task.Application;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.template.TemplateTypes;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFeedLoader extends FeedLoader {
    private FeedAction feedHost;
    private String feedType;
    private String mExt;
    private boolean extReceived = false;
    /**
     * Holds one session id per feed type; a new one is created on every load except type 2, and
     * type-2 loads reuse it.
     */
    private Map<String, String> sessionIds = new HashMap<>();
    /**
     * When set, loads of type 0 or 1 put an item of type 6 first.
     */
    private boolean publishing = false;
    private String pushVid;
    private String mVid;
    private String did;
    private Context mContext = Application.getInstance();

    public DynamicFeedLoader(FeedAction host, String type) {
        super();
        feedHost = host;
        feedType = type;
    }

    public boolean isConcernFeed() {
        return "concernfeed".equals(feedType);
    }

    public boolean isDynamicFeed() {
        return "dynamicfeed".equals(feedType);
    }

    public boolean hasExt() {
        return extReceived;
    }

    public void setPublishing(boolean isPublishing) {
        publishing = isPublishing;
    }

    public boolean isPublishing() {
        return publishing;
    }

    @Override
    protected void fetch() {
        requestFeed(new MVideoCallback() {
            @Override
            public void onResponse(JSONObject resp) {
                try {
                    if (resp == null) {
                        // A null reply is treated as a network failure with the no-network
                        // message.
                        onFailure(new Exception(mContext.getString(R.string.no_network)));
                        return;
                    }
                    parseResponse(resp);
                } catch (Exception e) {
                    notifyError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                notifyError(e.getMessage());
            }
        });
    }

    @Override
    protected void doRefresh() {
        // Dropping ext sends the refresh request without the paging token; a later reply of type 0
        // or 1 may store a new one.
        mExt = "";
        requestFeed(new MVideoCallback() {
            @Override
            public void onResponse(JSONObject resp) {
                try {
                    if (resp == null) {
                        onFailure(mContext.getString(R.string.no_network));
                        return;
                    }
                    parseResponse(resp);
                } catch (Exception e) {
                    notifyError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception error) {
                onFailure(error.getMessage());
            }

            void onFailure(String error) {
                notifyError(error);
            }
        });
    }

    @Override
    protected void restartFeed() {
        mExt = "";
        requestFeed(new MVideoCallback() {
            @Override
            public void onResponse(JSONObject resp) {
                try {
                    if (resp == null) {
                        onFailure(mContext.getString(R.string.no_network));
                        return;
                    }
                    parseResponse(resp);
                } catch (Exception e) {
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception error) {
                onFailure(error.getMessage());
            }

            void onFailure(String error) {
                notifyError(error);
            }
        });
    }

    private void requestFeed(MVideoCallback callback) {
        final List<Pair<String, String>> params = buildParams();
        MVideoRequest request = new MVideoRequest() {
            @Override
            public String getApiName() {
                return isDynamicFeed() ? "interact/dynamicfeed" : "interact/concernfeed";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                return params;
            }
        };
        MVideoClient.getInstance().call(request, callback);
    }

    private List<Pair<String, String>> buildParams() {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(Pair.create("refresh_state", "" + getRefreshState().toIntValue()));
        // vid, did and push_vid go out on the next request only and are cleared as they are added;
        // push_vid is also skipped when it is the literal string "null".
        if (mVid != null && mVid.trim().length() > 0) {
            params.add(Pair.create("vid", mVid));
            mVid = null;
        }
        if (did != null && did.trim().length() > 0) {
            params.add(Pair.create("did", did));
            did = null;
        }
        if (!TextUtils.isEmpty(pushVid) && !pushVid.equals("null")) {
            params.add(Pair.create("push_vid", pushVid));
            pushVid = null;
        }
        // Type-2 loads send the stored down cursor and reuse this feed type's session id; every
        // other load type starts a new session id from the current time in milliseconds.
        if (getLoadType() == 2) {
            params.add(Pair.create("downCursor", CursorStore.getDownCursor()));
            params.add(Pair.create("session_id", sessionIds.get(feedType)));
        } else {
            String sessionId = String.valueOf(System.currentTimeMillis());
            sessionIds.put(feedType, sessionId);
            params.add(Pair.create("session_id", sessionId));
        }
        params.add(Pair.create("type", "feed"));
        // Page size requested from the server.
        params.add(Pair.create("rn", "10"));
        if (!TextUtils.isEmpty(mExt)) {
            params.add(Pair.create("ext", mExt));
        }
        return params;
    }

    /**
     * A missing data or dynamicList field throws a JSONException, and so does a missing tplName on
     * any feed; the callers report it through notifyError.
     */
    private boolean parseResponse(JSONObject response) throws JSONException {
        if (response == null) {
            return false;
        }

        beginLoad(response);

        if (publishing) {
            if (getLoadType() == 0 || getLoadType() == 1) {
                addItem(6, null);
            }
        }
        boolean success = false;
        JSONObject data = response.getJSONObject("data");
        String ext = data.optString("ext");
        // ext is stored only from replies of type 0 or 1; for the concern feed, each such reply
        // also adds an item of type 7 with an empty JSON object.
        if (!TextUtils.isEmpty(ext) && (getLoadType() == 0 || getLoadType() == 1)) {
            mExt = ext;
            extReceived = true;
            if (extReceived && isConcernFeed()) {
                addItem(7, new JSONObject());
            }
        }
        JSONArray feeds = data.getJSONArray("dynamicList");

        //首次加载和刷新时列表为空则不处理，其他加载方式列表为空则结束加载
        if (getLoadType() != 0 && getLoadType() != 1
                || feeds.length() > 0) {
            if(feeds.length() <= 0) {
                finishLoad(false, response);
                return true;
            }
            // The down cursor is stored in CursorStore, where the next type-2 request reads it.
            CursorStore.setDownCursor(data.optString("downCursor"));
            // 推荐关注卡片只在首次加载和刷新时插入
            JSONObject contactsData = null;
            int index = -1;
            if (getLoadType() == 0 || getLoadType() == 1) {
                contactsData = data.optJSONObject("recommendContacts");
                //判断是否为空
                if (contactsData != null) {
                    // insertIndex defaults to -1, and an absent or empty contact list also forces
                    // -1, so no card is added.
                    index = contactsData.optInt("insertIndex", -1);
                    JSONArray contacts = contactsData.optJSONArray("list");
                    if (contacts == null || contacts.length() == 0) {
                        index = -1;
                    }
                }
            }

            for (int i = 0; i < feeds.length(); i++) {
                final JSONObject feed = feeds.getJSONObject(i);
                int viewType = TemplateTypes.getViewType(feed.getString("tplName"));
                // The contacts card goes before the feed at insertIndex; for example, insertIndex
                // 2 with five feeds puts it before the third feed. Feeds whose template name maps
                // to -1 are skipped, but the index still counts them.
                if(i == index && contactsData != null && (getLoadType() == 0 || getLoadType() == 1)) {
                    addItem(8, contactsData);
                }
                if (viewType != -1) {
                    addItem(viewType, feed);
                }
            }

            // An index at or past the list length appends the card after all feeds, for example
            // insertIndex 7 with five feeds; an index of -1 never matches.
            if(feeds.length() <= index && contactsData != null && (getLoadType() == 0 || getLoadType() == 1)) {
                addItem(8, contactsData);
            }
            success = feeds.length() > 0 ? true : success;
        } else {
            success = false;
            return success;
        }
        finishLoad(success, response);
        return true;
    }

    /**
     * Used by the next request only; buildParams clears it once added.
     */
    public void setVid(String vid) {
        mVid = vid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setPushVid(String vid) {
        pushVid = vid;
    }
}
