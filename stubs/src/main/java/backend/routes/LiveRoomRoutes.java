package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Routes of the live rooms (part of the backend stand-in, see backend.Backend).
 * "/liveserver/redpacket/send": keeps a red packet (live_id, amount, num, condition) in the list
 * "redpacket.sent" and answers its packet_id; an amount or count that is missing or not above 0
 * is refused (error_code 1).
 * "/ala/relation/switchPush": keeps the push switch (1 on, 0 off) per uid ("" for all) and type in
 * the store under "push.switch.UID.TYPE".
 * "/ala/audio/link/setMike": keeps a voice-room user's mic status ("1" muted) under
 * "wheat.mike.ROOM_ID.UK"; a call without room_id or uk is refused (error_code 1).
 * "/ala/audio/link/apply": keeps each mic application in the list "wheat.apply"; a host seat
 * (apply_type "1") is given at once (online 1) with push urls on this server, a guest seat waits
 * (online 0).
 * "/liveserver/guardClub/joinlist": pages (pn, ps) of the joined clubs in the list "guardclub.joined"
 * (id, regiment_name, anchor_name, group_id); "/liveserver/guardClub/quit" takes the club
 * guard_club_id out of it and answers its group_id and group_name (error_code 1 when not joined).
 */
public class LiveRoomRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("/liveserver/redpacket/send", call -> {
            long amount = parse(call.params.get("amount"));
            long num = parse(call.params.get("num"));
            if (amount <= 0 || num <= 0) {
                return Backend.error(1, "amount and num must be above 0");
            }
            List<JSONObject> sent = backend.list("redpacket.sent");
            JSONObject packet = new JSONObject()
                    .put("packet_id", String.valueOf(sent.size() + 1))
                    .put("live_id", call.params.get("live_id"))
                    .put("amount", amount)
                    .put("num", num)
                    .put("condition", call.params.get("condition"));
            sent.add(packet);
            return Backend.error(0, "").put("data", new JSONObject().put("packet_id", packet.getString("packet_id")));
        });
        backend.route("/ala/relation/switchPush", call -> {
            String uid = call.params.get("uid");
            String key = "push.switch." + (uid == null ? "" : uid) + "." + call.params.get("type");
            backend.store().put(key, parse(call.params.get("switch")));
            return Backend.error(0, "");
        });
        backend.route("/liveserver/guardClub/joinlist", call -> {
            List<JSONObject> joined = backend.list("guardclub.joined");
            int size = (int) Math.max(1, parse(call.params.get("ps")));
            int from = (int) (Math.max(1, parse(call.params.get("pn"))) - 1) * size;
            JSONArray page = new JSONArray();
            synchronized (joined) {
                for (int i = from; i < Math.min(joined.size(), from + size); i++) {
                    page.put(joined.get(i));
                }
                return Backend.error(0, "").put("data", new JSONObject().put("list", page)
                        .put("has_more", from + size < joined.size() ? 1 : 0));
            }
        });
        backend.route("/liveserver/guardClub/quit", call -> {
            List<JSONObject> joined = backend.list("guardclub.joined");
            long id = parse(call.params.get("guard_club_id"));
            synchronized (joined) {
                for (JSONObject club : joined) {
                    if (club.optLong("id") == id) {
                        joined.remove(club);
                        return Backend.error(0, "").put("data", new JSONObject()
                                .put("group_id", club.optInt("group_id")).put("group_name", club.optString("regiment_name")));
                    }
                }
            }
            return Backend.error(1, "not joined");
        });
        backend.route("/ala/audio/link/apply", call -> {
            String roomId = call.params.get("room_id");
            if (roomId == null || roomId.isEmpty()) {
                return Backend.error(1, "room_id is needed");
            }
            boolean host = "1".equals(call.params.get("apply_type"));
            backend.list("wheat.apply").add(new JSONObject().put("room_id", roomId)
                    .put("apply_type", call.params.get("apply_type")));
            JSONObject data = new JSONObject().put("online", host ? 1 : 0);
            if (host) {
                data.put("push_url", backend.baseUrl() + "rtc/" + roomId).put("push_single_url", backend.baseUrl() + "rtc/" + roomId + "/single");
            }
            return Backend.error(0, "").put("data", data);
        });
        backend.route("/ala/audio/link/setMike", call -> {
            String roomId = call.params.get("room_id");
            String uk = call.params.get("uk");
            if (roomId == null || roomId.isEmpty() || uk == null || uk.isEmpty()) {
                return Backend.error(1, "room_id and uk are needed");
            }
            backend.store().put("wheat.mike." + roomId + "." + uk, String.valueOf(call.params.get("mike_status")));
            return Backend.error(0, "");
        });
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
