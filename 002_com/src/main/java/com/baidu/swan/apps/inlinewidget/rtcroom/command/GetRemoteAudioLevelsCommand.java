/*
 * Reads the view's remote audio levels and returns them as command.obj in the form {"audioLevels":
 * [...]}, replacing whatever payload arrived. Without a view, command.obj becomes an empty
 * JSONObject that has no audioLevels key at all.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.InlineCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.AudioLevel;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRemoteAudioLevelsCommand extends InlineCommand<RtcRoomView> {

    /**
     * 获取各用户的音量列表
     */
    @NonNull
    @Override
    public String getCommandName() {
        return "getRemoteAudioLevels";
    }

    @Override
    public void execute(@NonNull ZeusPlugin.Command command, @NonNull RtcRoomView view) {
        ArrayList<AudioLevel> audioLevels = view.getRemoteAudioLevels();
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A null list yields an empty array. A null entry, or one whose toJSONObject returns null,
        // is skipped, so three levels with one null entry produce an array of two.
        if (audioLevels != null) {
            for (AudioLevel item : audioLevels) {
                JSONObject levelJson = item == null ? null : item.toJSONObject();
                if (levelJson != null) {
                    jsonArray.put(levelJson);
                }
            }
        }
        try {
            json.put("audioLevels", jsonArray);
        } catch (JSONException e) {
            // ignore
        }
        command.obj = json;
        // This runs after the assignment above, so the log shows the built result rather than the
        // incoming payload.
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
