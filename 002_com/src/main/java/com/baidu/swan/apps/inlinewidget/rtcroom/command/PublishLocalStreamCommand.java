/*
 * Asks the view to publish the local stream. The payload is logged, but it is never read, so the
 * same publishLocalStream call follows for any value.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class PublishLocalStreamCommand extends InlineCommand<RtcRoomView> {

    /**
     * 发布本地的audio和video流
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "publishLocalStream";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        view.publishLocalStream();
    }
}
