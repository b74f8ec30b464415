/*
 * Turns on push notifications after the user follows the host of the current live room. The follow
 * listener is registered with the page on entering a room and unregistered on leaving, so follow
 * events are handled only while inside a room. setCurLiveUserId must be given the host id, because
 * only a successful follow of that id triggers the switch update.
 */
package com.baidu.tieba.ala.liveroom.controllers;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.widget.bdswitchview.BdSwitchView;
import com.baidu.live.models.UpdateSwitchPushModel;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.coreextra.message.UpdateAttentionMessage;
import com.baidu.tieba.ala.liveroom.AbsAlaLiveViewController;

/**
 * 关注后打开push通知
 */
public class AlaAttentionPushTipController extends AbsAlaLiveViewController {
    /**
     * Compared with TextUtils.equals, so while this is null, no follow event that has a non-null
     * target id matches.
     */
    private String curLiveUserId;
    private UpdateSwitchPushModel mSwitchPushModel;

    public AlaAttentionPushTipController(TbPageContext tbPageContext) {
        super(tbPageContext);
        // The tag and self-listener flag are set once here, because the same listener object is
        // registered again on each room entry.
        mAttentionListener.setTag(tbPageContext.getUniqueId());
        mAttentionListener.setSelfListener(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEnterCurrentLiveRoom(ViewGroup rootContainer) {
        super.onEnterCurrentLiveRoom(rootContainer);
        getPageContext().registerListener(mAttentionListener);
    }

    @Override
    public void onQuiteCurrentLiveRoom() {
        super.onQuiteCurrentLiveRoom();
        MessageManager.getInstance().unRegisterListener(mAttentionListener);
    }

    private CustomMessageListener mAttentionListener = new CustomMessageListener(2001115) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responseMsg) {
            // Each check returns early. The event must be a successful follow, not an unfollow or
            // a failure, and it must target the current host.
            if (!(responseMsg instanceof UpdateAttentionMessage)) {
                return;
            }
            UpdateAttentionMessage.UpdateAttentionData data = ((UpdateAttentionMessage) responseMsg).getData();
            if (data == null) {
                return;
            }
            if (!data.isAttention) {
                return;
            }
            if (!data.isSucc) {
                return;
            }
            if (!TextUtils.equals(data.toUid, curLiveUserId)) {
                return;
            }
            // The model is created on the first matching follow and reused for later ones.
            if (mSwitchPushModel == null) {
                mSwitchPushModel = new UpdateSwitchPushModel(getPageContext());
            }
            mSwitchPushModel.updateSwitch(BdSwitchView.SwitchState.ON, "", 2);
        }
    };

    public void setCurLiveUserId(String curLiveUserId) {
        this.curLiveUserId = curLiveUserId;
    }
}
