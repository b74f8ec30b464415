/*
 * A titled page on the shared user list layout, with the anchor centre title and no loader or
 * other content.
 */
package com.baidu.yinbo.app.feature.my.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;

/** The anchor centre landing page (scheme my/anchorcenter): its title; the scheme hands it nothing. */
@SchemeRoute(host = "my", path = "/anchorcenter")
public class AnchorCenterActivity extends BaseSwipeFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the user list pages; only the title is filled in.
        setContentView(R.layout.yinbo_user_list);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.yinbo_anchor_center_title);
    }
}
