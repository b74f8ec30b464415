/*
 * Tries to open the system settings page that filters notifications for this app, after detecting
 * the ROM and parsing its version as a whole number.
 */
package com.baidu.haokan.push.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.haokan.push.PushController;

public class PushUtils {

    /**
     * ROM 版本号不低于 9 时打开系统的通知过滤设置页
     */
    public static boolean openSettingPage(Context context, String appName) {
        try {
            RomDetector.detectRom(context);
            // Strips a V or v prefix so that V12 parses as 12. A version with a dot, such as 12.5,
            // throws NumberFormatException and the method returns false.
            int miuiVersion = Integer.parseInt(RomDetector.VERSION.replace("V", "").replace("v", ""));
            if (miuiVersion >= 9) {
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.SubSettings");
                intent.putExtra(":settings:show_fragment", "com.android.settings.NotificationFilterSettings");
                Bundle args = new Bundle();
                args.putString("appName", appName);
                args.putString("packageName", context.getPackageName());
                intent.putExtra(":settings:show_fragment_args", args);
                // Any failure here, including no activity able to handle the intent, is caught
                // below and gives false.
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
            if (PushController.isDebug()) {
                PushLogger.info("PushUtils openSettingPage e = " + e.toString());
            }
        }
        return false;
    }
}
