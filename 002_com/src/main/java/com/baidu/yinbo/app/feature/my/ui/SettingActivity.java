/*
 * Lists three rows on the shared user list layout. Each row opens its scheme through
 * SchemeBuilder.
 */
package com.baidu.yinbo.app.feature.my.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;

/** The settings (scheme my/setting): rows opening the profile editor, the teenager mode and feedback. */
@SchemeRoute(host = "my", path = "/setting")
public class SettingActivity extends BaseSwipeFragmentActivity {
    /**
     * Matched by index with SCHEMES, so both arrays must keep the same length and order. The loop
     * counts by ROWS, so an extra title would run past the end of SCHEMES.
     */
    private static final int[] ROWS = {R.string.yinbo_userinfo_title, R.string.yinbo_setting_teenager,
            R.string.yinbo_feedback_title};
    private static final String[] SCHEMES = {"bdyinbo://my/userinfo", "bdyinbo://my/teenager",
            "bdyinbo://my/feedback"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_user_list);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.yinbo_setting_title);
        ViewGroup content = (ViewGroup) findViewById(R.id.page_content);
        for (int i = 0; i < ROWS.length; i++) {
            // Inflated against content with attachToRoot false so it gets its layout parameters,
            // then added explicitly at the end of the loop.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.yinbo_user_row, content, false);
            row.setText(ROWS[i]);
            // Copied into a final local so each click handler keeps its own row's scheme.
            final String scheme = SCHEMES[i];
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SchemeBuilder(scheme).open(SettingActivity.this);
                }
            });
            content.addView(row);
        }
    }
}
