/*
 * Reads the anchor id, live id, name and host flag from the intent, shows them in a list with an
 * empty view, and loads the total list through CharmListModel. The empty view starts with its
 * layout text. A load replaces that text with the empty-list message, and a failure replaces it
 * with the network tip, so an empty list always explains itself. The model's listener is
 * unregistered in onDestroy.
 */
package com.baidu.tieba.ala.charm;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.live.atomdata.CharmRankTotalActivityConfig;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.BaseActivity;
import com.baidu.tieba.ala.adapter.AlaRankListAdapter;
import com.baidu.tieba.ala.charm.model.CharmListModel;
import com.baidu.tieba.ala.data.AlaRankListUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An anchor's total charm rank (opened with CharmRankTotalActivityConfig): every user who gave the
 * anchor charm, highest first.
 */
public class CharmRankTotalActivity extends BaseActivity<CharmRankTotalActivity> {
    private CharmListModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ala_charm_rank_total);
        String userId = getIntent().getStringExtra(CharmRankTotalActivityConfig.USER_ID);
        String liveId = getIntent().getStringExtra(CharmRankTotalActivityConfig.LIVE_ID);
        ((TextView) findViewById(R.id.ala_charm_rank_total_title)).setText(
                getString(R.string.ala_charm_rank_total_title, getIntent().getStringExtra(CharmRankTotalActivityConfig.USER_NAME)));
        // Final so the model's callbacks can change its text; the ListView shows it whenever the
        // adapter has no rows.
        final TextView emptyView = (TextView) findViewById(R.id.ala_charm_empty);
        ListView listView = (ListView) findViewById(R.id.ala_charm_list);
        listView.setEmptyView(emptyView);
        long curLiveId;
        // Example: "123" gives 123, while null or "abc" gives 0. Only the adapter gets this
        // number; the model is still sent the raw string.
        try {
            curLiveId = liveId == null ? 0 : Long.parseLong(liveId);
        } catch (NumberFormatException e) {
            curLiveId = 0;
        }
        final AlaRankListAdapter adapter = new AlaRankListAdapter(this, "charm", curLiveId,
                getIntent().getBooleanExtra(CharmRankTotalActivityConfig.IS_HOST, false), null);
        listView.setAdapter(adapter);
        mModel = new CharmListModel(true, new CharmListModel.Callback() {
            @Override
            public void onLoaded(List<AlaRankListUserInfo> list) {
                emptyView.setText(R.string.ala_charm_list_empty);
                // The adapter gets a copy rather than the response's own list.
                adapter.setData(new ArrayList<>(list));
            }

            @Override
            public void onFail(int errno, String errmsg) {
                // On failure the list keeps whatever it showed; only the empty text changes.
                emptyView.setText(R.string.sdk_net_fail_tip_rank);
            }
        });
        mModel.load(userId, liveId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the model's listener so that a late response no longer reaches this page's
        // views.
        mModel.onDestroy();
    }
}
