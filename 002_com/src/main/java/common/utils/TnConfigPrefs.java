/*
 * Reads two string entries of the bdmv_prefs_application_start preference file and writes one of
 * them; each getter returns null when its entry is missing.
 */
package common.utils;

public class TnConfigPrefs {
    public static String getNewBatConfig() {
        return SharedPrefsHelper.getString("bdmv_prefs_application_start", "new_bat_config");
    }

    public static void setTnConfigValue(String value) {
        SharedPrefsHelper.putString("bdmv_prefs_application_start", "pref_tn_config_value", value);
    }

    public static String getTnConfigValue() {
        return SharedPrefsHelper.getString("bdmv_prefs_application_start", "pref_tn_config_value");
    }
}
