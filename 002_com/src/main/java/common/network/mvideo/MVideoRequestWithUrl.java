/*
 * Request variant that also carries its own HttpUrl.
 */
package common.network.mvideo;

import okhttp3.HttpUrl;

public interface MVideoRequestWithUrl extends MVideoRequest {
    HttpUrl getHttpUrl();
}
