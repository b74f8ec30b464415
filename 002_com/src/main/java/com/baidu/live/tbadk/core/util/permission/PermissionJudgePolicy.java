/*
 * Callers clear the list, append each permission, then either check or request. Both recompute the
 * missing permissions on every call, so the list can be reused after the user answers. The answer
 * reaches the activity's onRequestPermissionsResult under REQUEST_CODE.
 */
package com.baidu.live.tbadk.core.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of runtime permissions that a feature needs: checks that all are granted, and asks the
 * user for those that are not.
 */
public class PermissionJudgePolicy {
    public static final int REQUEST_CODE = 25040;
    private final List<String> mRequestPermissionList = new ArrayList<>();

    public void clearRequestPermissionList() {
        mRequestPermissionList.clear();
    }

    public void appendRequestPermission(Activity activity, String permission) {
        // Duplicates and null permissions are dropped; the activity is only checked for null.
        if (activity != null && permission != null && !mRequestPermissionList.contains(permission)) {
            mRequestPermissionList.add(permission);
        }
    }

    public boolean checkPermissionListGranted(Activity activity) {
        // An empty list counts as all granted.
        return notGranted(activity).isEmpty();
    }

    /**
     * Asks for the permissions of the list not yet granted; false when all are (nothing to ask).
     * The two flags are the host's prompt options (a rationale first, a denied tip after).
     */
    public boolean startRequestPermission(Activity activity, boolean showRationale, boolean showDeniedTip) {
        List<String> missing = notGranted(activity);
        // Below API 23 runtime requests do not exist, so nothing is asked and false comes back,
        // the same as when everything is granted.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return true;
    }

    private List<String> notGranted(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : mRequestPermissionList) {
            // checkCallingOrSelfPermission checks this app's own grant as well as that of an IPC
            // caller.
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
