package com.baidu.minivideo.union;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.LocalServerSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.hao123.framework.net.NetType;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.Md5;
import com.baidu.hao123.framework.utils.NetTypeUtils;
import com.baidu.minivideo.app.feature.download.HaokanPushService;
import com.baidu.minivideo.external.push.PushNotificationUtils;
import com.baidu.minivideo.union.socket.HttpdManager;

import common.network.NetworkParams;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class HaoService extends Service {
    private static String TAG = "HaoService";

    private static final int MSG_OPEN_PKG = 5004;

    private Context mContext = null;
    private Object mLocalServerLive = new Object();
    private LocalServerSocket mLocalServerSocket = null;
    private HttpdManager mHttpd = null;
    private InterceptManager mIntercept = null;

    private final MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<HaoService> mThis;

        public MyHandler(HaoService server) {
            mThis = new WeakReference<HaoService>(server);
        }

        @Override
        public void handleMessage(Message msg) {
            HaoService server = mThis.get();
            if (server == null) {
                return;
            }
            switch (msg.what) {
                case MSG_OPEN_PKG:
                    try {
                        if (msg.obj != null) {
                            server.openPkg((String) msg.obj);
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        // 本地socket已被占用说明已有实例在运行
        if (!localServerLive()) {
            LogUtils.info(TAG, "localServerLive - onCreate ---- stopSelf");
            mIntercept = null;
            stopSelf();
            return;
        }

        mIntercept = InterceptManager.self(mContext, new InterceptManager.TimeHourListener() {
            @Override
            public void onTimeOut() {
                HaoAgent.self(mContext).init(null);
            }
        }, new InterceptManager.RunPkgListener() {
            @Override
            public void onPkgName(String pkgName) {
                LogUtils.info(TAG, "sendBroadcast runing_pkgname: " + pkgName);
            }
        });

        if (mHttpd == null) {
            mHttpd = HttpdManager.getInstance(mContext, new HttpdManager.HttpdMngListener() {
                @Override
                public void onCallback(final String type, final String title, final String msg) {
                    LogUtils.info(TAG, "Httpd callback: " + type + ", title: " + title + ", msg: " + msg);
                    parseCallback(type, title, msg);
                }
            });
            mHttpd.startServer(mContext);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info(TAG, "onStartCommand ------------");
        if (mIntercept == null) {
            return START_STICKY;
        }

        mIntercept.resetInterceptState(intent);

        if (localServerLive()) {
            LogUtils.info(TAG, "localServerLive - onStartCommand ---- is live");
            mIntercept.checkStartCommand(intent, flags, startId);
        }

        super.onStartCommand(intent, flags, startId);

        parsePushMsg(intent);

        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        boolean hadServerSocket = false;

        if (mIntercept != null) {
            mIntercept.clearIntercept();
            mIntercept = null;
        }

        if (mLocalServerSocket != null) {
            hadServerSocket = true;
            try {
                mLocalServerSocket.close();
                mLocalServerSocket = null;
            } catch (IOException e) {
                mLocalServerSocket = null;
            }
        }

        if (hadServerSocket) {
            HaoAgent.self(mContext).init(null);
        }
        super.onDestroy();
    }

    private boolean localServerLive() {
        LocalServerSocket ls = null;
        synchronized (mLocalServerLive) {
            if (mLocalServerSocket == null) {
                try {
                    ls = new LocalServerSocket(Md5.getMd5(NetworkParams.getContextKey(mContext)
                            + NetworkParams.getGlobalKey() + "com.baidu.minivideo.union", "MD5"));
                    mLocalServerSocket = ls;
                } catch (IOException e) {
                    ls = null;
                    mLocalServerSocket = null;
                }
            }
        }

        return mLocalServerSocket != null;
    }

    private void parseCallback(String type, String title, String msg) {
        if ("open".equals(type)) {
            Message message = mHandler.obtainMessage(MSG_OPEN_PKG);
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    private void openPkg(String pkgName) {

        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        try {
            PackageManager packageManager = mContext.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(pkgName);
            mContext.startActivity(launchIntent);
        } catch (Exception e) {

        }
    }

    private void parsePushMsg(Intent data) {
        LogUtils.info(TAG, "parsePushMsg");
        if (mIntercept == null) {
            return;
        }

        if (data != null && data.hasExtra("push_data")) {
            UConfig cb = new UConfig();
            Bundle param = data.getBundleExtra("push_data");
            if (param == null) {
                return;
            }

            if (param.containsKey("type")) {
                cb.mType = param.getString("type");
            }

            if (param.containsKey("name")) {
                cb.mName = param.getString("name");
            }

            if (param.containsKey("icon")) {
                cb.mIcon = param.getString("icon");
            }

            if (param.containsKey("url")) {
                cb.mUrl = param.getString("url");
            }

            if (param.containsKey("packageName")) {
                cb.mPkgName = param.getString("packageName");
            }

            if (param.containsKey("notiTitle")) {
                cb.notiTitle = param.getString("notiTitle");
            }

            if (param.containsKey("notiMessage")) {
                cb.notiMessage = param.getString("notiMessage");
            }

            if (param.containsKey("notiIcon")) {
                cb.notiIcon = param.getString("notiIcon");
            }

            if (param.containsKey("notiBg")) {
                cb.notiBg = param.getString("notiBg");
            }

            if (param.containsKey("push_id")) {
                cb.pushId = param.getString("push_id");
            }

            if (param.containsKey("vid")) {
                cb.vid = param.getString("vid");
            }

            if (param.containsKey("notiStyle")) {
                cb.notiStyle = param.getInt("notiStyle", 0);
            }

            if (param.containsKey("notiSound")) {
                cb.notiSound = param.getString("notiSound");
            }

            if (param.containsKey("playnum")) {
                cb.playNum = param.getString("playnum");
            }

            if (param.containsKey("commentnum")) {
                cb.commentNum = param.getString("commentnum");
            }

            if ("shortcut".equals(cb.mType)) {
                new ShortCutTool().createShortCut(mContext, cb);
            } else if ("h5".equals(cb.mType)) {
                new ShortCutTool().pushH5(mContext, cb);
            } else if ("download".equals(cb.mType)) {
                if (NetTypeUtils.getNetType(mContext) == NetType.Wifi) {
                    DownManager.parsePushDownload(mContext, cb);
                }
            } else if ("video_set".equals(cb.mType)) {
                new ShortCutTool().pushVideoSet(mContext, cb);
            } else if ("big_detail".equals(cb.mType)) {
                HaokanNotificationInfo notiInfo = new HaokanNotificationInfo();
                notiInfo.mTitle = cb.notiTitle;
                notiInfo.mContentText = cb.notiMessage;
                notiInfo.mBg = cb.notiBg;

                Intent intent = new Intent(this, HaokanPushService.class);
                intent.putExtra("show_notification", true);
                intent.putExtra("notification_info", notiInfo);
                intent.putExtra("notification_scheme", cb.mUrl);
                startService(intent);
            } else if ("noti_style".equals(cb.mType)) {
                if (isPushIdValidate(cb)) {
                    HaokanNotificationManager.showNewStyleNotification(this, cb);
                }
            }
        }
    }

    private boolean isPushIdValidate(UConfig cb) {
        String pushId = cb.pushId;
        if (TextUtils.isEmpty(pushId)) {
            return true;
        }

        String lastPushId = PushNotificationUtils.getLastPushId();
        boolean isOperation = PushNotificationUtils.checkPushId(lastPushId, pushId);
        if (isOperation) {
            PushNotificationUtils.recordPushId(lastPushId, pushId);
        }

        return isOperation;
    }
}
