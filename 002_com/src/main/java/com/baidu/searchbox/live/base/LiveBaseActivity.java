package com.baidu.searchbox.live.base;

import android.app.Activity;

/**
 * Base of the host's live room pages (TbLiveSdk.getLiveRoomContext).
 */
public class LiveBaseActivity extends Activity {
}
