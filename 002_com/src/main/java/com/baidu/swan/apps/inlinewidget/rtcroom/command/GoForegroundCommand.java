/*
 * Forwards a go-foreground call to the view. The payload is ignored and never logged, so the view
 * receives goForeground for any command.obj, including null.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class GoForegroundCommand extends InlineCommand<RtcRoomView> {

    @NonNull
    @Override
    public String getCommandName() {
        return "goForeground";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, null, true);
        view.goForeground();
    }
}
