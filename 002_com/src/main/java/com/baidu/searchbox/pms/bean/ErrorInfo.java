package com.baidu.searchbox.pms.bean;

/** Why a package request failed: the server's error number (or -1 for no answer) and message. */
public class ErrorInfo {
    public int code;
    public String errorMsg;

    public ErrorInfo(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" + code + ", " + errorMsg + "}";
    }
}
