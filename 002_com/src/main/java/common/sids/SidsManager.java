/*
 * One lazily created instance per process reads the stored value; nothing here writes it.
 */
package common.sids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids of the experiments ("sids") that this device takes part in, as the server last gave
 * them (kept in the "sids" preferences); empty when none.
 */
public class SidsManager {
    private static SidsManager sInstance;
    private final SharedPreferences mPrefs;

    private SidsManager(Context context) {
        // The application context is kept, so an activity passed in is not held by the singleton.
        mPrefs = context.getApplicationContext().getSharedPreferences("sids", Context.MODE_PRIVATE);
    }

    public static synchronized SidsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SidsManager(context);
        }
        return sInstance;
    }

    public String getSids() {
        // Gives an empty string when nothing is stored.
        return mPrefs.getString("sids", "");
    }
}
