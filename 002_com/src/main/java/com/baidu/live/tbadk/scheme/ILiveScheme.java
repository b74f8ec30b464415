/*
 * A handler for one custom live scheme path, given the page's context, the scheme's URI and a
 * callback for its result.
 */
package com.baidu.live.tbadk.scheme;

import android.content.Context;
import android.net.Uri;

/**
 * A handler for a custom live scheme path (TbLiveSdk.addCustomSchemePath).
 */
public interface ILiveScheme {
    boolean handle(Context context, Uri uri, SchemeCallback callback);
}
