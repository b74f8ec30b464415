/*
 * Started service that reads a ClientUpdateInfo ("client_info") and a target directory
 * ("target_path") from its start intent. It submits the download to HttpPool, which saves the file
 * as mVername + ".apk" in that directory. On success it opens an ACTION_VIEW intent on the file so
 * the installer can run; on failure it logs. Either way only this start's id is stopped.
 */
package com.baidu.minivideo.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.union.DownTask;

import common.network.DownloadCallback2;
import common.network.HttpPool;

import java.io.File;

/**
 * Downloads the new version that UpdateChecker offers ("client_info") into "target_path" as
 * VERSION.apk, then opens the system installer on it.
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent can be null, and the guard below then stops this start at once.
        ClientUpdateInfo info = intent == null ? null : (ClientUpdateInfo) intent.getSerializableExtra("client_info");
        String target = intent == null ? null : intent.getStringExtra("target_path");
        if (info == null || TextUtils.isEmpty(info.mDownurl) || TextUtils.isEmpty(target)) {
            // stopSelf(startId) stops the service only if no later start has arrived, so an
            // invalid request never cancels a valid download that is still running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Adds a trailing separator so the two parts join cleanly: "/data/up" and version "2.1"
        // give "/data/up/2.1.apk".
        final String dir = target.endsWith(File.separator) ? target : target + File.separator;
        final String name = info.mVername + ".apk";
        // mkdirs' result is not checked; if the directory can't be made, the failure only shows up
        // through the download callback.
        new File(dir).mkdirs();
        HttpPool.getInstance().submitDown(this, info.mDownurl, dir, name, new DownloadCallback2() {
            @Override
            public void onload(String url) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(dir + name)), DownTask.getMimeType(dir + name));
                // NEW_TASK is required because the activity is started from a Service context.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                stopSelf(startId);
            }

            @Override
            public void onFailed(String url) {
                LogUtils.error(TAG, "download failed: " + url);
                stopSelf(startId);
            }

            @Override
            public void onUpdate(int progress) {
                LogUtils.info(TAG, "progress " + progress);
            }
        });
        // Not sticky, so the system won't restart the service after a kill and no null intent is
        // redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
