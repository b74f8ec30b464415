/*
 * Shows the teenager-mode page: the intent's title and subtitle when they are given, else a title
 * that says whether the mode is on.
 */
package com.baidu.minivideo.app.feature.teenager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;

/**
 * The teenager-mode page: the lock page when a limit was reached (its title and text come with
 * the intent), else the page that tells the mode's state.
 */
@SchemeRoute(host = "my", path = "/teenager")
public class TeenagerStatusActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUBTITLE = "subtitle";
    public static final String EXTRA_FROM = "from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_status);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title falls back to the on or off string chosen by
        // TeenagerMode.isEnabled, and a missing subtitle leaves that line empty.
        String subtitle = getIntent().getStringExtra(EXTRA_SUBTITLE);
        ((TextView) findViewById(R.id.teenager_title)).setText(!TextUtils.isEmpty(title) ? title
                : getString(TeenagerMode.isEnabled() ? R.string.teenager_mode_on : R.string.teenager_mode_off));
        ((TextView) findViewById(R.id.teenager_subtitle)).setText(subtitle);
    }
}
