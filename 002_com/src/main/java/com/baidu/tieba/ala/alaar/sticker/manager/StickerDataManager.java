/*
 * Static entry points that send the sticker sheet's three HTTP requests through the framework's
 * message manager; answers come back to listeners registered on the same command numbers. A
 * volatile flag marks a sticker operation as in flight: requestOpreatePicTxtSticker raises it,
 * only setPicTxtStickerRequestFinish lowers it, and callers check isPicTxtStickerRequesting before
 * sending another.
 */
package com.baidu.tieba.ala.alaar.sticker.manager;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.data.AlaLiveStickerInfo;
import com.baidu.live.tieba.tbadkcore.taskregisterhelper.TaskRegisterHelper;
import com.baidu.tieba.ala.alaar.messages.GetArStickerListHttpResponseMessage;
import com.baidu.tieba.ala.alaar.messages.GetPicTxtStickerListHttpResponseMessage;
import com.baidu.tieba.ala.alaar.messages.SetPicTxtStickerHttpRequestMessage;
import com.baidu.tieba.ala.alaar.messages.SetPicTxtStickerHttpResponseMessage;

/**
 * The sticker panel's requests: the face effect list (1021155), the picture sticker list (1021156)
 * and the changes to a live's picture stickers (1021206), of which one at a time is in flight
 * until its answer calls setPicTxtStickerRequestFinish.
 */
public class StickerDataManager {
    /**
     * These numbers are also the keys listeners register on, which is why AlaMasterStickerDialog's
     * listeners use these same constants.
     */
    public static final int CMD_GET_AR_STICKER_LIST = 1021155;
    public static final int CMD_GET_PIC_TXT_STICKER_LIST = 1021156;
    public static final int CMD_SET_PIC_TXT_STICKER = 1021206;

    /**
     * Volatile, so a write from one thread is seen by reads on any other.
     */
    private static volatile boolean sPicTxtStickerRequesting;

    private StickerDataManager() {
    }

    public static void requestArSticker() {
        send(new HttpMessage(CMD_GET_AR_STICKER_LIST), AlaConfig.AR_STICKER_LIST, GetArStickerListHttpResponseMessage.class);
    }

    public static void requestPicTxtSticker() {
        send(new HttpMessage(CMD_GET_PIC_TXT_STICKER_LIST), AlaConfig.PIC_TXT_STICKER_LIST, GetPicTxtStickerListHttpResponseMessage.class);
    }

    /** type: 1 add, 2 change, 3 delete the sticker of live liveId. */
    public static void requestOpreatePicTxtSticker(long liveId, int type, AlaLiveStickerInfo info) {
        // Raised before sending, so a check made right after this call already sees the request as
        // busy; refusing a second request is left to the caller.
        sPicTxtStickerRequesting = true;
        send(new SetPicTxtStickerHttpRequestMessage(CMD_SET_PIC_TXT_STICKER, liveId, type, info),
                AlaConfig.ALA_SET_LIVE_STICKER_URL, SetPicTxtStickerHttpResponseMessage.class);
    }

    public static boolean isPicTxtStickerRequesting() {
        return sPicTxtStickerRequesting;
    }

    public static void setPicTxtStickerRequestFinish() {
        sPicTxtStickerRequesting = false;
    }

    /** The task is registered at each request, so it takes the server address of the moment. */
    private static void send(HttpMessage message, String path, Class<? extends HttpResponsedMessage> responseClass) {
        // Registration comes before sendMessage so the command's path and response class are known
        // when the message is dispatched.
        TaskRegisterHelper.registerSingleHttpTask(message.getCmd(), path, responseClass, false, true, true, false);
        MessageManager.getInstance().sendMessage(message);
    }
}
