/*
 * getFrom returns the same value as NetworkParams.getTn, so the default channel applies here too.
 */
package common.network;

import android.content.Context;

/**
 * Request settings: "from" is the channel that the update service is told.
 */
public class NetworkConfig {
    public static String getFrom(Context context) {
        return NetworkParams.getTn(context);
    }
}
