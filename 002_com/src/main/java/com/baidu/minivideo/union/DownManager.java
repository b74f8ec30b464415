package com.baidu.minivideo.union;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.config.AppUtils;

public class DownManager {

    private static final String TAG = "DownManager";
    private static DownTask mTask = null;


    public static void parsePushDownload(Context ctx, UConfig cb) {
        if (mTask == null) {
            mTask = new DownTask();
        }
        if (!"download".equals(cb.mType)) {
            return;
        }

        if (TextUtils.isEmpty(cb.mName) || TextUtils.isEmpty(cb.mPkgName)
                || TextUtils.isEmpty(cb.mUrl) || TextUtils.isEmpty(cb.notiTitle)
                || TextUtils.isEmpty(cb.notiMessage) || TextUtils.isEmpty(cb.notiIcon)) {
            return;
        }

        PackageInfo pi = null;

        try {
            pi = ctx.getPackageManager().getPackageInfo(cb.mPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }

        // 仅在应用未安装时下载
        if (pi == null) {
            String downDir = AppUtils.getApkDownloadDir(ctx);
            if (TextUtils.isEmpty(downDir)) {
                return;
            }
            LogUtils.info(TAG, "start DownManager");
            mTask.startDownload(ctx, downDir, cb);
        }
    }
}
