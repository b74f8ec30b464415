/*
 * A lazily created, process-wide singleton. Its constructor registers the HTTP task and the
 * response listener, then sends one request. A successful response replaces the empty id set with
 * a new HashSet. Reads go through a volatile field, so isDynamicGift sees either the old set or
 * the new one, whole. A failed or error response leaves the set as it was, and no second request
 * is sent.
 */
package com.baidu.live.yuyingift.giftmanager;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.tieba.tbadkcore.taskregisterhelper.TaskRegisterHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The voice room's gift list as the gift show needs it: which gifts are dynamic (play a big
 * animation). The list (CMD_ALA_LIVE_ROOM_DYNAMIC_GIFT_LIST) is fetched when the manager is first
 * used; until it has come, no gift is dynamic.
 */
public class YuyinAlaGiftManager {
    private static final int CMD_DYNAMIC_GIFT_LIST = 1031058;
    /**
     * volatile is needed so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile YuyinAlaGiftManager sInstance;
    private volatile Set<String> mDynamicGiftIds = Collections.emptySet();

    private final HttpMessageListener mListener = new HttpMessageListener(CMD_DYNAMIC_GIFT_LIST) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage instanceof YuyinDynamicGiftListHttpResponseMessage && responsedMessage.getError() == 0) {
                Set<String> ids = ((YuyinDynamicGiftListHttpResponseMessage) responsedMessage).getGiftIds();
                if (ids != null) {
                    // The ids are copied into a new set and swapped in with one write, so readers
                    // never see a set while it is being filled.
                    mDynamicGiftIds = new HashSet<>(ids);
                }
            }
        }
    };

    public static YuyinAlaGiftManager getInstance() {
        if (sInstance == null) {
            synchronized (YuyinAlaGiftManager.class) {
                if (sInstance == null) {
                    sInstance = new YuyinAlaGiftManager();
                }
            }
        }
        return sInstance;
    }

    private YuyinAlaGiftManager() {
        TaskRegisterHelper.registerSingleHttpTask(CMD_DYNAMIC_GIFT_LIST, AlaConfig.ALA_SDK_GET_DYNAMIC_GIFT_URL,
                YuyinDynamicGiftListHttpResponseMessage.class, false, true, true, false);
        MessageManager.getInstance().registerListener(mListener);
        // The request is sent after the listener is registered, so its response cannot arrive
        // unheard.
        MessageManager.getInstance().sendMessage(new HttpMessage(CMD_DYNAMIC_GIFT_LIST));
    }

    /** Whether the gift plays a big animation. */
    public boolean isDynamicGift(String giftId) {
        // A null id is answered false without a lookup.
        return giftId != null && mDynamicGiftIds.contains(giftId);
    }
}
