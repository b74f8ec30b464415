/*
 * Holds a single shared activity_ext string, loaded from preferences on the first read and written
 * through to them on each set, so later reads are served from memory.
 */
package common.utils;

import com.baidu.hao123.framework.utils.PreferenceUtils;

public class ActivityExtStore {

    private static ActivityExtStore instance;

    private String activityExt;

    public static ActivityExtStore getInstance() {
        if (instance == null) {
            synchronized (ActivityExtStore.class) {
                if (instance == null) {
                    instance = new ActivityExtStore();
                }
            }
        }

        return instance;
    }

    public String getActivityExt() {
        // Null means not loaded yet; a missing key caches an empty string.
        if (activityExt == null) {
            activityExt = PreferenceUtils.getString("activity_ext", "");
        }
        return activityExt;
    }

    public void setActivityExt(String ext) {
        this.activityExt = ext;
        PreferenceUtils.putString("activity_ext", activityExt);
    }

}
