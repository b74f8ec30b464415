/*
 * Opens nothing itself. skipToLoginActivity broadcasts command 2913300 through MessageManager with
 * the context as data, and the host side listening for that command makes the jump.
 */
package com.baidu.live.tbadk.core.util;

import android.content.Context;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;

/**
 * Page jumps that the live SDK asks of its host.
 */
public class ViewHelper {
    /** Asks the host to open its login page; the data is the context to open it from. */
    public static final int CMD_SKIP_TO_LOGIN = 2913300;

    public static void skipToLoginActivity(Context context) {
        MessageManager.getInstance().dispatchResponsedMessage(
                new CustomResponsedMessage<Context>(CMD_SKIP_TO_LOGIN, context));
    }
}
