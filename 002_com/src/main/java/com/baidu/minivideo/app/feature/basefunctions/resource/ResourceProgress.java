/*
 * Presents a ResourceLoader as a PluginTask for progress display. Byte counts from the loader's
 * ProgressTracker become fractional progress for the receiver. Completion and failure come from
 * the loader's observer notifications, not from the tracker's own callbacks.
 */
package com.baidu.minivideo.app.feature.basefunctions.resource;

import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;

import common.network.download.DownloadCallback2;
import common.network.progress.ProgressTracker;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class ResourceProgress extends PluginTask {
  private ResourceLoader loader;
  private ProgressTracker progressTracker;

  public ResourceProgress(ResourceLoader rl) {
    loader = rl;
    progressTracker = loader.getProgressTracker();
  }

  @Override
  protected void onAttach() {
    // onAttach and onDetach add and remove the same two listeners, so calling them in pairs avoids
    // duplicate notifications.
    loader.addObserver(observer);
    progressTracker.addCallback(downloadListener);
  }

  @Override
  public void onDetach() {
    loader.deleteObserver(observer);
    progressTracker.removeCallback(downloadListener);
  }

  private DownloadCallback2 downloadListener = new DownloadCallback2() {
    @Override
    public void onStart(File paramFile, int currentBytes, int totalBytes) {
      ProgressListener pl = getProgressReceiver();
      if (pl == null) {
        return;
      }

      // Float division: 512 of 2048 bytes gives 0.25, and a totalBytes of 0 gives NaN or infinity
      // rather than an exception.
      float progress = 1.0f * currentBytes / totalBytes;
      pl.onStart(ResourceProgress.this, progress);
    }

    @Override
    public void onProgress(int currentBytes, int totalBytes) {
      ProgressListener pl = getProgressReceiver();
      if (pl == null) {
        return;
      }

      float progress = 1.0f * currentBytes / totalBytes;
      pl.onProgress(ResourceProgress.this, progress);
    }

    @Override
    public void onComplete(File file) {
    }

    @Override
    public void onFail(Exception exc) {
    }
  };

  private Observer observer = new Observer() {
    @Override
    public void update(Observable observable, Object err) {
      ProgressListener pl = getProgressReceiver();
      if (pl == null) {
        return;
      }

      // ResourceLoader notifies with null on success and with true on failure.
      if (err == null) {
        pl.onComplete(ResourceProgress.this);
      } else {
        pl.onFail(ResourceProgress.this);
      }
    }
  };

  @Override
  public float getProgress() {
    return progressTracker.getProgress();
  }

  @Override
  public boolean isCompleted() {
    // Also true once the loader is closed.
    return loader.isLoaded();
  }
}
