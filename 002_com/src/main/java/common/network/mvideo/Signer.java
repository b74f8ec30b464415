/*
 * Produces signature strings, either from an API name with its parameters or from path parts and a
 * user id.
 */
package common.network.mvideo;

import android.util.Pair;

import java.util.List;

public interface Signer {

    String sign(String apiName, List<Pair<String, String>> parameters);

    String sign(String pathPrefix, String pathSuffix, String userId);
}
