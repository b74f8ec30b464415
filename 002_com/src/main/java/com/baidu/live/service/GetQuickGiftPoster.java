/*
 * Keeps one shared quick-gift info object and refreshes it over HTTP. The first getInstance call
 * builds the instance, and its constructor registers the HTTP task for command 1021124 along with
 * the response listener. requestGetQuickGiftFromNet then sends a request carrying an app-type code
 * and the gift scene, and the listener later replaces quickGiftInfo with the parsed result.
 * Readers see an empty info object until a successful response arrives. A failed response, or one
 * without info, keeps the old value.
 */
package com.baidu.live.service;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.gift.AlaQuickGiftInfo;
import com.baidu.live.message.GetQuickGiftHttpResponseMessage;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tieba.tbadkcore.taskregisterhelper.TaskRegisterHelper;
import com.baidu.live.utils.PropertyUtils;

public class GetQuickGiftPoster {
    public AlaQuickGiftInfo quickGiftInfo;
    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile GetQuickGiftPoster mInstance = null;

    private HttpMessageListener listener = new HttpMessageListener(1021124) {
        @Override
        public void onMessage(HttpResponsedMessage responseMessage) {
            if (responseMessage == null) {
                return;
            }
            // The listener is already tied to 1021124, but these checks also guard the cast below
            // against other response types.
            if (responseMessage.getCmd() != 1021124) {
                return;
            }
            if (!(responseMessage instanceof GetQuickGiftHttpResponseMessage)) {
                return;
            }
            // Only error code 0 counts as success; any other code leaves quickGiftInfo unchanged.
            boolean noError = responseMessage.getError() == 0;
            if (noError) {
                GetQuickGiftHttpResponseMessage httpResponseMessage = (GetQuickGiftHttpResponseMessage) responseMessage;
                if (httpResponseMessage.getQuickGiftInfo() != null) {
                    quickGiftInfo = httpResponseMessage.getQuickGiftInfo();
                }
            }
        }
    };


    public static GetQuickGiftPoster getInstance() {
        if (mInstance == null) {
            synchronized (GetQuickGiftPoster.class) {
                if (mInstance == null) {
                    mInstance = new GetQuickGiftPoster();
                }
            }
        }
        return mInstance;
    }

    /**
     * The request task and the listener are registered once here, so every response for command
     * 1021124 updates this single instance; quickGiftInfo starts non-null.
     */
    private GetQuickGiftPoster() {
        TaskRegisterHelper.registerSingleHttpTask(1021124, AlaConfig.GET_QUICK_GIFT_URL, GetQuickGiftHttpResponseMessage.class, false, true, true, false);
        MessageManager.getInstance().registerListener(listener);
        quickGiftInfo = new AlaQuickGiftInfo();
    }

    public void requestGetQuickGiftFromNet() {
        // Stays 0 when none of the host-app checks below match, and is sent as the from parameter.
        int quickGiftSwitch = 0;
        // When switch data marks quick gifts as disabled, no request is sent and quickGiftInfo
        // keeps its last value; null switch data does not block the request.
        if (TbadkCoreApplication.sAlaLiveSwitchData != null
                && TbadkCoreApplication.sAlaLiveSwitchData.isQuickGiftUnabled()) {
            return;
        }
        HttpMessage getQuickGiftHttpMessage = new HttpMessage(1021124);
        String giftSceneFrom = PropertyUtils.getGiftSceneFrom();
        // The checks run in this order and the first match wins, so an app that reports more than
        // one type gets the earliest value, e.g. 1 rather than 3.
        if (TbadkCoreApplication.getInst().isHaokan()) {
            quickGiftSwitch = 1;
        } else if (TbadkCoreApplication.getInst().isQuanmin()) {
            quickGiftSwitch = 2;
        } else if (TbadkCoreApplication.getInst().isTieba()) {
            quickGiftSwitch = 3;
        } else if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            quickGiftSwitch = 4;
        } else if (TbadkCoreApplication.getInst().isYinbo()) {
            quickGiftSwitch = 6;
        }
        getQuickGiftHttpMessage.addParam("from", quickGiftSwitch);
        getQuickGiftHttpMessage.addParam("scene_from", giftSceneFrom);
        // Sending is asynchronous; the result arrives later through the listener registered in the
        // constructor.
        MessageManager.getInstance().sendMessage(getQuickGiftHttpMessage);
    }
}
