/*
 * Relays a page-back event to view.onPageBack. command.obj is not read or logged, so every payload
 * triggers the same call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class OnPageBackCommand extends InlineCommand<RtcRoomView> {

    /**
     * 页面返回监听回调
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "onPageBack";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, null, true);
        view.onPageBack();
    }
}
