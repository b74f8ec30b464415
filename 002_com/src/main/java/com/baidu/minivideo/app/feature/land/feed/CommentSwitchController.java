/*
 * Sends one comment-switch request for a thread and reports the outcome to a single listener.
 * request() starts a CommentSwitchTask, which builds an interact/commentswitch call from the
 * thread id and the wanted status. The task's callback clears isLoading and routes the result
 * through notifyResult. notifyResult drops the result once isDestroy is set or while no listener
 * is attached. isLoading is the shared gate that rejects new requests while one is in flight.
 */
package com.baidu.minivideo.app.feature.land.feed;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hao123.framework.utils.LogUtils;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSwitchController {

    private CommentSwitchListener listener;
    /**
     * Both flags are volatile so a write from the network callback is visible to request()
     * whatever thread runs it.
     */
    private volatile boolean isDestroy = false;
    private volatile boolean isLoading = false;

    public void setListener(CommentSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Calls made while a request is pending, or after destroy, are silently ignored. synchronized
     * only serializes this check and the task start.
     */
    public synchronized void request(String threadId, String status) {
        if (isLoading || isDestroy) {
            return;
        }
        new CommentSwitchTask(threadId, status).execute();
    }

    private class CommentSwitchTask {

        private String threadId;
        private String mStatus;

        public CommentSwitchTask(String threadId, String status) {
            this.threadId = threadId;
            this.mStatus = status;
        }

        public void execute() {
            // An empty or null thread id returns before isLoading is set, so nothing is sent and
            // later calls stay unblocked.
            if (TextUtils.isEmpty(threadId)) {
                return;
            }
            isLoading = true;
            MVideoRequest request = new MVideoRequest() {
                @Override
                public List<Pair<String, String>> getParameters() {
                    List<Pair<String, String>> ret = new LinkedList<>();
                    ret.add(Pair.create("thread_id", threadId));
                    ret.add(Pair.create("status", mStatus));
                    return ret;
                }

                @Override
                public String getApiName() {
                    return "interact/commentswitch";
                }
            };
            MVideoClient.getInstance().call(request, new MVideoCallback() {

                @Override
                public void onResponse(JSONObject rawData) {
                    // isLoading is cleared first so every exit, including a null body, reopens the
                    // gate. A null body reports nothing to the listener.
                    isLoading = false;
                    if (rawData == null) {
                        return;
                    }
                    try {
                        JSONObject data = rawData.getJSONObject("commentswitch");
                        int status = data.getInt("status");
                        // A missing msg throws here and turns even status 0 into a failure.
                        String msg = data.getString("msg");
                        if (status == 0) {
                            // Success reports the status that was requested, not one read from the
                            // response.
                            notifyResult(true, mStatus);
                        } else {
                            notifyResult(false, mStatus);
                        }
                        LogUtils.d("robin comment success: " + msg);
                    } catch (JSONException e) {
                        notifyResult(false, mStatus);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    isLoading = false;
                    notifyResult(false, mStatus);
                    LogUtils.d("robin comment error: " + e.getMessage());
                }
            });
        }
    }

    private void notifyResult(boolean result, String status) {
        if (isDestroy || listener == null) {
            return;
        }
        if (result) {
            listener.onSuccess(status);
        } else {
            listener.onFail();

        }
    }

    public interface CommentSwitchListener {
        void onSuccess(String status);

        void onFail();
    }
}
