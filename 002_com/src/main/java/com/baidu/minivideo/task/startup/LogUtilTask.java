/*
 * Async task that runs in every process and initializes LogUtils with the application's
 * FrameworkRuntimeHelper.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.task.Task2;

public class LogUtilTask extends Task2 {
  @Override
  public void execute() {
    LogUtils.init(com.baidu.minivideo.task.Application.getInstance().getRuntimeHelper());
  }

  @Override
  public String getName() {
    return "logutil";
  }
}
