/*
 * Loads the label list for one ext value and saves a chosen set of label ids back, reporting both
 * flows through a single LabelListener. The listener field is read only when a response arrives,
 * so it can be set or swapped after a call is made. A null listener makes both flows silent.
 * loadData and saveLabels are independent and may run in any order, and neither keeps the labels
 * it handles.
 */
package com.baidu.yinbo.app.feature.my.data;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.yinbo.app.feature.my.entity.LabelEntity;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelManager {

    public interface LabelListener {
        void onLabelsLoaded(List<LabelEntity> labelEntities);

        void onLoadFailed(String errmsg);

        void onCommitSuccess();

        void onCommitFail();
    }

    /**
     * Sent as the "ext" parameter on both the list request and the edit request.
     */
    private String mExt;
    private LabelListener listener;

    public LabelManager(String ext) {
        mExt = ext;
    }

    public void setListener(LabelListener listener) {
        this.listener = listener;
    }

    /**
     * A null response body is ignored without notifying the listener. A nonzero errno reports the
     * server's errmsg through onLoadFailed. A transport failure reports the exception message
     * instead, which may be null.
     */
    public void loadData() {
        MVideoRequest request = new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("ext", mExt));
                return params;
            }

            @Override
            public String getApiName() {
                return API_NAME_LIST;
            }
        };
        MVideoClient.getInstance().call(request, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null) {
                    return;
                }
                try {
                    int errno = json.optInt("errno");
                    String errmsg = json.optString("errmsg");
                    if (errno != 0) {
                        if (listener != null) {
                            listener.onLoadFailed(errmsg);
                        }
                        return;
                    }
                    parseData(json);
                } catch (Exception e) {
                    // Sends an unexpected exception in the response path down the same
                    // onLoadFailed path as a transport failure.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    listener.onLoadFailed(e.getMessage());
                }
            }
        }, 1);
    }

    /**
     * A missing or empty data array returns without any listener call, so the caller sees neither
     * onLabelsLoaded nor onLoadFailed. An element whose JSON parse fails is still added as a
     * partly filled LabelEntity.
     */
    private void parseData(JSONObject json) {
        JSONArray array = json.optJSONArray("data");
        if (array == null || array.length() == 0) {
            return;
        }
        List<LabelEntity> labelEntities = new ArrayList<>();
        for (int i = 0, len = array.length(); i < len; i++) {
            LabelEntity labelEntity = new LabelEntity();
            try {
                labelEntity.parse(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            labelEntities.add(labelEntity);
        }
        if (listener != null) {
            listener.onLabelsLoaded(labelEntities);
        }
    }

    /**
     * A null or empty list sends nothing and calls no listener method. Ids are joined with commas
     * into label_list, skipping empty ones. For ["a", "", "b"]: index 0 appends "a,", index 1 is
     * skipped, and index 2 is last so it appends "b" alone, giving "a,b".
     */
    public void saveLabels(final List<String> labels) {
        if (ListUtils.isEmpty(labels)) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            String id = labels.get(i);
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            ids.append(id);
            if (i != labels.size() - 1) {
                ids.append(",");
            }
        }
        final String labels2 = ids.toString();
        MVideoRequest request = new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("ext", mExt));
                params.add(Pair.create("label_list", labels2));
                return params;
            }

            @Override
            public String getApiName() {
                return API_NAME_EDIT;
            }
        };
        MVideoClient.getInstance().call(request, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null) {
                    return;
                }
                try {
                    int errno = json.optInt("errno");
                    // A nonzero errno, a transport failure or an exception while reading the reply
                    // each end in onCommitFail. Only errno 0 gives onCommitSuccess, and a null
                    // body gives neither.
                    if (errno != 0) {
                        if (listener != null) {
                            listener.onCommitFail();
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onCommitSuccess();
                    }
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    listener.onCommitFail();
                }
            }
        }, 1);
    }

    private static final String API_NAME_LIST = "ucenter/labellist";

    private static final String API_NAME_EDIT = "ucenter/labeledit";
}
