/*
 * Reports whether the app holds Android runtime permissions, grouped by feature. Each single-group
 * check returns false for a null context and counts the group as granted when any one of its
 * listed permissions is granted. When a check throws, it logs the error and reports granted only
 * where runtime permissions don't apply. The composite checks AND several group checks together,
 * and the two list builders turn each failed group into one representative permission string to
 * request. A flag per group code in shared preferences records whether that group has been asked
 * about before.
 */
package com.baidu.browser.core.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.browser.core.util.BdLog;
import com.baidu.permissionhelper.ApiUtil;
import com.baidu.permissionhelper.compat.PermissionCompat;

import java.util.ArrayList;
import java.util.Iterator;

public class BdPermissionsUtil {
    public static final String INTENT_PERMISSIONS = "permissions";
    public static final String INTENT_REQUEST = "request_code";
    /**
     * Prefix for the preference key; with a request code appended it gives keys such as
     * permission_request_code=4106 for REQUEST_ESSENTIAL_GROUP.
     */
    public static final String PERMISSION_REQUEST_CODE = "permission_request_code=";
    public static final int REQUEST_CALENDAR = 4103;
    public static final int REQUEST_CAMERA = 4099;
    public static final int REQUEST_CONTACT = 4101;
    public static final int REQUEST_ESSENTIAL_GROUP = 4106;
    public static final int REQUEST_LOCATION = 4097;
    public static final int REQUEST_MICROPHONE = 4104;
    public static final int REQUEST_PHONE = 4100;
    public static final int REQUEST_PLUGIN_GROUP = 4108;
    public static final int REQUEST_SENSORS = 4105;
    public static final int REQUEST_SMS = 4102;
    public static final int REQUEST_STORAGE = 4098;
    public static final int REQUEST_TIE_BA_GROUP = 4107;
    /**
     * Serves both as the log tag and as the name of the shared preferences file that holds the
     * request flags.
     */
    public static final String TAG = "BdPermissionsUtil";

    /**
     * Either fine or coarse location is enough. The null-context test sits before the try, so a
     * null context yields false even on devices without runtime permissions.
     */
    public static boolean checkLocation(Context context) {
        boolean granted = false;
        if (context == null) {
            return false;
        }
        try {
            if (PermissionCompat.checkPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") || PermissionCompat.checkPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                granted = true;
            }
            return granted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            // If the check itself fails, treat the permission as granted only where runtime permissions don't apply
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    public static boolean checkCamera(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return PermissionCompat.checkPermissionGranted(context, "android.permission.CAMERA");
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    /**
     * Any of the four listed phone permissions is enough, and on API 16 and above READ_CALL_LOG
     * also counts. Example: with only READ_CALL_LOG granted, API 16 returns true, while API 15
     * never queries it and returns false.
     */
    public static boolean checkPhone(Context context) {
        if (context == null) {
            return false;
        }
        try {
            boolean granted;
            if (PermissionCompat.checkPermissionGranted(context, "android.permission.CALL_PHONE") || PermissionCompat.checkPermissionGranted(context, "android.permission.MODIFY_PHONE_STATE") || PermissionCompat.checkPermissionGranted(context, "android.permission.READ_PHONE_STATE") || PermissionCompat.checkPermissionGranted(context, "android.permission.PROCESS_OUTGOING_CALLS")) {
                granted = true;
            } else {
                granted = false;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                if (!granted && !PermissionCompat.checkPermissionGranted(context, "android.permission.READ_CALL_LOG")) {
                    return false;
                }
                granted = true;
            }
            return granted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    /**
     * Write access alone is enough, and from API 16 read access is also enough. So a device on API
     * 16 with only READ_EXTERNAL_STORAGE counts as granted, while below 16 only the write
     * permission is queried.
     */
    public static boolean checkStorage(Context context) {
        if (context == null) {
            return false;
        }
        try {
            boolean checkPermissionGranted = PermissionCompat.checkPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (Build.VERSION.SDK_INT >= 16) {
                if (!checkPermissionGranted && !PermissionCompat.checkPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                    return false;
                }
                checkPermissionGranted = true;
            }
            return checkPermissionGranted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    public static boolean checkMicroPhone(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return PermissionCompat.checkPermissionGranted(context, "android.permission.RECORD_AUDIO");
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    /**
     * Any one of the five SMS, MMS and WAP push permissions is enough; the || chain stops querying
     * at the first granted one.
     */
    public static boolean checkSMS(Context context) {
        boolean granted = false;
        if (context == null) {
            return false;
        }
        try {
            if (PermissionCompat.checkPermissionGranted(context, "android.permission.RECEIVE_SMS") || PermissionCompat.checkPermissionGranted(context, "android.permission.SEND_SMS") || PermissionCompat.checkPermissionGranted(context, "android.permission.READ_SMS") || PermissionCompat.checkPermissionGranted(context, "android.permission.RECEIVE_MMS") || PermissionCompat.checkPermissionGranted(context, "android.permission.RECEIVE_WAP_PUSH")) {
                granted = true;
            }
            return granted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    public static boolean checkContact(Context context) {
        boolean granted = false;
        if (context == null) {
            return false;
        }
        try {
            if (PermissionCompat.checkPermissionGranted(context, "android.permission.READ_CONTACTS") || PermissionCompat.checkPermissionGranted(context, "android.permission.WRITE_CONTACTS") || PermissionCompat.checkPermissionGranted(context, "android.permission.GET_ACCOUNTS")) {
                granted = true;
            }
            return granted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    /**
     * Requires the location, storage and phone groups together, and short-circuits at the first
     * missing group. The inner checks already catch their own exceptions and substitute the
     * fallback value.
     */
    public static boolean checkEssentialPermissions(Context context) {
        boolean granted = false;
        if (context == null) {
            return false;
        }
        try {
            if (checkLocation(context) && checkStorage(context) && checkPhone(context)) {
                granted = true;
            }
            return granted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    /**
     * Needs both the SMS and camera groups; the camera is not queried once SMS fails.
     */
    public static boolean checkTiebaPermissions(Context context) {
        boolean granted = false;
        if (context == null) {
            return false;
        }
        try {
            if (checkSMS(context) && checkCamera(context)) {
                granted = true;
            }
            return granted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }

    /**
     * Adds one representative permission for each failed group, in the order location, phone,
     * storage. Example: if only storage is denied, the result is just WRITE_EXTERNAL_STORAGE. With
     * a null context every check returns false, so all three are returned. An empty array means
     * nothing needs requesting.
     */
    public static String[] getBrowserEssentialPermissions(Context context) {
        ArrayList arrayList = new ArrayList();
        if (!checkLocation(context)) {
            arrayList.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (!checkPhone(context)) {
            arrayList.add("android.permission.READ_PHONE_STATE");
        }
        if (!checkStorage(context)) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Follows the same pattern for the SMS and camera groups, with RECEIVE_SMS standing in for the
     * whole SMS group.
     */
    public static String[] getTiebaPermissions(Context context) {
        ArrayList arrayList = new ArrayList();
        if (!checkSMS(context)) {
            arrayList.add("android.permission.RECEIVE_SMS");
        }
        if (!checkCamera(context)) {
            arrayList.add("android.permission.CAMERA");
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Returns true the first time it is called for a group code and false afterwards, because
     * every call clears the flag whether or not a request follows. Example: two calls with 4106
     * give true, then false. A null context gives false, and a null preferences object gives true
     * without writing anything.
     */
    public static boolean isFirstRequestPermissionGroup(Context context, int value) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        if (sharedPreferences == null) {
            return true;
        }
        String str = PERMISSION_REQUEST_CODE + String.valueOf(value);
        // A missing key defaults to true, so a group never seen before reads as a first request.
        boolean firstRequest = sharedPreferences.getBoolean(str, true);
        // Later calls for the same group report that it was already requested
        setRequestFlag(context, str);
        if (firstRequest) {
            result = true;
        }
        return result;
    }

    private static void setRequestFlag(Context context, String str) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
            if (sharedPreferences != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean(str, false);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so an immediate repeat call already reads false.
                edit.apply();
            }
        }
    }

    /**
     * Unlike the group checks, this one requires every permission in the list. An empty list
     * returns true, while a null list or a null context returns false.
     */
    public static boolean checkPermissions(Context context, ArrayList<String> arrayList) {
        if (context == null || arrayList == null) {
            return false;
        }
        try {
            // True only if every permission in the list is granted; stops querying after the first denial
            boolean granted = true;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (!granted || !PermissionCompat.checkPermissionGranted(context, str)) {
                    granted = false;
                }
            }
            return granted;
        } catch (Throwable e) {
            BdLog.e(TAG, e);
            return !ApiUtil.usesRuntimePermissions();
        }
    }
}
