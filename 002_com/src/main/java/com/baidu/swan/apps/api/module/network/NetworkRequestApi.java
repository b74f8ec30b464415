/*
 * Runs mini-app HTTP requests on one shared OkHttpClient. request checks the URL, builds the
 * method, body and headers, enqueues the call under a new task id kept in mCalls, and returns that
 * id at once. The OkHttp callback later removes the entry and sends the response, or an error, to
 * the script callback. cancelRequest removes the entry by id and cancels the call, so each id can
 * be cancelled only once and only before it finishes.
 */
package com.baidu.swan.apps.api.module.network;

import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * swanAPI/request ({url, method, data, header, cb}) runs the request and sends {statusCode,
 * header, data} to the callback; it answers at once with the task's requestTaskId, which
 * cancelRequest ({"requestTaskId"}) takes.
 */
public class NetworkRequestApi {

    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * One counter for the whole process, so ids are unique across instances; the first id is 1.
     */
    private static final AtomicInteger sTaskIds = new AtomicInteger();

    private final SwanApiContext mContext;
    /**
     * Calls in flight, by task id. The map is concurrent because OkHttp callbacks remove entries
     * on worker threads while callers add and cancel.
     */
    private final Map<String, Call> mCalls = new ConcurrentHashMap<String, Call>();

    public NetworkRequestApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult request(JSONObject params) {
        String url = params.optString("url");
        final String cb = params.optString("cb");
        // Only absolute http or https URLs are accepted; a missing url is an empty string and
        // fails here.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return ApiResult.INVALID_PARAMS;
        }
        String method = params.optString("method", "GET").toUpperCase(java.util.Locale.US);
        Object data = params.opt("data");
        RequestBody body = null;
        // GET and HEAD get no body, as OkHttp rejects one for them. Other methods always get a
        // body, empty text when data is missing, since OkHttp requires one for POST and PUT.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            // A JSON object is sent as JSON text with application/json; strings, numbers and
            // arrays go as text/plain.
            body = RequestBody.create(data == null ? "" : data.toString(),
                    MediaType.parse(data instanceof JSONObject ? "application/json" : "text/plain"));
        }
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        JSONObject header = params.optJSONObject("header");
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // header() replaces any earlier value of the same name; optString turns non-string
                // values into text.
                builder.header(key, header.optString(key));
            }
        }
        final String taskId = String.valueOf(sTaskIds.incrementAndGet());
        Call call = sClient.newCall(builder.build());
        mCalls.put(taskId, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCalls.remove(taskId);
                mContext.dispatchCallback(cb, new ApiResult(1001, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mCalls.remove(taskId);
                try {
                    JSONObject headers = new JSONObject();
                    for (String name : response.headers().names()) {
                        // For a repeated response header only the last value is kept, because
                        // header(name) returns the last one.
                        headers.put(name, response.header(name));
                    }
                    JSONObject result = new JSONObject().put("statusCode", response.code())
                            .put("header", headers).put("data", response.body() != null ? response.body().string() : "");
                    mContext.dispatchCallback(cb, ApiResult.ok(result));
                } catch (JSONException | IOException e) {
                    mContext.dispatchCallback(cb, new ApiResult(1001, String.valueOf(e.getMessage())));
                } finally {
                    // Closing in finally frees the connection even when reading the body or
                    // building the JSON fails.
                    response.close();
                }
            }
        });
        try {
            return ApiResult.ok(new JSONObject().put("requestTaskId", taskId));
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }

    public ApiResult cancelRequest(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        String taskId = parsed.second != null ? parsed.second.optString("requestTaskId") : "";
        // remove both finds and frees the entry; an unknown, finished or already cancelled id
        // gives INVALID_PARAMS.
        Call call = mCalls.remove(taskId);
        if (call == null) {
            return ApiResult.INVALID_PARAMS;
        }
        call.cancel();
        return new ApiResult(0, "ok");
    }
}
