/*
 * Handles start commands whose boolean extras ask to open a URI, show a detail notification, or
 * cancel a notification. The three checks are independent and run in order, so one intent can
 * trigger several actions. A null intent does nothing beyond the base class call.
 */
package com.baidu.minivideo.app.feature.download;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hao123.framework.service.BaseService;
import com.baidu.minivideo.union.HaokanNotificationInfo;
import com.baidu.minivideo.union.HaokanNotificationManager;

/**
 * 处理推送相关操作：观看视频、弹出通知、取消通知
 */
public class HaokanPushService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            //观看视频
            if (intent.getBooleanExtra("watch_video", false)) {
                String uri = intent.getStringExtra("scheme_url");
                if (!TextUtils.isEmpty(uri)) {
                    // A VIEW intent for the scheme URL. FLAG_ACTIVITY_NEW_TASK is required when a
                    // service, rather than an activity, starts an activity.
                    Intent detailIntent = new Intent("android.intent.action.VIEW");
                    detailIntent.setData(Uri.parse(uri));
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(detailIntent);
                }
            }
            //弹出通知
            if (intent.getBooleanExtra("show_notification", false)) {
                // The notification info and scheme are passed on as read, including null when an
                // extra is absent.
                HaokanNotificationInfo info = (HaokanNotificationInfo) intent.getSerializableExtra("notification_info");
                String scheme = intent.getStringExtra("notification_scheme");
                HaokanNotificationManager.showBigDetailNotification(HaokanPushService.this, info, scheme);
            }
            //取消通知
            if (intent.getBooleanExtra("clear_notification", false)) {
                // A value of -1 means no id was supplied, and in that case nothing is cancelled.
                int id = intent.getIntExtra("clear_notification_id", -1);
                if (id != -1) {
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(id);
                    // The status bar is collapsed after cancelling unless the colaps_status_bar
                    // extra is true.
                    if (!intent.getBooleanExtra("colaps_status_bar", false)) {
                        HaokanNotificationManager.collapseStatusBar(HaokanPushService.this);
                    }
                }
            }
        }
        // The restart behaviour is whatever the base service returns for this start.
        return super.onStartCommand(intent, flags, startId);
    }
}
