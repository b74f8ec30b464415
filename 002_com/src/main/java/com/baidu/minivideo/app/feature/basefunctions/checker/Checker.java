/*
 * Base for a single self-check: subclasses run check() and call setError on failure, and toString
 * turns the stored code and message into a JSON report. passedReport builds the matching success
 * record with code 0.
 */
package com.baidu.minivideo.app.feature.basefunctions.checker;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义一个基本的检查器
 */
public abstract class Checker {

  private String mErrorMessage = "";
  /**
   * 0 means passed. Each setError call replaces the previous code and message, and any nonzero
   * code marks the checker failed.
   */
  private int mErrorCode = 0;

  /**
   * 返回通过自检的结果
   * @return 通过自检的结果
   */
  public static String passedReport() {
    JSONObject obj = buildReport(0, "PASSED", Checker.class);
    if (obj == null) {
      return "";
    } else {
      return obj.toString();
    }
  }

  /**
   * 生成错误信息的报告
   * @param code 错误码
   * @param msg  错误消息
   * @param clazz 错误类型
   * @return 错误信息的报告，格式为`{"code": 1, "message": "xxxx", "class": "yyyy"}`
   */
  @Nullable
  public static JSONObject buildReport(int code, String msg, Class clazz) {
    try {
      JSONObject obj = new JSONObject();
      obj.put("code", code);
      obj.put("message", msg);
      obj.put("class", clazz.getName());
      return obj;
    } catch (JSONException e) {
    }
    // Reached only when a put throws; both callers turn this null into an empty string.
    return null;
  }

  protected void setError(int code, String msg) {
    mErrorCode = code;
    mErrorMessage = msg;
  }

  public boolean isPassed() {
    return mErrorCode == 0;
  }

  public abstract void check();

  @Override
  public String toString() {
    JSONObject obj = buildReport(mErrorCode, mErrorMessage, this.getClass());
    if (obj == null) {
      return "";
    }

    return obj.toString();
  }
}
