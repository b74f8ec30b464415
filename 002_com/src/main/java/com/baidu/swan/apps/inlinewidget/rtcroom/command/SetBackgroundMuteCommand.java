/*
 * Sets background mute through view.setBackgroundMute when the payload is a Boolean. Other payload
 * types, and null, are logged and then ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetBackgroundMuteCommand extends InlineCommand<RtcRoomView> {

    /**
     * 设置后台静音
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "setBackgroundMute";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // Unboxing the Boolean for the call is only reached after this check, so a null payload
        // never causes a NullPointerException.
        if (command.obj instanceof Boolean) {
            view.setBackgroundMute((Boolean) command.obj);
        }
    }
}
