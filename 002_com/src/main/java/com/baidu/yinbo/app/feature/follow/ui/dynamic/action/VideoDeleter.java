/*
 * Deletes one video on the server by its nid through the interact/resourcedel API and reports the
 * outcome to a single listener, passing the caller's target object back unchanged. deleteVideo
 * ignores calls while a request is in flight or the deleter is marked destroyed, and both network
 * callbacks clear the loading flag before notifying.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.action;

import android.content.Context;
import android.util.Pair;

import com.baidu.hao123.framework.widget.ToastUtil;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoDeleter {
    /**
     * Checked before sending and again before notifying; while it is true, no request is sent and
     * no listener is called.
     */
    private volatile boolean isDestroy = false;
    /**
     * Set just before the call is sent and cleared in both callbacks, so at most one delete runs
     * at a time; calls made in the meantime are dropped, not queued.
     */
    private volatile boolean isLoading = false;
    private DeleteListener listener;
    private Context mContext;

    public VideoDeleter(Context context) {
        mContext = context;
    }

    public synchronized void deleteVideo(String nid, Object target) {
        if (isLoading || isDestroy) {
            return;
        }
        new DeleteRequest(nid, target).execute();
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is reported when no listener is set; success passes the target and nid, and failure
     * also passes the message.
     */
    private void notifyResult(Object target, boolean success, String nid, String msg) {
        if (isDestroy || listener == null) {
            return;
        }
        if (success) {
            listener.onSuccess(target, nid);
        } else {
            listener.onFailure(target, nid, msg);
        }
    }

    private class DeleteRequest {
        private String nid;
        private Object target;

        public DeleteRequest(String nid, Object target) {
            this.nid = nid;
            this.target = target;
        }

        public void execute() {
            MVideoRequest request = new MVideoRequest() {
                @Override
                public List<Pair<String, String>> getParameters() {
                    List<Pair<String, String>> params = new ArrayList<>();
                    params.add(Pair.create("nid", nid));
                    return params;
                }

                @Override
                public String getApiName() {
                    return "interact/resourcedel";
                }
            };
            isLoading = true;
            MVideoClient.getInstance().call(request, new MVideoCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    isLoading = false;
                    try {
                        // Only errno "0" counts as success, and any other code fails with that
                        // code in the message; a missing errno or a null response is caught and
                        // reported with the exception text.
                        String errCode = response.getString("errno");
                        if (errCode.equals("0"))
                            notifyResult(target, true, nid, null);
                        else
                            notifyResult(target, false, nid, "server status error:" + errCode);
                    } catch (Exception e) {
                        notifyResult(target, false, nid, e.toString());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    isLoading = false;
                    notifyResult(target, false, nid, e.getMessage());
                    // Network failures also show a toast, while server error codes do not.
                    ToastUtil.showToastMessage("删除视频失败");
                }
            });
        }

    }

    public interface DeleteListener {
        void onFailure(Object ob, String str, String msg);

        void onSuccess(Object ob, String str);
    }

}
