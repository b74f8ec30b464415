/*
 * Supplies the base HttpUrl and the path prefix that MVideoClient exposes for API calls.
 */
package common.network.mvideo;

import okhttp3.HttpUrl;

public interface HttpUrlProvider {
    HttpUrl getHttpUrl();
    String getPathPrefix();
}
