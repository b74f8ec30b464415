/*
 * Downloads and installs a resource package through NativeLibInstaller and reports the outcome to
 * Observable observers. setup registers each package file as a required library, plus a callback
 * that sets the state and notifies observers with null on success or Boolean true on failure.
 * tryLoad starts a download only when the package is not already present and the network is up.
 * After close, the loader reports itself loaded and initialized and returns no directory.
 */
package com.baidu.minivideo.app.feature.basefunctions.resource;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.haokan.soload.nativelib.NativeLibInstaller;
import com.baidu.haokan.soload.nativelib.NativeLibStrategyBase;
import com.baidu.haokan.soload.SoLoadCallback;
import com.baidu.haokan.soload.SoRequest;

import common.network.progress.ProgressTracker;

import java.io.File;
import java.util.Observable;

public class ResourceLoader extends Observable {
  /**
   * Wraps one file name so the installer treats it as a required library of that name.
   */
  private static class FileItem extends NativeLibStrategyBase {

    private String mFileName;

    public FileItem(String fileName) {
      mFileName = fileName;
    }

    @Override
    public String getLibName() {
      return mFileName;
    }

    @Override
    public boolean isRequired() {
      return true;
    }
  }

  private Context mContext;
  private ResourcePackage pkg;
  private ProgressTracker progressTracker;
  private NativeLibInstaller downloader = null;
  /**
   * Set to 1 after setup, 2 while a download runs, 3 once loaded and 4 after a failed download.
   */
  private int state;
  private boolean closed = false;

  public ResourceLoader(Context context, @Nullable ResourcePackage resourcePackage) {
    if (context == null || resourcePackage == null) {
      // With either argument null nothing is set up and downloader stays null. The loader then
      // reports not loaded and not initialized until setup or close.
      return;
    }

    setup(context, resourcePackage);
  }

  public void setup(Context context, @Nullable ResourcePackage resourcePackage) {
    mContext = context;
    pkg = resourcePackage;
    // Reopens a closed loader; pkg is read below, so setup needs a non-null package.
    closed = false;

    state = 1;
    progressTracker = new ProgressTracker(mContext);
    downloader = new NativeLibInstaller(context);
    downloader.setSourceFetcher(progressTracker);

    for (String file : pkg.getFiles()) {
      downloader.addLibrary(new FileItem(file));
    }

    downloader.setCallback(new SoLoadCallback() {
      @Override
      public void onResult(boolean success) {
        // Observable delivers nothing unless setChanged is called first.
        setChanged();

        if (!success) {
          notifyObservers(true);
          state = 4;
        } else {
          state = 3;
          notifyObservers(null);
        }
      }
    });

    if (isLoaded()) {
      state = 3;
    }
  }

  public void close() {
    closed = true;
  }

  public boolean isLoaded() {
    if (closed) {
      return true;
    }

    if (downloader == null) {
      return false;
    }

    return downloader.loadFromUrl(pkg.getUrl());
  }

  public void tryLoad() {
    if (downloader == null) {
      return;
    }

    // A download already in progress is not started again.
    if (state == 2) {
      return;
    }

    if (isLoaded()) {
      return;
    }

    if (NetworkUtil.isNetworkAvailable(mContext)) {
      loadSo();
    } else {
      // Without a network the attempt fails at once: observers get true and no download starts.
      setChanged();
      notifyObservers(true);
    }
  }

  private void loadSo() {
    if (closed) {
      return;
    }

    state = 2;
    SoRequest request = new SoRequest(pkg.getUrl());
    request.md5 = pkg.getMd5();
    downloader.load(request);
  }

  /**
   * Returns null when closed or not yet set up. Otherwise the path is rootDir/hash(url)/res, so a
   * changed URL maps to a new directory.
   */
  public File getLocalDir() {
    if (closed || downloader == null) {
      return null;
    }

    String hash = SoRequest.hashOf(pkg.getUrl());
    File dir = new File(downloader.getSoDirProvider().getSoDir(), hash);
    return new File(dir, "res");
  }

  public ProgressTracker getProgressTracker() {
    return progressTracker;
  }

  public boolean isInitialized() {
    if (closed) {
      return true;
    }

    if (downloader == null) {
      return false;
    }

    return true;
  }

}
