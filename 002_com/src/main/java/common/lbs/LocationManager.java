/*
 * One process-wide instance keeps the application context and the last successful place.
 * fetchLocation runs on the caller's thread, including the provider lookups and the blocking
 * geocoder call, so a main-thread caller waits for both. Each success replaces mCurrent, which
 * getCurrentLocation and getLocationJson read.
 */
package common.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's location: fetchLocation reads the system's last known fix (network, GPS or
 * passive provider), names it through the system geocoder when it can, keeps it, and tells the
 * callback; getLocationJson gives the kept place as JSON (lat, lng, prov, city, district, street,
 * citycode), "" before the first fix.
 */
public class LocationManager {
    private static LocationManager sInstance;
    private final Context mContext;
    /**
     * volatile so a place stored on one thread is seen by readers on another. It is null until the
     * first success, and a failure never clears it.
     */
    private volatile LocationEntity mCurrent;

    public interface LocationCallback {
        void onSuccess(LocationEntity entity);

        void onFail(String msg);
    }

    private LocationManager(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized so two first calls cannot build two instances; later calls ignore their
     * context.
     */
    public static synchronized LocationManager get(Context context) {
        if (sInstance == null) {
            sInstance = new LocationManager(context);
        }
        return sInstance;
    }

    public LocationEntity getCurrentLocation() {
        return mCurrent;
    }

    public void fetchLocation(LocationCallback callback) {
        Location fix = null;
        try {
            android.location.LocationManager system =
                    (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            String[] providers = {android.location.LocationManager.NETWORK_PROVIDER,
                    android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.PASSIVE_PROVIDER};
            // Providers are tried in order and the first non-null fix wins, so a network fix is
            // used over a GPS one even when it is older.
            for (int i = 0; system != null && fix == null && i < providers.length; i++) {
                fix = system.getLastKnownLocation(providers[i]);
            }
        } catch (SecurityException e) {
            callback.onFail("no location permission");
            return;
        }
        if (fix == null) {
            callback.onFail("no location");
            return;
        }
        LocationEntity entity = new LocationEntity();
        entity.setLatitude(fix.getLatitude());
        entity.setLongitude(fix.getLongitude());
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                entity.setProvince(valueOf(address.getAdminArea()));
                entity.setCity(valueOf(address.getLocality()));
                entity.setDistrict(valueOf(address.getSubLocality()));
                entity.setStreet(valueOf(address.getThoroughfare()));
                entity.setCityCode(valueOf(address.getPostalCode()));
            }
        } catch (Exception e) {
            // coordinates only
        }
        // Reached whether or not the geocoder succeeded. A failed lookup leaves the address parts
        // as "" and still counts as a success.
        mCurrent = entity;
        callback.onSuccess(entity);
    }

    private static String valueOf(String text) {
        // Turns both null and "" into "", so the entity never takes null from the geocoder.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public String getLocationJson() {
        LocationEntity entity = mCurrent;
        if (entity == null) {
            return "";
        }
        try {
            // A fix at 39.9, 116.4 with no address gives
            // {"lat":39.9,"lng":116.4,"prov":"","city":"","district":"","street":"","citycode":""}.
            return new JSONObject().put("lat", entity.getLatitude()).put("lng", entity.getLongitude())
                    .put("prov", entity.getProvince()).put("city", entity.getCity())
                    .put("district", entity.getDistrict()).put("street", entity.getStreet())
                    .put("citycode", entity.getCityCode()).toString();
        } catch (JSONException e) {
            // JSONObject.put throws for NaN or infinite numbers; that case returns "", the same as
            // having no place.
            return "";
        }
    }
}
