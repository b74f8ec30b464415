/*
 * Toggles the microphone through view.enableMicrophone from a Boolean payload. Other payload
 * types, and null, are logged and ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class EnableMicrophoneCommand extends InlineCommand<RtcRoomView> {

    /**
     * 麦克风开关
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "enableMicPhone";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // Because of this check, the unboxing cast never sees null.
        if (command.obj instanceof Boolean) {
            view.enableMicrophone((boolean) command.obj);
        }
    }
}
