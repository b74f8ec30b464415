package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Routes of the live SDK core (part of the backend stand-in, see backend.Backend).
 * "/ala/sdk/v1/open/getQuickGift": answers {"error_code":0,"data":QUICK_GIFT}, QUICK_GIFT being
 * what was last posted with a "quick_gift" JSON field ({} while none was).
 * "/ala/sdk/v1/open/getDynamicGiftList": answers {"error_code":0,"data":{"gift_list":[...]}} with
 * the gifts held in the list "ala.dynamic_gifts".
 * Co-host video chat, "/ala/livechat/...": startLiveChat (live_id, user_id) puts a start in the
 * list "livechat.starts" waiting (status 1); acceptLiveChat (live_id, user_id of the other anchor)
 * matches the oldest waiting start of another live: a chat of "livechat.chats", running
 * (chat_status 2); getLiveChatUserInfo (live_id) answers the live's last start: status 1 waiting,
 * 2 matched (with the match), 3 none; cancelLiveChat (live_id) cancels a waiting start, else fails
 * (errno 1 with the match when matched); getLiveChatInfo (chat_id) answers the chat (meta, anchor,
 * rival); finishLiveChat (chat_id) finishes it (chat_status 3).
 */
public class LiveCoreRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("/ala/sdk/v1/open/getQuickGift", call -> {
            String posted = call.params.get("quick_gift");
            if (posted != null) {
                backend.store().put("quick_gift", new JSONObject(posted));
            }
            Object quickGift = backend.store().get("quick_gift");
            return Backend.error(0, "").put("data", quickGift != null ? quickGift : new JSONObject());
        });
        backend.route("/ala/sdk/v1/open/getDynamicGiftList", call ->
                Backend.error(0, "").put("data", new JSONObject().put("gift_list", new JSONArray(backend.list("ala.dynamic_gifts")))));
        registerLiveChat(backend);
    }

    private void registerLiveChat(Backend backend) {
        List<JSONObject> starts = backend.list("livechat.starts");
        List<JSONObject> chats = backend.list("livechat.chats");
        backend.route("/ala/livechat/startLiveChat", call -> {
            synchronized (starts) {
                starts.add(new JSONObject().put("live_id", call.param("live_id", "0"))
                        .put("user_id", call.param("user_id", "0")).put("status", 1));
            }
            return Backend.error(0, "");
        });
        backend.route("/ala/livechat/acceptLiveChat", call -> {
            synchronized (starts) {
                for (JSONObject start : starts) {
                    if (start.getInt("status") == 1 && !start.getString("live_id").equals(call.param("live_id"))) {
                        long chatId = chats.size() + 1;
                        start.put("status", 2).put("chat_id", chatId);
                        chats.add(new JSONObject().put("chat_id", chatId).put("chat_status", 2)
                                .put("sender_uid", start.getString("user_id")).put("sender_live_id", start.getString("live_id"))
                                .put("receiver_uid", call.param("user_id", "0")).put("receiver_live_id", call.param("live_id", "0")));
                        return Backend.error(0, "").put("data", new JSONObject().put("chat_id", chatId));
                    }
                }
            }
            return Backend.error(1, "no start waiting").put("error_msg", "no start waiting");
        });
        backend.route("/ala/livechat/getLiveChatUserInfo", call -> {
            synchronized (starts) {
                JSONObject start = lastStart(starts, call.param("live_id"));
                int status = start == null || start.getInt("status") == 0 ? 3 : start.getInt("status");
                JSONObject data = status == 2 ? match(call, chat(chats, start.getLong("chat_id"))) : new JSONObject();
                return Backend.error(0, "").put("data", data.put("status", status));
            }
        });
        backend.route("/ala/livechat/cancelLiveChat", call -> {
            synchronized (starts) {
                JSONObject start = lastStart(starts, call.param("live_id"));
                if (start != null && start.getInt("status") == 1) {
                    start.put("status", 0);
                    return Backend.error(0, "");
                }
                JSONObject refused = Backend.error(1, "not waiting").put("error_msg", "not waiting");
                return start != null && start.getInt("status") == 2
                        ? refused.put("data", match(call, chat(chats, start.getLong("chat_id")))) : refused;
            }
        });
        backend.route("/ala/livechat/getLiveChatInfo", call -> {
            synchronized (starts) {
                JSONObject chat = chat(chats, Long.parseLong(call.param("chat_id", "0")));
                if (chat == null) {
                    return Backend.error(1, "no chat").put("error_msg", "no chat");
                }
                JSONObject match = match(call, chat);
                return Backend.error(0, "").put("data", new JSONObject()
                        .put("meta", new JSONObject().put("chat_id", chat.getLong("chat_id"))
                                .put("chat_status", chat.getInt("chat_status")).put("sender_uid", chat.getString("sender_uid")))
                        .put("anchor", new JSONObject().put("live_info", liveInfo(chat.getString("sender_live_id")))
                                .put("user_info", new JSONObject().put("user_id", chat.getString("sender_uid"))))
                        .put("rival", new JSONObject().put("live_info", match.getJSONObject("live_info"))
                                .put("user_info", match.getJSONObject("user_info")).put("match_info", match.getJSONObject("match_info"))));
            }
        });
        backend.route("/ala/livechat/finishLiveChat", call -> {
            synchronized (starts) {
                JSONObject chat = chat(chats, Long.parseLong(call.param("chat_id", "0")));
                if (chat == null) {
                    return Backend.error(1, "no chat").put("error_msg", "no chat");
                }
                chat.put("chat_status", 3);
                return Backend.error(0, "");
            }
        });
    }

    private static JSONObject lastStart(List<JSONObject> starts, String liveId) throws JSONException {
        for (int i = starts.size() - 1; i >= 0; i--) {
            if (starts.get(i).getString("live_id").equals(liveId)) {
                return starts.get(i);
            }
        }
        return null;
    }

    private static JSONObject chat(List<JSONObject> chats, long chatId) throws JSONException {
        for (JSONObject chat : chats) {
            if (chat.getLong("chat_id") == chatId) {
                return chat;
            }
        }
        return null;
    }

    private static JSONObject liveInfo(String liveId) throws JSONException {
        return new JSONObject().put("live_id", Long.parseLong(liveId));
    }

    /**
     * A chat seen by its sender: the rival's live and user, and the match (the sender's live, the
     * chat's RTC session: room = chat id, on this server's host and port).
     */
    private static JSONObject match(Backend.Call call, JSONObject chat) throws JSONException {
        String[] host = call.header("Host").split(":");
        return new JSONObject().put("live_info", liveInfo(chat.getString("receiver_live_id")))
                .put("user_info", new JSONObject().put("user_id", chat.getString("receiver_uid")))
                .put("match_info", new JSONObject().put("chat_id", chat.getLong("chat_id"))
                        .put("live_info", liveInfo(chat.getString("sender_live_id")))
                        .put("avts_address", new JSONObject().put("room_id", chat.getLong("chat_id")).put("line_id", 1)
                                .put("host", host[0]).put("port", host.length > 1 ? Integer.parseInt(host[1]) : 80))
                        .put("avts_config", new JSONObject().put("handshake_timeout", 5000).put("heart_interval", 2000)
                                .put("heart_timeout", 10000).put("close_timeout", 3000)));
    }
}
