/*
 * One shared instance with no fields of its own. onActivityClick passes the badge's closing
 * straight to ActivityPrefs, where the remembered state lives.
 */
package com.baidu.minivideo.app.feature.land.state;

import com.baidu.minivideo.prefs.ActivityPrefs;

/**
 * What the detail pages remember across videos: an activity badge once opened is done with, and
 * stays away until a new activity comes (ActivityPrefs).
 */
public class DetailStateManager {
    private static final DetailStateManager sInstance = new DetailStateManager();

    public static DetailStateManager getInstance() {
        return sInstance;
    }

    public void onActivityClick() {
        ActivityPrefs.closeActivity();
    }
}
