/*
 * Wraps a pendant view holding one text label and shows it only while three things hold at once:
 * the user is in the room, the room allows it and the user is logged in. Every change to room
 * state or permission rechecks all three, and updateLiveData is only a recheck. IM task messages
 * can replace the label text; leaving the room restores the default text.
 */
package com.baidu.tieba.ala.taskview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.pendantview.PendantChildView;
import com.baidu.live.sdk.R;
import com.baidu.live.taskview.IAlaFreeGiftTaskView;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

import org.json.JSONObject;

/**
 * The flower-task entry pendant of a live room: shown to a logged-in user while the room lets it
 * show; a task message from the room's IM replaces its text.
 */
public class LiveFlowerTaskEnterView implements IAlaFreeGiftTaskView {
    private final PendantChildView mView;
    private final TextView mTaskText;
    /**
     * Allowed by default, so visibility rests on entering the room and logging in.
     */
    private boolean mCanVisible = true;
    private boolean mInRoom;
    private String mOtherParams;

    public LiveFlowerTaskEnterView(Context context) {
        mView = new PendantChildView(context);
        mView.setId(R.id.ala_flower_task_enter_view);
        mTaskText = new TextView(context);
        mTaskText.setText(R.string.ala_flower_task_enter);
        mView.addView(mTaskText);
        // Starts hidden until onEnterLiveRoom or a later recheck finds all conditions met.
        mView.setVisibility(View.GONE);
    }

    @Override
    public PendantChildView getView() {
        return mView;
    }

    @Override
    public void setCanVisible(boolean canVisible) {
        mCanVisible = canVisible;
        // Recomputed at once from all three conditions, so a hidden room state wins over
        // permission.
        refreshVisibility();
    }

    @Override
    public void setOtherParams(String otherParams) {
        mOtherParams = otherParams;
    }

    @Override
    public void updateLiveData(AlaLiveShowData showData) {
        // The show data is not read; the call only rechecks visibility, which also picks up a
        // login that changed since.
        refreshVisibility();
    }

    @Override
    public void updateIMTaskInfo(JSONObject data) {
        // A null message or a missing or empty "text" key leaves the current text in place, since
        // optString gives an empty string for a missing key.
        String text = data == null ? null : data.optString("text");
        if (!TextUtils.isEmpty(text)) {
            mTaskText.setText(text);
        }
    }

    @Override
    public void onEnterLiveRoom() {
        mInRoom = true;
        refreshVisibility();
    }

    @Override
    public void onQuitLiveRoom() {
        mInRoom = false;
        // Resets text from IM messages, so the next room starts with the default label.
        mTaskText.setText(R.string.ala_flower_task_enter);
        refreshVisibility();
    }

    @Override
    public void onDestroy() {
        // Destroy does the same as leaving the room; the view stays held and can be shown again.
        onQuitLiveRoom();
    }

    private void refreshVisibility() {
        // The login state is read at each recheck and is not stored.
        boolean show = mInRoom && mCanVisible && TbadkCoreApplication.isLogin();
        mView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
