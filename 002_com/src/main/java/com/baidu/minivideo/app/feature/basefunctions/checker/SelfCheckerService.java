/*
 * Runs the self-checks once in the background and records the result. onCreate queues the native
 * library, asset and signature checkers, in that order, on a single worker thread. The task stops
 * at the first failing checker and writes its report, or writes the passed record when all pass.
 * It then posts stopSelf through the handler created with the service, and onDestroy shuts the
 * executor down.
 */
package com.baidu.minivideo.app.feature.basefunctions.checker;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SelfCheckerService extends Service {

  private List<Checker> checkers = new ArrayList<>(4);
  private Handler mHandler = new Handler();
  private ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(@NonNull Runnable r) {
      return new Thread(r, "checker");
    }
  });

  @Override
  public void onCreate() {
    super.onCreate();
    checkers.add(new NativeLibChecker(SelfCheckerService.this));
    checkers.add(new AssetChecker(SelfCheckerService.this));
    checkers.add(new SignatureChecker(SelfCheckerService.this));

    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        check();

        mHandler.post(new Runnable() {
          @Override
          public void run() {
            stopSelf();
          }
        });
      }

      private void check() {
        int state = CheckReport.readStatus(SelfCheckerService.this);
        // Any readable earlier result, passed or failed, makes status nonzero, so the checks are
        // not repeated.
        if (state != 0) {
          return;
        }

        for (Checker checker : checkers) {
          checker.check();

          if (!checker.isPassed()) {
            CheckReport.writeFailure(SelfCheckerService.this, checker);
            return;
          }
        }

        CheckReport.writePassed(SelfCheckerService.this);
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mExecutor.shutdown();
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
