/*
 * Connects GuardClubJoinListView to GuardClubJoinListModel. The view is built and set as content,
 * the model's callback routes each loaded page into the view, and the view is then given the
 * model. onDestroy releases the model's listeners before the view, so no late answer reaches a
 * torn-down view.
 */
package com.baidu.tieba.ala.guardclub;

import android.os.Bundle;

import com.baidu.live.tbadk.BaseActivity;
import com.baidu.tieba.ala.guardclub.model.GuardClubJoinInfo;
import com.baidu.tieba.ala.guardclub.model.GuardClubJoinListModel;
import com.baidu.tieba.ala.guardclub.view.GuardClubJoinListView;

import java.util.List;

/**
 * The page of the guard clubs the user has joined: the list, paged, with quitting.
 */
public class GuardClubMemberListActivity extends BaseActivity<GuardClubMemberListActivity> {
    private GuardClubJoinListView mJoinListView;
    private GuardClubJoinListModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJoinListView = new GuardClubJoinListView(this, getPageContext().getUniqueId());
        setContentView(mJoinListView.getView());
        mModel = new GuardClubJoinListModel(getPageContext(), new GuardClubJoinListModel.Callback() {
            @Override
            public void onLoaded(List<GuardClubJoinInfo> list, boolean firstPage, boolean hasMore) {
                // The first page replaces whatever is shown; later pages are appended.
                if (firstPage) {
                    mJoinListView.setJoinListData(list);
                } else {
                    mJoinListView.addJoinListData(list);
                }
                mJoinListView.hideLoadMore();
                // showNoMore is told whether the end came on the first page.
                if (!hasMore) {
                    mJoinListView.showNoMore(firstPage);
                }
            }

            @Override
            public void onFail(int errno, String errmsg) {
                mJoinListView.hideLoadMore();
                // Any failure, on the first page or a later one, shows the no-data error.
                mJoinListView.showNoDataError();
            }
        });
        mJoinListView.setJoinListModel(mModel);
    }

    @Override
    protected void onDestroy() {
        mModel.onDestroy();
        mJoinListView.pageDestroy();
        super.onDestroy();
    }
}
