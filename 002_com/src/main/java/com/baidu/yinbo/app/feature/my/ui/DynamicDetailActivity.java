package com.baidu.yinbo.app.feature.my.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;
import com.baidu.yinbo.app.feature.my.data.InteractApi;

import common.network.mvideo.MVideoCallback;

import org.json.JSONObject;

/** One text post (scheme my/dynamicdetail, "id": the post): its text from InteractApi, or the error. */
@SchemeRoute(host = "my", path = "/dynamicdetail")
public class DynamicDetailActivity extends BaseSwipeFragmentActivity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_user_list);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.yinbo_dynamic_title);
        textView = (TextView) findViewById(R.id.page_text_info);
        textView.setVisibility(View.VISIBLE);
        InteractApi.fetchTextDetail(getIntent().getStringExtra("id"), new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                JSONObject data = json == null ? null : json.optJSONObject("data");
                if (json == null || json.optInt("errno") != 0 || data == null) {
                    textView.setText(json == null ? "" : json.optString("errmsg"));
                } else {
                    textView.setText(data.optString("text"));
                }
            }

            @Override
            public void onFailure(Exception e) {
                textView.setText(e.getMessage());
            }
        });
    }
}
