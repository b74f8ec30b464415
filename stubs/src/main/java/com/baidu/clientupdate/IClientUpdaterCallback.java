/*
 * Stand-in for the maker's client-update SDK (outside code, in no registry): the answer of an
 * update check, as the app's UpdateChecker receives it.
 */
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    /** The update info the server answered (status "1": a newer version). */
    void onCompleted(ClientUpdateInfo clientUpdateInfo, RuleInfo ruleInfo);

    /** The request failed; "error" names the exception (ConnectTimeoutException for a connect timeout). */
    void onException(JSONObject exception);

    /** The server's raw answer, before it is read. */
    void onFetched(JSONObject result);

    /** The server answered, but not an update info (HTTP error or another body). */
    void onError(JSONObject result);
}
