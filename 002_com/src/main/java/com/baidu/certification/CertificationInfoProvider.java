/*
 * The app implements this and names the class in manifest meta-data; CertificationManager.init
 * creates it by reflection.
 */
package com.baidu.certification;

import org.json.JSONObject;

/** What the app tells the certification page: its common device params and its user agent. */
public interface CertificationInfoProvider {
    JSONObject getCommonParams();

    String getUserAgent();
}
