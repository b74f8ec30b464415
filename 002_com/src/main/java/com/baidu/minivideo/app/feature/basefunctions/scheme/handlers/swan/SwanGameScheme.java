/*
 * Routes swangame host URIs with an appkey path to SwanLaunchScheme's launch handling.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.swan;

import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;

@SchemeRoute(host = "swangame", path = "/{appkey}")
public final class SwanGameScheme extends SwanLaunchScheme {
}
