/*
 * Asks the view to stop publishing the local stream. command.obj is ignored entirely, including in
 * the log, so any payload gives the same call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class UnpublishLocalStreamCommand extends InlineCommand<RtcRoomView> {

    /**
     * 取消发布本地的audio和video流
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "unPublishLocalStream";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, null, true);
        view.unpublishLocalStream();
    }
}
