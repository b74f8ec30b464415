/*
 * Performs one blocking HTTP exchange on the calling thread. It builds a URL-encoded form from the
 * parameters, connects, parses a 200 body with the parser and hands the outcome to the handler,
 * with one handler call on each normal run. The connection is opened, used and disconnected within
 * the call.
 */
package com.baidu.searchbox.aps.net.base;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends a request with form parameters (in the query for GET, in the body for POST), parses a
 * 200 answer with the parser and gives the outcome to the handler; any other status, or a failure
 * to connect (status -1), goes to handleException.
 */
public class HttpRequester<T> {

    private final Context mContext;

    public HttpRequester(Context context) {
        mContext = context;
    }

    public void requestSync(HttpRequestInfo info, List<ParamPair<?>> params,
                            IResponseParser<InputStream, T> parser, IResponseHandler<T> handler) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (ParamPair<?> p : params) {
                // Pairs are joined with '&' in list order; an empty list leaves the form empty.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Name and value are UTF-8 URL-encoded, a space becoming '+'; a null value is sent
                // as the text "null" through String.valueOf.
                form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
            }
            boolean post = info.getMethod() == HttpRequestInfo.METHOD_POST;
            // For GET the form follows '?', or '&' if the url has a query already: url h/p?x=1
            // with a=1 and b="c d" gives h/p?x=1&a=1&b=c+d. POST and an empty form keep the url
            // unchanged.
            String url = post || form.length() == 0 ? info.getUrl()
                    : info.getUrl() + (info.getUrl().contains("?") ? "&" : "?") + form;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The body is the same form text in UTF-8, written and closed before
                // getResponseCode reads the answer.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status but 200, even another 2xx such as 204, goes to handleException with that
            // status, and the body is not parsed.
            if (status != HttpURLConnection.HTTP_OK) {
                handler.handleException(status);
                return;
            }
            List<ParamPair<?>> headers = new ArrayList<ParamPair<?>>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The null-keyed entry (the status line in HttpURLConnection) and empty entries
                // are skipped, and only each header's first value is kept.
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.add(new ParamPair<String>(e.getKey(), e.getValue().get(0)));
                }
            }
            InputStream in = conn.getInputStream();
            T result;
            // The stream is closed even when the parser throws; the parser's exception then
            // reaches the catch below.
            try {
                result = parser.parseResponse(in);
            } finally {
                in.close();
            }
            handler.handleResponse(status, headers, result);
        } catch (Exception e) {
            // Encoding, connect, read and parse failures all end here as -1; an exception thrown
            // by handleResponse itself lands here too, so a handler can then get both calls.
            handler.handleException(-1);
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
