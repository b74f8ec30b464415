/*
 * Relays the room-release event to the view. The command named onRoomRelease calls the view's
 * onRelease method, and the payload is neither read nor logged.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class OnRoomReleaseCommand extends InlineCommand<RtcRoomView> {

    /**
     * 房间release监听回调
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "onRoomRelease";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, null, true);
        view.onRelease();
    }
}
