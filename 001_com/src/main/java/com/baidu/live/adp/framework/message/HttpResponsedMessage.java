/*
 * Filled by MessageManager on a background thread: the status code first, then, only for status
 * 200, the decoded body.
 */
package com.baidu.live.adp.framework.message;

import org.json.JSONObject;

/**
 * The answer to an HttpMessage. The body is read as JSON; "error_code" or "errno" and
 * "error_msg" or "errmsg" give the error; subclasses read their data in decodeLogicInBackGround.
 */
public class HttpResponsedMessage extends ResponsedMessage<Object> {
    private int mStatusCode;

    public HttpResponsedMessage(int cmd) {
        super(cmd);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts, so any other 2xx code is treated as an error.
        return mStatusCode == 200;
    }

    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        // error_code wins over errno: {"errno":5} gives error 5, and a body with neither gives 0.
        // A body that is not a JSON object throws, and the caller turns that into error -1.
        setError(json.optInt("error_code", json.optInt("errno", 0)));
        setErrorString(json.optString("error_msg", json.optString("errmsg", "")));
        decodeLogicInBackGround(cmd, json);
    }

    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
    }
}
