/*
 * Finds this process's name by matching its pid against the running app processes of the context
 * that ContextUtil holds, then reads the name's trailing digits.
 */
package com.baidu.megapp.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Which of the host's processes this is: 0 for the main process, otherwise the number that ends
 * the process name's suffix (1 when it has none).
 */
public class ProcessUtil {

    public static int getProcessIndex() {
        Context context = ContextUtil.getContext();
        String name = getProcessName(context);
        // No context, no matching process, or a name equal to the package name all count as the
        // main process.
        if (context == null || name == null || name.equals(context.getPackageName())) {
            return 0;
        }
        int end = name.length();
        int start = end;
        // Walks back over the trailing digits: pkg:p12 gives 12, and pkg:p, which has no trailing
        // digits, gives 1.
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            start--;
        }
        return start < end ? Integer.parseInt(name.substring(start, end)) : 1;
    }

    private static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // A null service or a null process list gives a null name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
