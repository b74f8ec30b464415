/*
 * Builds an RtcRoomConfig from a JSON payload and enters the room only when that config is valid.
 * The outcome of the check is written to command.ret, 1 for valid and 0 for invalid.
 * executeWithoutView runs the same check without touching any view.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomConfig;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

public class EnterRoomCommand extends InlineCommand<RtcRoomView> {

    /**
     * 通知native层进入房间
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "enterRoom";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        log(view, command.what, command.obj + "", true);
        if (command.obj instanceof JSONObject) {
            JSONObject json = (JSONObject) command.obj;
            // optString yields an empty string for a missing key, and a missing userId becomes -1.
            // isValid therefore always receives every field, even when the payload omits some.
            RtcRoomConfig config = new RtcRoomConfig(
                    json.optString("roomName"),
                    json.optLong("userId", -1L),
                    json.optString("displayName"),
                    json.optString("rtcAppId"),
                    json.optString("token")
            );
            boolean isValid = config.isValid();
            if (isValid) {
                view.enterRoom(config);
            }
            // ret is set only for JSONObject payloads. For any other payload it keeps its earlier
            // value, and the next log line reports that value.
            command.ret = isValid ? 1 : 0;
        }
        log(view, command.what, "result: " + command.ret, true);
    }

    /**
     * 仅校验房间配置，结果写入 ret
     */
    @Override
    public void executeWithoutView(@NonNull ZeusPlugin.Command command) {
        if (command.obj instanceof JSONObject) {
            JSONObject json = (JSONObject) command.obj;
            RtcRoomConfig config = new RtcRoomConfig(
                    json.optString("roomName"),
                    json.optLong("userId", -1L),
                    json.optString("displayName"),
                    json.optString("rtcAppId"),
                    json.optString("token")
            );
            command.ret = config.isValid() ? 1 : 0;
        }
    }
}
