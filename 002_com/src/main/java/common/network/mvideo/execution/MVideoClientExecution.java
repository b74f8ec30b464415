/*
 * Base for request executions: it holds the request, callback, flags and client, and decides which
 * thread each step runs on. execute schedules the subclass's run on the client's executor or on
 * its handler, according to the request flag. The subclass enqueues an OkHttp call with
 * ExecutionCallback. That callback checks the verifier, parses the body as JSON, and hands the
 * result or the failure to the callback on the executor or the handler, according to the response
 * flag.
 */
package common.network.mvideo.execution;

import androidx.annotation.NonNull;

import common.network.log.Logger;
import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoCallbackWithTrace;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoFlags;
import common.network.mvideo.MVideoRequest;
import common.network.mvideo.Verifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RealCallUtils;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class MVideoClientExecution implements IExecution, Runnable {
    private static final Logger LOGGER = MVideoClient.LOGGER == null ? null
            : MVideoClient.LOGGER.withTag("Execution");
    private MVideoRequest mRequest;
    private MVideoCallback mCallback;
    private int mFlags;
    private MVideoClient mClient;

    protected final MVideoCallback getCallback() {
        return mCallback;
    }

    protected final MVideoRequest getRequest() {
        return mRequest;
    }

    protected final int getFlags() {
        return mFlags;
    }

    protected final MVideoClient getClient() {
        return mClient;
    }

    /**
     * The verifier is fetched from the client on each call rather than stored.
     */
    protected final Verifier getVerifier() {
        return getClient().getVerifier();
    }

    public MVideoClientExecution(MVideoRequest request, MVideoCallback callback, int flags, MVideoClient client) {
        this.mRequest = request;
        this.mCallback = callback;
        this.mFlags = flags;
        this.mClient = client;
    }

    @Override
    public void execute() {
        // Either way run is queued rather than called inline, so execute returns before the
        // request is built.
        if (MVideoFlags.needRequestUseExecutor(mFlags)) {
            getClient().getExecutor().submit(this);
        } else {
            getClient().getHandler().post(this);
        }
    }

    @Override
    public void fail(final Exception e) {
        // Failure delivery follows the response flag, not the request flag, so failures land on
        // the same side as successful responses.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(e);
            }
        };

        if (MVideoFlags.needResponseUseExecutor(mFlags)) {
            getClient().getExecutor().submit(runnable);
        } else {
            getClient().getHandler().post(runnable);
        }
    }

    private void log(String format, Object... args) {
        if (LOGGER != null) {
            String prefix = String.format("[%s]", Thread.currentThread().getName());
            LOGGER.i(prefix + String.format(format, args));
        }
    }

    protected class ExecutionCallback implements Callback {


        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // A network failure is recorded on the call before the error is routed through fail.
            RealCallUtils.traceCallFailed(call);
            onFailure(e);
        }

        private void onFailure(Exception e) {
            fail(e);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    // The verifier receives this execution, which offers execute and fail. A true
                    // result means the response needs a second verification and nothing is
                    // delivered here; false means the body is read as JSON and passed on.
                    boolean verified = getVerifier().verify(response, call, MVideoClientExecution.this);
                    if (!verified) {
                        log("%s 不需要二次验证", getRequest().getApiName());
                        JSONObject jsonObject = new JSONObject(body.string());
                        RealCallUtils.traceCallEnd(call);
                        onResponse(jsonObject);
                        onTrace(response);
                    } else {
                        log("%s 需要二次验证", getRequest().getApiName());
                    }
                } catch (Throwable e) {
                    RealCallUtils.traceCallFailed(call);
                    onFailure(new Exception(e));
                } finally {
                    // The body is closed in every branch: delivered, handed to verification, or
                    // failed.
                    body.close();
                }
            } else {
                // A response with no body is treated as a failure.
                RealCallUtils.traceCallFailed(call);
                onFailure(new Exception("见鬼了"));
            }
        }

        private void onResponse(final JSONObject jsonObject) {
            if (MVideoFlags.needResponseUseExecutor(mFlags)) {
                getClient().getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onResponse(jsonObject);
                    }
                });
            } else {
                getClient()
                        .getHandler()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onResponse(jsonObject);
                            }
                        });
            }
        }

        /**
         * Only callbacks of type MVideoCallbackWithTrace get metrics. These come from response
         * headers whose upper-cased name contains TURBONET or equals X-BFE-SVBBRERS.
         */
        private void onTrace(Response response) {
            if (!(mCallback instanceof MVideoCallbackWithTrace)) {
                return;
            }

            final MVideoCallbackWithTrace callback = (MVideoCallbackWithTrace) mCallback;
            final Map<String, String> metrics = new HashMap<>();
            for (String key : response.headers().names()) {
                if (key.toUpperCase().contains("TURBONET")) {
                    metrics.put(key, response.header(key));
                } else if (key.toUpperCase().equals("X-BFE-SVBBRERS")) {
                    metrics.put(key, response.header(key));
                }
            }

            // Here the thread choice is the reverse of onResponse. With the response flag set,
            // metrics are posted to the handler; without it, onTrace runs at once on the OkHttp
            // callback thread.
            if (MVideoFlags.needResponseUseExecutor(mFlags)) {
                getClient().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTrace(metrics);
                    }
                });
            } else {
                callback.onTrace(metrics);
            }
        }
    }
}
