/*
 * Static checks of an Activity's location permission state, each asking about fine and coarse
 * location together.
 */
package common.lbs.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * 判断是否有定位权限的辅助类
 */
public class LocationPermissionHelper {

    /**
     * 是否有定位权限
     */
    public static boolean hasLocationPermission(Activity mContext){
        int fineLocation = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both grants are required, so an app holding only coarse location is reported as lacking
        // permission.
        return (fineLocation == PackageManager.PERMISSION_GRANTED)
                && (coarseLocation == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 是否需要告诉用户为什么需要此权限
     */
    public static boolean shouldShowLocationRationale(Activity mContext){
        boolean fineLocation = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarseLocation = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        // True only when a rationale is due for both permissions; if either call returns false,
        // the result is false.
        return fineLocation && coarseLocation;
    }
}
