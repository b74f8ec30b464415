/*
 * Sends a mirror mode string to view.enableLocalMirror. Only the exact values "auto", "enable" and
 * "disable" get through.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class EnableLocalMirrorCommand extends InlineCommand<RtcRoomView> {

    /**
     * 设置本地镜像
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "enableLocalMirror";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        // A payload that is not a String, such as a Boolean true, is ignored after logging.
        if (command.obj instanceof String) {
            String localMirror = (String) command.obj;
            // TextUtils.equals is case-sensitive, so "auto" is forwarded, but "Auto", an empty
            // string or any other text falls through every branch and nothing reaches the view.
            if (TextUtils.equals("auto", localMirror)) {
                view.enableLocalMirror(localMirror);
            } else if (TextUtils.equals("enable", localMirror)) {
                view.enableLocalMirror(localMirror);
            } else if (TextUtils.equals("disable", localMirror)) {
                view.enableLocalMirror(localMirror);
            }
        }
    }
}
