/*
 * Fills the reused user-list layout: the title is set to the video title string, and the info text
 * is set to the "vid" extra formatted into a string resource and then made visible.
 */
package com.baidu.yinbo.app.feature.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;

/**
 * A video's detail page (scheme video/details, "vid": the video, "from": the page it came from):
 * shows which video it is; the player it would play it in is in neither part of the program.
 */
@SchemeRoute(host = "video", path = "/details")
public class VideoDetailActivity extends BaseSwipeFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is reused because it has the page_title and page_text_info views that the
        // page fills.
        setContentView(R.layout.yinbo_user_list);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.yinbo_video_title);
        TextView vid = (TextView) findViewById(R.id.page_text_info);
        vid.setText(getString(R.string.yinbo_video_id, getIntent().getStringExtra("vid")));
        vid.setVisibility(View.VISIBLE);
    }
}
