/*
 * Scheduled job for API 21 and above that starts the app's main service through an ActiveIntents
 * intent and calls KeepAlive.start when the screen is off. onStartJob passes the JobParameters to
 * a Handler, so the work runs as a posted message. The handler always calls jobFinished and asks
 * for a reschedule; onStopJob discards any pending message.
 */
package com.baidu.minivideo.app.feature.basefunctions.active;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.baidu.hao123.framework.utils.LogUtils;

@TargetApi(21)

public class ActiveJobService extends JobService {

    /**
     * A Handler built without a looper binds to the thread that constructs the service; msg.obj
     * must be the JobParameters sent by onStartJob.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.info("ActiveJobService", " handleMessage");

            try {
                Intent intent = ActiveIntents.mainService(getApplicationContext());
                startService(intent);

                // 判断屏幕状态，屏幕关闭时调用 KeepAlive.start
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                // KeepAlive.start runs only while the screen is off.
                if (!pm.isScreenOn()) {
                    KeepAlive.start(ActiveJobService.this);
                }
            } catch (Exception e) {

            } finally {
                // 此时这个任务结束，都需要进行销毁
                try {
                    // Passing true asks JobScheduler to reschedule the job.
                    jobFinished((JobParameters) msg.obj, true);
                } catch (Exception e) {

                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after it is killed.
        return START_STICKY;
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils.info("ActiveJobService", " onStartJob");

        Message cmd = mHandler.obtainMessage();
        cmd.obj = params;
        mHandler.sendMessage(cmd);

        // 返回true，表示任务仍在进行，需要手动调用jobFinished
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils.info("ActiveJobService", " onStopJob");
        // Once pending messages are removed, a job stopped before its message ran never reaches
        // jobFinished.
        mHandler.removeCallbacksAndMessages(null);
        // Returning false tells the system not to reschedule the stopped job.
        return false;
    }
}
