package com.baidu.minivideo.union;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;

import common.network.HttpPool;
import common.network.DownloadCallback2;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 *
 *  下载指定apk
 *
 */
public class DownTask {


    private static final String TAG = "DownTask";
    private HashSet<String> mTaskSet = new HashSet<String>();


    public void startDownload(Context ctx, String downDir, UConfig cb) {

        final String filePath = downDir;
        final UConfig config = cb;
        String httpUrl = cb.mUrl;
        final String fileName = cb.mName + ".apk";
        if (TextUtils.isEmpty(httpUrl) || TextUtils.isEmpty(filePath)) {
            return;
        }

        if (mTaskSet.contains(httpUrl)) {
            return;
        }

        final Context context = ctx;

        downloadFile(context, config, httpUrl, filePath, fileName);
        mTaskSet.add(httpUrl);
    }

    private void downloadFile(final Context context, final UConfig config, final String url, final String path,
                              final String filename) {

        final String downUrl = url;
        final String filePath;
        final String folder = path;
        LogUtils.info(TAG, "downloadFile filename: " + path + "   " + filename);

        if (!folder.endsWith(File.separator)) {
            filePath = folder + File.separator;
        } else {
            filePath = folder;
        }
        HttpPool.getInstance().submitDown(context, downUrl, filePath, filename, new DownloadCallback2() {
            @Override
            public void onload(final String url2) {
                try {
                    mTaskSet.remove(url2);
                    LogUtils.info(TAG, "=========onload=========");
                    String type = DownTask.getMimeType(filePath + filename);
                    if (type != null) {
                        createNotification(context, config, url2, filePath, folder, filename, type);
                    }
                } catch (Exception e) {
                    LogUtils.info(TAG, e.toString());
                }
            }

            @Override
            public void onFailed(final String url2) {
                mTaskSet.remove(downUrl);
            }

            @Override
            public void onUpdate(final int progress) {
                LogUtils.info(TAG, "onUpdate progress: " + progress);
            }
        });

    }


    @TargetApi(16)
    private void createNotification(final Context context, final UConfig config, final String url2, final String filePath, String folder,
                                    String filename, String type) {

        HaokanNotificationInfo n = new HaokanNotificationInfo();

        n.mTitle = config.notiTitle;
        n.mContentText = config.notiMessage;
        n.mIconUrl = config.notiIcon;

        Intent ii = new Intent();
        ii.setAction(Intent.ACTION_VIEW);
        ii.setDataAndType(Uri.parse("file://" + filePath + filename), type);

        ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtils.info(TAG, "DownTask ---- install apk : " + filename);

        PendingIntent pi = PendingIntent.getActivity(context, 0, ii, PendingIntent.FLAG_UPDATE_CURRENT);
        n.pendingIntent = pi;
        HaokanNotificationManager.showNotification(context, n);
    }

    private String getBrowserPkg(Context ctx) {

        final PackageManager packageManager = ctx.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addCategory("android.intent.category.BROWSABLE");
        final Uri uri = Uri.parse("http://");
        intent.setDataAndType(uri, null);
        final List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String pkgName = resolveInfo.activityInfo.packageName;
            LogUtils.info(TAG, "browsers packageName : " + pkgName);
            return pkgName;
        }

        return "";
    }


    public static String getMimeType(String filePath) {
        File targetFile = new File(filePath);

        if (!targetFile.exists()) {
            return null;
        }
        String type = null;
        String fileName = targetFile.getName();
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("aac")
                || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4") || end.equals("avi") || end.equals("flv")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("ico") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("txt") || end.equals("csv")) {
            type = "text/*";
        } else if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/msword";
        } else if (end.equals("xlsx") || end.equals("xls")) {
            type = "application/vnd.ms-excel";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";

        } else {
            type = null;
        }
        return type;
    }
}
