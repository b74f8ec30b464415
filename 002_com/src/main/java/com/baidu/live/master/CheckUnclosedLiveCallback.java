/*
 * One callback method; a null argument means no open live was found.
 */
package com.baidu.live.master;

import com.baidu.live.data.AlaLivePersonData;

/**
 * Answer of TbLiveSdk.checkUnclosedLive: the user's live that is still open, or null.
 */
public interface CheckUnclosedLiveCallback {
    void onResult(AlaLivePersonData unclosedLive);
}
