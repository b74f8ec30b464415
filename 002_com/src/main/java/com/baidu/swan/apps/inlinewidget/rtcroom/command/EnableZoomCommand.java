/*
 * Turns zoom on or off through view.enableZoom when the payload is a Boolean. Any other payload,
 * including null, has no effect beyond the log.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class EnableZoomCommand extends InlineCommand<RtcRoomView> {

    /**
     * 设置是否开启画面缩放
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "enableZoom";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // This guard keeps the unboxing cast below from ever seeing null.
        if (command.obj instanceof Boolean) {
            view.enableZoom((boolean) command.obj);
        }
    }
}
