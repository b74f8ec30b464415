/*
 * A UICallback whose parsers always return null, both for a plug-in's command list and for its
 * default command.
 */
package com.baidu.searchbox.aps.center.callback.impl;

import android.content.Context;

import com.baidu.searchbox.aps.center.callback.UICallback;

import java.util.List;

/** Used when the host declares no UI callback: plug-ins carry no commands of the host's. */
public class UICallbackImpl extends UICallback {
    @Override
    public List<CommonCmd> parseCmdList(Context context, String packageName, String cmd) {
        // Null stands for no commands, whatever cmd holds.
        return null;
    }

    @Override
    public CommonCmd parseDefaultCmd(Context context, String packageName, String cmd) {
        return null;
    }
}
