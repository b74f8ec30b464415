/*
 * The constructor registers an HTTP task for CMD_UPDATE_SWITCH_PUSH against the server address
 * plus the push-switch path, and updateSwitch sends one message per change under that command.
 * Each message carries the page's unique id.
 */
package com.baidu.live.models;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.widget.bdswitchview.BdSwitchView;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.task.TbHttpMessageTask;

/**
 * Turns live push notices on or off on the server: for one followed user (uid), or for all when
 * uid is empty, with the notice type.
 */
public class UpdateSwitchPushModel {
    public static final int CMD_UPDATE_SWITCH_PUSH = 1021120;
    private final TbPageContext mPageContext;

    public UpdateSwitchPushModel(TbPageContext pageContext) {
        mPageContext = pageContext;
        // The URL is built from SERVER_ADDRESS when the model is made, so a later setAppServer
        // does not change it; every new model registers the task again under the same command.
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_UPDATE_SWITCH_PUSH, TbConfig.SERVER_ADDRESS + AlaConfig.ALA_UPDATE_SWITCH_PUSH_URL);
        task.setResponsedClass(HttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    public void updateSwitch(BdSwitchView.SwitchState state, String uid, int type) {
        HttpMessage message = new HttpMessage(CMD_UPDATE_SWITCH_PUSH, mPageContext.getUniqueId());
        // Only ON maps to 1; OFF and any other state, null included, send 0.
        message.addParam("switch", state == BdSwitchView.SwitchState.ON ? 1 : 0);
        message.addParam("uid", uid);
        message.addParam("type", type);
        MessageManager.getInstance().sendMessage(message);
    }
}
