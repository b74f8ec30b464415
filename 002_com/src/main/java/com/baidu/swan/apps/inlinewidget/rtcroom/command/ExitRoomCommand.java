/*
 * Tells the view to leave the room. The payload is neither read nor logged, so every payload, null
 * included, leads to the same exitRoom call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ExitRoomCommand extends InlineCommand<RtcRoomView> {

    /**
     * 通知native层离开房间
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "exitRoom";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, null, true);
        view.exitRoom();
    }
}
