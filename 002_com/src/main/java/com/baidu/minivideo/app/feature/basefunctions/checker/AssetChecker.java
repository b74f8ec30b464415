/*
 * Verifies that each path in assetPaths opens from the app's assets; a failed open records -300
 * with that path, a later failure replaces an earlier one, and an empty list passes.
 */
package com.baidu.minivideo.app.feature.basefunctions.checker;

import android.content.Context;
import android.content.res.AssetManager;

public class AssetChecker extends Checker {
  private static String[] assetPaths = {};

  private Context mContext;
  private AssetManager mAssetManager;

  public AssetChecker(Context context) {
    mContext = context;
    mAssetManager = mContext.getAssets();
  }

  @Override
  public void check() {
    for (String path : assetPaths) {
      try {
        mAssetManager.open(path).close();
      } catch (Exception exc) {
        setError(-300, path);
      }
    }
  }
}
