/*
 * Turns a UConfig into either a home-screen shortcut or a notification that opens the config's
 * URL. createShortCut checks the type and required fields, records an MD5 of the URL in shared
 * preferences so each URL is handled once, and builds a VIEW intent. It then loads the icon
 * asynchronously, and the load callback calls installShortCut, which crops and rounds the image
 * before broadcasting the launcher install request. pushH5 and pushVideoSet build the same kind of
 * VIEW intent but wrap it in a PendingIntent for HaokanNotificationManager. createShortCut and
 * pushH5 both use getBrowserPkg to pin the intent to a browser package.
 */
package com.baidu.minivideo.union;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.Md5;
import com.baidu.minivideo.utils.ImageLoader2;

import common.db.PreferenceStore;

import java.util.List;

public class ShortCutTool {

    private static final String TAG = "ShortCutTool";

    public ShortCutTool() {
    }

    /**
     * Returns without effect unless type, icon, URL and name are all non-empty and the type equals
     * TYPE_SHORTCUT.
     */
    public void createShortCut(final Context context, UConfig config) {
        String title = config.mName;
        String iconUrl = config.mIcon;

        if (!TextUtils.isEmpty(config.mType) && !TextUtils.isEmpty(iconUrl)
                && !TextUtils.isEmpty(config.mUrl) && !TextUtils.isEmpty(title)) {
            if (!UConfig.TYPE_SHORTCUT.equals(config.mType)) {
                return;
            }

            // The preference holds the MD5s of URLs already made into shortcuts, each followed by
            // a comma, such as "a1...,b2...,"; a substring match on the new hash ends the call.
            String shortcuts = PreferenceStore.get(context).getString(UConfig.SHARE_SHORTCUT, "");
            String md5 = Md5.getMd5(config.mUrl,"MD5");
            if (!TextUtils.isEmpty(shortcuts) && shortcuts.contains(md5)) {
                return;
            }
            // The hash is stored before the icon loads, so it stays recorded even if the load
            // never completes, and a later call for the same URL returns at the check above.
            PreferenceStore.get(context).putString(UConfig.SHARE_SHORTCUT, shortcuts + md5 + ",");

            LogUtils.info(TAG, "createShortCut ..... url is " + config.mUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(config.mUrl);
            intent.setData(uri);
            // With no browser found the package is left unset, and the system resolves the VIEW
            // intent by its data alone.
            String browserPackage = getBrowserPkg(context);
            if (!TextUtils.isEmpty(browserPackage)) {
                intent.setPackage(browserPackage);
            }
            LogUtils.info(TAG, "createShortCut url: " + uri);

            // Final copies are captured by the anonymous callback, which runs after the image
            // loader finishes.
            final String finalTitle = title;
            final Intent finalIntent = intent;
            ImageLoader2.loadImage(iconUrl, new ImageLoader2.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingFailed(String url) {

                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    // The shortcut is installed only once the icon bitmap arrives; onLoadingFailed
                    // does nothing, so a failed load produces no shortcut.
                    installShortCut(context, finalTitle, finalIntent, bitmap);
                }

            });
        }
    }

    /**
     * Resolves activities that handle a browsable http VIEW intent and returns the package of the
     * first one with activityInfo, or an empty string when the list is empty or the query throws.
     */
    private String getBrowserPkg(Context context) {
        PackageManager pm = context.getPackageManager();
        Uri uri = Uri.parse("http://");
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        it.setDataAndType(uri, null);
        try {
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(it, PackageManager.GET_INTENT_FILTERS);
            for (ResolveInfo resolveInfo : resolveInfoList) {
                LogUtils.info("jdoe", "browsers packageName : " + resolveInfo.activityInfo.packageName);
                if (null != resolveInfo.activityInfo) {
                    return resolveInfo.activityInfo.packageName;
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    /***
     * @param shortcutName 快捷方式的名字
     */
    private void installShortCut(Context context, String shortcutName, Intent shortcutIntent, Bitmap bitmap) {
        // Launcher broadcast asking to add a shortcut; the "duplicate" extra set to false asks the
        // launcher not to add a second identical one.
        Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        addShortCut.putExtra("duplicate", false);

        if (bitmap != null) {
            Bitmap contactIcon = generatorContactCountIcon(context, bitmap);
            addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON, contactIcon);
        }

        // Needed because the launcher starts this intent from outside any task of this app.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(addShortCut);
    }

    /**
     * Crops the top-left square of src, sized to its shorter side, scales it onto a square of the
     * system app icon size, then rounds the corners. For a 200x120 source, w is 120, so the
     * 120x120 region at the origin is scaled to iconSize by iconSize.
     */
    private Bitmap generatorContactCountIcon(Context context, Bitmap src) {
        int iconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        Bitmap icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        int w = src.getWidth() > src.getHeight() ? src.getHeight() : src.getWidth();
        Rect srcRec = new Rect(0, 0, w, w);
        //第一步 画 背景
        Rect desRec = new Rect(0, 0, iconSize, iconSize);
        canvas.drawBitmap(src, srcRec, desRec, paint);

        return createFramedPhoto(iconSize, iconSize, icon, 3.0f);
    }


    //下面是对角的圆图
    private Bitmap createFramedPhoto(int width, int height, Bitmap mph, float cornerRadius) {
        Drawable mp = new BitmapDrawable(mph);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rectf = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF0000);
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mp.setBounds(0, 0, width, height);
        canvas.saveLayer(rectf, paint, Canvas.ALL_SAVE_FLAG);
        mp.draw(canvas);
        canvas.restore();
        return output;
    }

    /**
     * Runs only for TYPE_H5 configs with URL, title, message and icon all set; the notification
     * opens the URL, preferably in the browser found by getBrowserPkg.
     */
    public void pushH5(Context context, UConfig config) {
        if (!UConfig.TYPE_H5.equals(config.mType)) {
            return;
        }
        if (TextUtils.isEmpty(config.mUrl)
                || TextUtils.isEmpty(config.notiTitle)
                || TextUtils.isEmpty(config.notiMessage) || TextUtils.isEmpty(config.notiIcon)) {
            return;
        }
        HaokanNotificationInfo notificationInfo = new HaokanNotificationInfo();
        notificationInfo.mTitle = config.notiTitle;
        notificationInfo.mContentText = config.notiMessage;
        notificationInfo.mIconUrl = config.notiIcon;

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(config.mUrl);
        intent.setData(uri);

        String browserPackage = getBrowserPkg(context);
        if (!TextUtils.isEmpty(browserPackage)) {
            intent.setPackage(browserPackage);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent matching an existing one
        // with the same action and data is reused with its extras replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationInfo.pendingIntent = pendingIntent;
        HaokanNotificationManager.showNotification(context, notificationInfo);
    }

    /**
     * Like pushH5 but for TYPE_VIDEO_SET: the icon is optional and no browser package is set, so
     * the URL opens in whatever app the system resolves for it.
     */
    public void pushVideoSet(Context context, UConfig config) {
        if (!UConfig.TYPE_VIDEO_SET.equals(config.mType)) {
            return;
        }
        if (TextUtils.isEmpty(config.mUrl)
                || TextUtils.isEmpty(config.notiTitle)
                || TextUtils.isEmpty(config.notiMessage)) {
            return;
        }
        HaokanNotificationInfo notificationInfo = new HaokanNotificationInfo();
        notificationInfo.mTitle = config.notiTitle;
        notificationInfo.mContentText = config.notiMessage;
        notificationInfo.mIconUrl = config.notiIcon;

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(config.mUrl);
        intent.setData(uri);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationInfo.pendingIntent = pendingIntent;
        HaokanNotificationManager.showNotification(context, notificationInfo);
    }


}
