/*
 * Sends an API request in the older format. All parameters are URL-encoded into one query string,
 * which becomes the value of a single form field named after the API name. The URL carries the
 * full API name and a signature over the query, the API name and that string. The response goes
 * through the same ExecutionCallback, with no verifier attach step.
 */
package common.network.mvideo.execution;

import android.util.Pair;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoFlags;
import common.network.mvideo.MVideoRequest;
import common.network.mvideo.MVideoRequestWithUrl;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class LegacyExecution extends MVideoClientExecution {
    public LegacyExecution(MVideoRequest request, MVideoCallback callback, int flags, MVideoClient client) {
        super(request, callback, flags, client);
    }

    @Override
    public void run() {
        try {
            // The scheme and host only make the builder valid. The URL is used just to get the
            // encoded query; for example, pairs (a,1) and (b,2) give "a=1&b=2".
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder
                    .scheme("http")
                    .host("http");
            for (Pair<String, String> parameter : getRequest().getParameters()) {
                builder.addQueryParameter(parameter.first, parameter.second);
            }
            String body = builder.build().encodedQuery();
            FormBody requestBody = new FormBody.Builder().add(getRequest().getApiName(), body).build();

            // A request of type MVideoRequestWithUrl supplies its own base URL in place of the
            // client's.
            HttpUrl httpUrl = getRequest() instanceof MVideoRequestWithUrl ?
                    ((MVideoRequestWithUrl) getRequest()).getHttpUrl()
                    : getClient().getHttpUrl();
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            urlBuilder.addQueryParameter("api_name", getRequest().getApiName());
            // A signer IllegalArgumentException is ignored unless the flags require a signature;
            // otherwise the outer catch passes it to the callback.
            try {
                urlBuilder.addQueryParameter("sign", getClient()
                        .getSigner()
                        .sign(urlBuilder.build().query(), getRequest().getApiName(), body));
            } catch (IllegalArgumentException e) {
                if (!MVideoFlags.isSignRequired(getFlags())) {
                    // 没有要求 sign 时忽略签名失败
                } else {
                    throw e;
                }
            }


            Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .post(requestBody)
                    .header("Content-type", "application/x-www-form-urlencoded")
                    .header("Charset", "UTF-8")
                    .build();
            getClient()
                    .getOkHttpClient()
                    .newCall(request)
                    .enqueue(new ExecutionCallback());
        } catch (Exception e) {
            getCallback().onFailure(e);
        }
    }
}
