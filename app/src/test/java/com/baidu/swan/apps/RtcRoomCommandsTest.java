/*
 * Checks the rtc-room commands of the ZeusPlugin layer. Each Command object carries a name and a
 * JSON argument in, and the handler writes its answer back into the same object's ret or obj
 * field. enterRoom validates the room config both with and without a view. getRemoteUserList
 * returns an empty userList when no one else is in the room.
 */
package com.baidu.swan.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.swan.apps.inlinewidget.rtcroom.command.EnterRoomCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.command.GetRemoteUserListCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomView;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The kernel's enterRoom command answers ret=1 for a full config, 0 for one without a user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcRoomCommandsTest {
    @Test
    public void enterRoomAnswersValidity() throws Exception {
        RtcRoomView view = new RtcRoomView(RuntimeEnvironment.getApplication());
        JSONObject room = new JSONObject().put("roomName", "r1").put("userId", 7L)
                .put("displayName", "me").put("rtcAppId", "app").put("token", "t");
        // The room has every field filled, so execute sets ret to 1.
        ZeusPlugin.Command ok = new ZeusPlugin.Command("enterRoom", room);
        new EnterRoomCommand().execute(ok, view);
        assertEquals(1, ok.ret);

        // Removing userId from the same JSON makes the config incomplete; executeWithoutView still
        // validates it and sets ret to 0.
        room.remove("userId");
        ZeusPlugin.Command bad = new ZeusPlugin.Command("enterRoom", room);
        new EnterRoomCommand().executeWithoutView(bad);
        assertEquals(0, bad.ret);

        ZeusPlugin.Command users = new ZeusPlugin.Command("getRemoteUserList", null);
        new GetRemoteUserListCommand().execute(users, view);
        // The obj text is used as the failure message, so a result of the wrong shape shows up in
        // the test report.
        assertTrue(users.obj.toString(), ((JSONObject) users.obj).getJSONArray("userList").length() == 0);
    }
}
