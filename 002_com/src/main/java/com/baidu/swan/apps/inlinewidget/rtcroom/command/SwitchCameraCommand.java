/*
 * Asks the view to switch between cameras. The payload is neither read nor logged, so any
 * command.obj leads to the same switchCamera call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SwitchCameraCommand extends InlineCommand<RtcRoomView> {

    /**
     * 切换前后摄像头
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "switchCamera";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, null, true);
        view.switchCamera();
    }
}
