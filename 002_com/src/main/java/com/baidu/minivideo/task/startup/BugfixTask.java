/*
 * Sync, main-process-only task that runs three separate startup steps. It loads a seekbar drawable
 * through AppCompatResources, constructs a Jni object, and swaps Lottie's default failure listener
 * for a no-op.
 */
package com.baidu.minivideo.task.startup;

import androidx.appcompat.content.res.AppCompatResources;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.baidu.location.Jni;
import com.baidu.minivideo.R;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

import java.lang.reflect.Field;

public class BugfixTask extends Task2 {
  @Override
  public void execute() {
    // Any exception from the drawable load is swallowed, so the steps after it still run.
    try {
      AppCompatResources.getDrawable(Application.getInstance(),
          R.drawable.video_view_seekbar);
    } catch (Exception ex) {
    }

    // 提前加载 Jni 类
    new Jni();

    disableLottieFailureListener();
  }

  /**
   * Writes a no-op into the static DEFAULT_FAILURE_LISTENER field by reflection, so failures sent
   * to that default listener are dropped. If the field is missing or can't be set, the Throwable
   * is caught and nothing changes.
   */
  private void disableLottieFailureListener() {
    try {
      Field field = LottieAnimationView.class.getDeclaredField("DEFAULT_FAILURE_LISTENER");
      field.setAccessible(true);
      field.set(null, new LottieListener<Throwable>() {
        @Override public void onResult(Throwable value) {
        }
      });
    } catch (Throwable e) {
      //just be quiet to avoid crash.
    }
  }

  @Override
  public String getName() {
    return "bugfix";
  }

  @Override
  public int getProcess() {
    return TaskScheduler.PROCESS_MAIN;
  }
}
