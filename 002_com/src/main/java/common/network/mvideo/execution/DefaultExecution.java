/*
 * Sends an API request as a form POST. run builds the URL from the client's base URL, path prefix
 * and API name, moves the valid request parameters into the form body, and signs the query
 * together with those parameters. It then lets the verifier attach to the request builder and
 * enqueues the call with the shared ExecutionCallback. Any exception thrown while the request is
 * built goes straight to the callback's onFailure, on whatever thread is running run.
 */
package common.network.mvideo.execution;

import android.util.Pair;

import androidx.annotation.NonNull;

import common.network.core.CoreConfig;
import common.network.log.Logger;
import common.network.mvideo.InvalidApiNameError;
import common.network.mvideo.InvalidApiNameException;
import common.network.mvideo.InvalidParameterError;
import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoFlags;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class DefaultExecution extends MVideoClientExecution {
    public static Logger LOGGER = MVideoClient.LOGGER == null ? null
            : MVideoClient.LOGGER.withTag("Execution");

    public DefaultExecution(MVideoRequest request, MVideoCallback callback, int flags, MVideoClient client) {
        super(request, callback, flags, client);
    }

    @Override
    public void run() {
        log("DefaultExecution(%s)", getRequest().getApiName());

        try {
            // encodedPath("/") drops any path on the base URL before the prefix and API name are
            // added as segments. With prefix "p" and API name "svc/get", the URL becomes
            // /p/svc/get?api_name=get.
            HttpUrl httpUrl = getClient()
                    .getHttpUrl()
                    .newBuilder()
                    .encodedPath("/")
                    .addPathSegments(getClient().getPathPrefix())
                    .addPathSegments(getRequest().getApiName())
                    .addQueryParameter("api_name", getApiNameInQuery())
                    .build();

            FormBody.Builder bodyBuilder = new FormBody.Builder();
            List<Pair<String, String>> parameters = getRequest().getParameters();
            List<Pair<String, String>> finalParameters = new ArrayList<>(parameters.size());
            Set<String> queryNames = httpUrl.queryParameterNames();
            // A parameter whose name already appears in the URL query, such as api_name, is left
            // out of both the body and the signed list. finalParameters therefore holds exactly
            // the pairs added to the body.
            for (Pair<String, String> parameter : parameters) {
                // 避免参数重复
                if (queryNames.contains(parameter.first)) {
                    continue;
                }

                // 避免出现空值
                if (!isParameterValid(parameter)) {
                    continue;
                }

                bodyBuilder.add(parameter.first, parameter.second);
                finalParameters.add(parameter);
            }

            HttpUrl.Builder builder = httpUrl.newBuilder();
            try {
                // The signature covers the query as built so far, without sign, plus the kept
                // parameters in request order. If the signer throws IllegalArgumentException, the
                // request goes out unsigned unless the flags require a signature; in that case the
                // outer catch reports the error.
                builder.addQueryParameter("sign",
                        getClient()
                                .getSigner()
                                .sign(httpUrl.query(), finalParameters));
            } catch (IllegalArgumentException e) {
                if (!MVideoFlags.isSignRequired(getFlags())) {
                    // 没有要求 sign 时忽略签名失败
                } else {
                    throw e;
                }
            }

            Request.Builder requestBuilder = new Request.Builder()
                    .url(builder.build())
                    .post(bodyBuilder.build())
                    .header("Content-type", "application/x-www-form-urlencoded")
                    .header("Charset", "UTF-8");


            log("attach");
            // This runs after the URL and body are final, so the verifier sees the request as it
            // will be sent.
            getVerifier().attach(requestBuilder);

            getClient()
                    .getOkHttpClient()
                    .newCall(requestBuilder.build())
                    .enqueue(new ExecutionCallback());
        } catch (Exception e) {
            getCallback().onFailure(e);
        }
    }

    /**
     * Only a two-part name is accepted: "svc/get" gives "get", while "get" or "a/b/c" throws.
     * Debug builds throw the error type, other builds the exception type.
     */
    private String getApiNameInQuery() {
        String[] names = getRequest().getApiName().split("/");
        if (names.length == 2) {
            return names[1];
        } else {
            if (CoreConfig.getInstance().isDebug()) {
                throw new InvalidApiNameError(getRequest().getApiName());
            } else {
                throw new InvalidApiNameException(getRequest().getApiName());
            }

        }
    }

    /**
     * A pair with a null name or a null value is rejected. Debug builds throw the error; other
     * builds return false, so the loop skips the pair.
     */
    private boolean isParameterValid(@NonNull Pair<String, String> parameter) {
        InvalidParameterError e = null;
        if (parameter.first == null) {
            e = new InvalidParameterError("没有参数名");
        } else if (parameter.second == null) {
            e = new InvalidParameterError(String.format("%s没有参数值", parameter.first));
        }

        if (e != null) {
            if (CoreConfig.getInstance().isDebug()) {
                throw e;
            }

            return false;
        }

        return true;
    }

    private void log(String format, Object... args) {
        if (LOGGER != null) {
            String prefix = String.format("[%s]", Thread.currentThread().getName());
            LOGGER.i(prefix + String.format(format, args));
        }
    }
}
