/*
 * loadData must be called to fill the list. Each successful answer rebuilds every row and decides
 * whether the empty text shows. Every row's button sends its applicant to one InviteController
 * owned by this dialog. A failed load changes nothing, so the rows and the empty text stay as they
 * were.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaInviteConnectionWheatInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.InviteController;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaGetApplyWheatListHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaGetApplyWheatListModel;

/**
 * The room owner's or a seated host's mic management: the users applying for the mic, each with a
 * button that lets the user on (an invite, which accepts the application).
 */
public class HostConnectionWheatDialog extends Dialog {
    private final Activity mActivity;
    private final LinearLayout mListView;
    private final TextView mEmptyView;
    /**
     * One controller per dialog, shared by all of its rows.
     */
    private final InviteController mInviteController = new InviteController();

    public HostConnectionWheatDialog(TbPageContext pageContext) {
        super(pageContext.getPageActivity());
        mActivity = pageContext.getPageActivity();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mEmptyView = new TextView(mActivity);
        mEmptyView.setText(R.string.yuyin_ala_wheat_apply_empty);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView);
        mListView = new LinearLayout(mActivity);
        mListView.setId(R.id.yuyin_ala_wheat_apply_list);
        mListView.setOrientation(LinearLayout.VERTICAL);
        root.addView(mListView);
        setContentView(root);
    }

    /** Loads the applicants; with clear, the rows shown so far go at once. */
    public void loadData(boolean clear) {
        // With clear, the old rows vanish at once. Without it, they stay until the answer replaces
        // them, and they remain if the request fails.
        if (clear) {
            mListView.removeAllViews();
        }
        new AlaGetApplyWheatListModel(null, new AlaGetApplyWheatListModel.DataLoadCallback() {
            @Override
            public void onSucc(AlaGetApplyWheatListHttpResponseMessage response) {
                // Rows are always rebuilt from scratch on success, so repeated loads never show a
                // user twice.
                mListView.removeAllViews();
                for (AlaInviteConnectionWheatInfo info : response.getList()) {
                    addRow(info);
                }
                // Zero applicants leave no rows and show the empty text, while one or more
                // applicants hide it.
                mEmptyView.setVisibility(response.getList().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        }).request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId());
    }

    private void addRow(final AlaInviteConnectionWheatInfo info) {
        LinearLayout row = new LinearLayout(mActivity);
        TextView name = new TextView(mActivity);
        name.setText(info.user_name);
        // Weight 1 gives the name the remaining width, while the button keeps its own width.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final Button invite = new Button(mActivity);
        invite.setText(R.string.yuyin_ala_wheat_invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the invite is sent, so a second tap cannot repeat
                // it. It is never enabled again here; only a later load replaces the row.
                invite.setEnabled(false);
                mInviteController.invite(info);
            }
        });
        row.addView(invite);
        mListView.addView(row);
    }
}
