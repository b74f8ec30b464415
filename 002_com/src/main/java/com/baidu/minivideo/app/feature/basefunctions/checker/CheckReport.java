/*
 * Stores the self-check outcome as a small JSON report in the app's files directory and reads it
 * back as a status number. Both write methods overwrite the same file with text from Checker,
 * either a failing checker's report or the passed record. readStatus maps the stored code to 0, 1,
 * -1 or -2.
 */
package com.baidu.minivideo.app.feature.basefunctions.checker;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class CheckReport {
  /**
   * 获取保存在`filesDir`中的检查结果的文件对象
   * @param context 上下文对象
   * @return 保存检查结果的文件对象
   */
  public static File getReportFile(Context context) {
    return new File(context.getFilesDir(), "report.json");
  }

  /**
   * 判断错误码是否表示native库加载失败
   * @param code 错误码
   * @return 如果是native库加载失败，返回true；否则返回false
   */
  public static boolean isNativeLoadFailure(int code) {
    // -202 is the code NativeLibChecker sets when the native library fails to load.
    if (code == -202) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 从本地文件中读出以前的检查结果（是否通过了自检）
   * @param context 上下文对象
   * @return 0-从未进行过自检或读取失败，1-已经进行过自检并通过了自检，-1-没有通过自检，-2-native库加载失败
   */
  public static int readStatus(Context context) {
    if (!getReportFile(context).exists()) {
      return 0;
    }

    int code;
    try {
      FileInputStream fis = new FileInputStream(getReportFile(context));
      byte[] data = new byte[fis.available()];
      fis.read(data);
      JSONObject obj = new JSONObject(new String(data));
      fis.close();
      // A report without a "code" key counts as 0, so it reads as passed. For example, a stored
      // -102 yields -1, a stored 0 yields 1, and a non-JSON file yields 0.
      code = obj.optInt("code", 0);

      if (isNativeLoadFailure(code)) {
        return -2;
      }
    } catch (Exception exc) {
      return 0;
    }

    if (code == 0) {
      return 1;
    } else {
      return -1;
    }
  }

  /**
   * 将不通过的检查出错的Checker对象序列化到本地文件中。
   * @param context 上下文对象
   * @param checker 检查出错的Checker对象
   */
  public static void writeFailure(Context context, Checker checker) {
    try {
      // IO errors are swallowed, so a failed write gives the caller no signal.
      FileWriter fw = new FileWriter(getReportFile(context));
      fw.write(checker.toString());
      fw.close();
    } catch (IOException exc) {
    }
  }

  /**
   * 将自检通过的记录写到文件中
   * @param context 上下文对象
   */
  public static void writePassed(Context context) {
    try {
      FileWriter fw = new FileWriter(getReportFile(context));
      fw.write(Checker.passedReport());
      fw.close();
    } catch (IOException exc) {
    }
  }
}
