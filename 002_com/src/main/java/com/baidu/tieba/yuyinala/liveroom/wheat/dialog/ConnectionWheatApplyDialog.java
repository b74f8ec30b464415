/*
 * A button click reads WheatViewController.isApplying at that moment to choose between apply and
 * cancelApply. Both success paths flip the shared applying flag and then call applyData again,
 * which relabels the button and reloads the count. The dialog is empty until applyData is called.
 * Failures in every request are dropped, leaving the flag and views as they were.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.ApplyController;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.WheatViewController;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaCancelApplyOrCancelInviteHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaGetApplyWheatListHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaCancelApplyOrCancelInviteModel;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaGetApplyWheatListModel;

/**
 * An audience member's way onto a guest mic seat: how many users are applying, and a button that
 * applies (guest seat, type "2") or, while the user is applying, withdraws the application.
 */
public class ConnectionWheatApplyDialog extends Dialog {
    /**
     * Sent as the apply type to ApplyController; this dialog only ever applies with this value.
     */
    private static final String APPLY_TYPE_GUEST = "2";
    /**
     * Sent with the room id as the cancel type; this dialog sends no other cancel type.
     */
    private static final String CANCEL_TYPE_APPLY = "1";
    private final Activity mActivity;
    private final TextView mCountView;
    private final Button mApplyButton;

    public ConnectionWheatApplyDialog(TbPageContext pageContext) {
        super(pageContext.getPageActivity());
        mActivity = pageContext.getPageActivity();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mCountView = new TextView(mActivity);
        mCountView.setId(R.id.yuyin_ala_wheat_apply_count);
        root.addView(mCountView);
        mApplyButton = new Button(mActivity);
        mApplyButton.setId(R.id.yuyin_ala_wheat_apply_button);
        mApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, not from the label, so a label left stale by a
                // failed reload still leads to the request that matches the flag.
                if (WheatViewController.getInstance().isApplying()) {
                    cancelApply();
                } else {
                    apply();
                }
            }
        });
        root.addView(mApplyButton);
        setContentView(root);
    }

    /** Shows whether the user is applying and loads how many are. */
    public void applyData() {
        // The label is set at once from the local flag, while the count fills in only when the
        // request answers and stays as it was on failure.
        mApplyButton.setText(WheatViewController.getInstance().isApplying() ? R.string.yuyin_ala_wheat_apply_cancel : R.string.yuyin_ala_wheat_apply);
        // A new model is made on every call, with null as its first argument, and the room id is
        // read when the request is sent.
        new AlaGetApplyWheatListModel(null, new AlaGetApplyWheatListModel.DataLoadCallback() {
            @Override
            public void onSucc(AlaGetApplyWheatListHttpResponseMessage response) {
                // The count is the size of the returned list, so three applicants format the count
                // string with 3, and an empty list shows 0.
                mCountView.setText(getContext().getString(R.string.yuyin_ala_wheat_apply_count, response.getList().size()));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        }).request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId());
    }

    private void apply() {
        // The listener is set on the shared controller just before each request, with this
        // activity passed as both of the first two arguments.
        ApplyController.getInstance().setListener(new ApplyController.ApplyListener() {
            @Override
            public void startLogin() {
            }

            // startLogin is left empty, so when a login is asked for, the dialog does nothing and
            // the applying flag stays false.
            @Override
            public void applySucc() {
                // The flag is set only on success, after which applyData relabels the button as
                // cancel and reloads the count.
                WheatViewController.getInstance().setApplying(true);
                applyData();
            }
        }).applyConnectionWheatRequest(mActivity, mActivity, APPLY_TYPE_GUEST);
    }

    private void cancelApply() {
        new AlaCancelApplyOrCancelInviteModel(null, new AlaCancelApplyOrCancelInviteModel.DataLoadCallback() {
            @Override
            public void onSucc(AlaCancelApplyOrCancelInviteHttpResponseMessage response) {
                // onSucc can still carry a refused answer. Only a zero error clears the flag, so
                // after a refused withdrawal the button keeps offering to cancel.
                if (!response.isError()) {
                    WheatViewController.getInstance().setApplying(false);
                    applyData();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        }).request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), CANCEL_TYPE_APPLY);
    }
}
