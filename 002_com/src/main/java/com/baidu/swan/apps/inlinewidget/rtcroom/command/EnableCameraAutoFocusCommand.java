/*
 * Hands a Boolean payload to view.enableCameraAutoFocus. Any non-Boolean or null payload is logged
 * and then dropped.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class EnableCameraAutoFocusCommand extends InlineCommand<RtcRoomView> {

    /**
     * 摄像头自动对焦开关
     * */
    @NonNull
    @Override
    public String getCommandName() {
        return "enableCameraAutoFocus";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        if (command.obj instanceof Boolean) {
            // The instanceof check guarantees a non-null Boolean, so the unboxing cast to boolean
            // cannot throw.
            view.enableCameraAutoFocus((boolean) command.obj);
        }
    }
}
