/*
 * Passes a Boolean payload on to view.enableAns. A payload of any other type, or null, fails the
 * instanceof check and is only logged.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class EnableAnsCommand extends InlineCommand<RtcRoomView> {

    /**
     * 设置采集降噪功能开关
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "enableAns";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        // The payload is logged before it is checked, so rejected values still show up in the log.
        log(view, command.what, command.obj + "", true);
        if (command.obj instanceof Boolean) {
            view.enableAns((Boolean) command.obj);
        }
    }
}
