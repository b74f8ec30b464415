/*
 * Builds the panel and registers an HTTP task and response listener for the send command in the
 * constructor, so it must be constructed before sendRedPkt is called. A request goes out through
 * sendRedPkt, and its answer arrives in mSendListener. onDestroy must be called to drop the
 * listener.
 */
package com.baidu.tieba.yuyinala.controller;

import android.app.Activity;
import android.view.View;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.yuyinala.data.RedPktSendRequestMessage;

/**
 * The red-packet send panel of a live: makes the panel and sends what it gives for the live. The
 * send button is off while a send is under way; a sent packet closes the page, a refused one
 * shows the server's message.
 */
public class AlaRedPktSendController {
    private final Activity mActivity;
    private final String mLiveId;
    private final AlaRedPktSendView mSendView;

    private final HttpMessageListener mSendListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_RED_PKT_SEND) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // This runs before the error check so that the button is usable again after both
            // success and failure.
            mSendView.setSendEnable(true);
            if (responsedMessage.getError() == 0) {
                BdUtilHelper.showToast(mActivity, R.string.red_pkt_send_success);
                mActivity.finish();
            } else {
                String error = responsedMessage.getErrorString();
                // A null or empty server message falls back to the generic failure text.
                BdUtilHelper.showToast(mActivity, error == null || error.isEmpty() ? mActivity.getString(R.string.red_pkt_send_fail) : error);
            }
        }
    };

    public AlaRedPktSendController(Activity activity, String liveId) {
        mActivity = activity;
        mLiveId = liveId;
        TbHttpMessageTask task = new TbHttpMessageTask(AlaAudioCmdConfigHttp.CMD_RED_PKT_SEND, TbConfig.SERVER_ADDRESS + AlaConfig.RED_PKT_SEND);
        task.setResponsedClass(HttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
        MessageManager.getInstance().registerListener(mSendListener);
        // The view is created last and is given this controller.
        mSendView = new AlaRedPktSendView(activity, this);
    }

    public View getView() {
        return mSendView.getView();
    }

    public void sendRedPkt(RedPktSendRequestMessage message) {
        // The live id is added here, so callers need not set it. The button then stays off until a
        // response reaches mSendListener.
        message.addParam("live_id", mLiveId);
        mSendView.setSendEnable(false);
        MessageManager.getInstance().sendMessage(message);
    }

    public void onDestroy() {
        // Only the listener is removed here; the task registered in the constructor is left in
        // place.
        MessageManager.getInstance().unRegisterListener(mSendListener);
    }
}
