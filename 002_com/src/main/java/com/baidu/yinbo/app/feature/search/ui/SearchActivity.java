/*
 * Opens a page with an input box and a text view for results. A query from the intent is filled
 * into the box and run at once, and later searches run when the keyboard's search action fires.
 * Each search only formats the query into a result string and makes the text view visible.
 */
package com.baidu.yinbo.app.feature.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;

/**
 * The search page (scheme search, "query": a search to run): a search box showing the query
 * searched; no search service is in either part of the program.
 */
@SchemeRoute(host = "search", path = "")
public class SearchActivity extends BaseSwipeFragmentActivity {
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_search);
        resultView = (TextView) findViewById(R.id.page_text_info);
        final EditText input = (EditText) findViewById(R.id.search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for any other action
                // lets the editor handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(input.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        String query = getIntent().getStringExtra("query");
        if (query != null) {
            input.setText(query);
            search(query);
        }
    }

    private void search(String query) {
        // An empty query, including one that was only spaces before trimming, leaves the result
        // view as it was.
        if (query.isEmpty()) {
            return;
        }
        resultView.setText(getString(R.string.yinbo_search_result, query));
        resultView.setVisibility(View.VISIBLE);
    }
}
