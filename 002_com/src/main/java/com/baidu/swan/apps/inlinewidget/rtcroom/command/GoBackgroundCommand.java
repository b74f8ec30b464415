/*
 * Forwards a go-background call to the view without any payload. command.obj is neither read nor
 * logged, so the call happens whatever the payload holds.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class GoBackgroundCommand extends InlineCommand<RtcRoomView> {

    /**
     * 切到后台
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "goBackground";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, null, true);
        view.goBackground();
    }
}
