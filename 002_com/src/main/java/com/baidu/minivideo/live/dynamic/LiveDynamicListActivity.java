/*
 * An activity whose onCreate only inflates its layout; it reads no extras and binds no data.
 */
package com.baidu.minivideo.live.dynamic;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.minivideo.R;

/**
 * The live dynamic landing page that {@link LiveDynamicEntranceView} opens. The entrance hands it
 * nothing, so the page shows its title only.
 */
public class LiveDynamicListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_dynamic_list);
    }
}
