/*
 * Bridges the app's common.lbs LocationManager to the plugin's LocationListener. fetchLocation
 * wraps the plugin callback in a LocationManager callback. getCurrentLocation reads the cached
 * location directly. Both paths convert the app's LocationEntity into the plugin's LocationEntity
 * through toPluginLocation. Every call uses the LocationManager obtained with
 * Application.getInstance().
 */
package com.baidu.minivideo.listener;

import com.baidu.minivideo.plugin.capture.location.LocationFetchCallback;
import com.baidu.minivideo.plugin.capture.location.LocationListener;
import com.baidu.minivideo.task.Application;

import common.lbs.LocationEntity;
import common.lbs.LocationManager;

public class LocationListenerImpl implements LocationListener {
    @Override
    public void fetchLocation(final LocationFetchCallback callback) {
        // The request is issued even when callback is null. In that case both results are dropped
        // by the null checks inside.
        LocationManager.get(Application.getInstance()).fetchLocation(new LocationManager.LocationCallback() {
            @Override
            public void onSuccess(LocationEntity entity) {
                if (callback != null) {
                    callback.onSuccess(toPluginLocation(entity));
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    @Override
    public com.baidu.minivideo.plugin.capture.location.LocationEntity getCurrentLocation() {
        // If LocationManager has no current location, toPluginLocation turns that null into a null
        // return.
        return toPluginLocation(LocationManager.get(Application.getInstance()).getCurrentLocation());
    }

    /**
     * Copies only latitude, longitude, city, province, district, street and city code. Any other
     * field of the source entity is not carried over, and a null source gives null.
     */
    private com.baidu.minivideo.plugin.capture.location.LocationEntity toPluginLocation(LocationEntity locationEntity) {
        if (locationEntity != null) {
            com.baidu.minivideo.plugin.capture.location.LocationEntity pluginLocation = new com.baidu.minivideo.plugin.capture.location.LocationEntity();
            pluginLocation.setLatitude(locationEntity.getLatitude());
            pluginLocation.setLongitude(locationEntity.getLongitude());
            pluginLocation.setCity(locationEntity.getCity());
            pluginLocation.setProvince(locationEntity.getProvince());
            pluginLocation.setDistrict(locationEntity.getDistrict());
            pluginLocation.setStreet(locationEntity.getStreet());
            pluginLocation.setCityCode(locationEntity.getCityCode());
            return pluginLocation;
        }
        return null;
    }
}
