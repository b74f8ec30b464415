/*
 * Subscribes to one remote user's stream, with the user id taken from a Long payload. The call
 * happens only when the payload is a Long and RtcRoomValidator.isValidUserId accepts it; otherwise
 * nothing reaches the view.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.util.RtcRoomValidator;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SubscribeRemoteStreamCommand extends InlineCommand<RtcRoomView> {

    /**
     * 订阅远端用户的mic数据和camera数据
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "subscribeRemoteStream";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // The check needs a boxed Long, so an Integer 42 fails it and is ignored even though its
        // value fits.
        if (command.obj instanceof Long) {
            long userId = (long) command.obj;
            if (RtcRoomValidator.isValidUserId(userId)) {
                view.subscribeRemoteStream(userId);
            }
        }
    }
}
