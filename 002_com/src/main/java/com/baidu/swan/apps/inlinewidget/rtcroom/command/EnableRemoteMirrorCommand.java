/*
 * Forwards a Boolean payload to view.enableRemoteMirror. Any payload that is not a Boolean, null
 * included, is only logged.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class EnableRemoteMirrorCommand extends InlineCommand<RtcRoomView> {

    /**
     * 设置远程镜像模式
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "enableRemoteMirror";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // Because of this instanceof guard, the (boolean) cast below cannot hit a null and throw.
        if (command.obj instanceof Boolean) {
            view.enableRemoteMirror((boolean) command.obj);
        }
    }
}
