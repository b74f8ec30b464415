/*
 * Tries to load the native library "static-webp", requires API level KITKAT or higher, and checks
 * that each class in classNames can be found.
 */
package com.baidu.minivideo.app.feature.basefunctions.checker;

import android.content.Context;
import android.os.Build;

import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.SystemDelegate;

public class NativeLibChecker extends Checker {
  private static String[] classNames = {
      "android.util.ArrayMap",
  };

  private Context mContext;

  public NativeLibChecker(Context context) {
    mContext = context;
  }

  @Override
  public void check() {
    try {
      NativeLoader.init(new SystemDelegate());
      NativeLoader.loadLibrary("static-webp");
    } catch (Throwable e) {
      // Checking continues after this, and a later setError replaces -202, so the native failure
      // is reported only if the later checks pass.
      setError(-202, "static-webp");
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      setError(-200, String.valueOf(Build.VERSION.SDK_INT));
      return;
    }

    for (String name : classNames) {
      try {
        Class.forName(name);
      } catch (ClassNotFoundException exc) {
        setError(-201, name);
        // Only the first missing class is reported.
        break;
      }
    }
  }
}
