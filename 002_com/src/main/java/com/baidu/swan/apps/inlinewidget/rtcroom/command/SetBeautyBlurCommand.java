/*
 * Passes an integer blur level to view.setBeautyBlur. Only Integer payloads are accepted;
 * everything else is logged and dropped.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetBeautyBlurCommand extends InlineCommand<RtcRoomView> {

    /**
     * 设置beauty blur
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "setBeautyBlur";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // A Long or a Double such as 3.0 fails this instanceof Integer check, so it is not
        // forwarded even when its value is whole.
        if (command.obj instanceof Integer) {
            view.setBeautyBlur((int)command.obj);
        }
    }
}
