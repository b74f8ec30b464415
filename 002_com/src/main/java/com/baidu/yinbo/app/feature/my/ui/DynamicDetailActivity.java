/*
 * Shows one post's text. It reads the "uk" and "id" extras, asks DynamicMetaLoader for that post,
 * and writes either the loaded text or a failure message into the info view.
 */
package com.baidu.yinbo.app.feature.my.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;
import com.baidu.yinbo.app.feature.my.data.DynamicMetaLoader;

/** One text post (scheme my/dynamicdetail, "id": the post): its text, loaded by DynamicMetaLoader. */
@SchemeRoute(host = "my", path = "/dynamicdetail")
public class DynamicDetailActivity extends BaseSwipeFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_user_list);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.yinbo_dynamic_title);
        final TextView textView = (TextView) findViewById(R.id.page_text_info);
        // The info view is made visible before loading, so it always shows the text or the failure
        // message.
        textView.setVisibility(View.VISIBLE);
        final DynamicMetaLoader loader = new DynamicMetaLoader();
        // The listener is set before request so that the answer has somewhere to go.
        loader.setListener(new DynamicMetaLoader.MetaListener() {
            @Override
            public void onSuccess() {
                // Reads the text from the loader's meta, which is why the loader is kept in a
                // final local.
                textView.setText(loader.getMeta().text);
            }

            @Override
            public void onFailure() {
                textView.setText(R.string.yinbo_dynamic_failed);
            }
        });
        // Both extras may be null when the scheme lacks them; they go to the loader as they are.
        loader.request(getIntent().getStringExtra("uk"), getIntent().getStringExtra("id"));
    }
}
