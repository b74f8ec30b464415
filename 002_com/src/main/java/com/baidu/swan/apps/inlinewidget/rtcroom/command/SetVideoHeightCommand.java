/*
 * Passes an Integer payload to view.setVideoHeight. Payloads of any other type, or null, are only
 * logged.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetVideoHeightCommand extends InlineCommand<RtcRoomView> {

    /**
     * 设置视频的高
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "setVideoHeight";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // The check requires a boxed Integer, so numbers carried as Long or Double, for example
        // 720.0, never reach the view.
        if (command.obj instanceof Integer) {
            view.setVideoHeight((int)command.obj);
        }
    }
}
