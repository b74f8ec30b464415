/*
 * Reads the view's remote user list and returns it as command.obj in the shape {"userList":
 * [...]}, overwriting the incoming payload. With no view, command.obj becomes an empty JSONObject
 * without a userList key.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcUser;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRemoteUserListCommand extends InlineCommand<RtcRoomView> {

    @NonNull
    @Override
    public String getCommandName() {
        return "getRemoteUserList";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        ArrayList<RtcUser> users = view.getRemoteUserList();
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty array. Null users, and users whose toJSONObject returns null,
        // are dropped, so the array can be shorter than the list.
        if (users != null) {
            for (RtcUser item : users) {
                JSONObject userJson = item == null ? null : item.toJSONObject();
                if (userJson != null) {
                    jsonArray.put(userJson);
                }
            }
        }
        // A JSONException is swallowed here, so command.obj is still assigned below.
        try {
            json.put("userList", jsonArray);
        } catch (JSONException e) {
            // ignore
        }
        command.obj = json;
        log(view, command.what, command.obj + "", true);
    }

    /**
     * 返回空的JSON对象
     */
    @Override
    public void executeWithoutView(@NonNull ZeusPlugin.Command command) {
        command.obj = new JSONObject();
    }
}
