package com.baidu.sapi2.shell.result;

/** Stand-in for the passport login SDK: how a login ended (0 on success). */
public class WebAuthResult {
    private int mResultCode;

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }
}
