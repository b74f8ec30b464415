package com.baidu.minivideo.upload;

import android.util.Pair;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the object store: the token API named by the caller answers
 * {"data": {"upload_url": U}}, then each file is posted to U, which answers {"url": where it is}.
 * The listener set last hears each task's start and result.
 */
public class BosUploadManager {
    private static final BosUploadManager INSTANCE = new BosUploadManager();

    public interface UploadListener {
        void onError(int errno, BosUploadError error);

        void onTaskSuccess(BosUploadTask task);

        void onTaskFailed(BosUploadTask task);

        void onTaskStart(BosUploadTask task);
    }

    private final OkHttpClient client = new OkHttpClient();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile UploadListener listener;

    public static BosUploadManager getInstance() {
        return INSTANCE;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(final List<BosUploadTask> tasks, final String tokenApi,
                       final List<Pair<String, String>> params) {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return tokenApi;
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                return new ArrayList<>(params);
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                String uploadUrl = data == null ? "" : data.optString("upload_url");
                if (uploadUrl.isEmpty()) {
                    fail(response.optInt("errno", -1), response.optString("msg", "no upload url"));
                    return;
                }
                start(tasks, uploadUrl);
            }

            @Override
            public void onFailure(Exception e) {
                fail(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    /** Stops the uploads not yet started; later uploads start afresh. */
    public synchronized void release() {
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
        listener = null;
    }

    private void fail(int errno, String message) {
        UploadListener current = listener;
        if (current != null) {
            current.onError(errno, new BosUploadError(errno, message));
        }
    }

    private synchronized void start(List<BosUploadTask> tasks, final String uploadUrl) {
        for (final BosUploadTask task : tasks) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    uploadOne(task, uploadUrl);
                }
            });
        }
    }

    private void uploadOne(BosUploadTask task, String uploadUrl) {
        UploadListener current = listener;
        if (current != null) {
            current.onTaskStart(task);
        }
        boolean ok = false;
        Request request = new Request.Builder()
                .url(uploadUrl + "?name=" + task.getFile().getName())
                .post(RequestBody.create(task.getFile(), MediaType.parse(task.getContentType())))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                String url = new JSONObject(response.body().string()).optString("url");
                if (!url.isEmpty()) {
                    task.setUrl(url);
                    ok = true;
                }
            }
        } catch (IOException | org.json.JSONException e) {
            ok = false;
        }
        current = listener;
        if (current != null) {
            if (ok) {
                current.onTaskSuccess(task);
            } else {
                current.onTaskFailed(task);
            }
        }
    }
}
