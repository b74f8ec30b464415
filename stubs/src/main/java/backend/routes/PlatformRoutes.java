package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the platform packages (part of the backend stand-in, see backend.Backend).
 * Comments (com.pridatec): "/comment/like" (reply_id, action like|unlike) keeps each reply's like
 * count; "/comment/reply" adds a reply and answers it with its new reply_id; "/comment/delete"
 * removes one; "/comment/bomb" and "/comment/report" record the reply. Answers {"errno":0,...}.
 * Plug-in server (com.baidu.searchbox.aps): "/aps/plugin/list" answers {"error_code":0,"dataset":
 * rows of list "aps.plugins"}, "/aps/plugin/one" the rows whose "pkg" is the posted pkg.
 * Package server (com.baidu.searchbox.pms): "/pms/fetch" (JSON channels, each channel_id, fetch_all
 * and the packages the client holds: package_name, version, update_version) answers per channel
 * the rows of list "pms.packages" of that channel_id: "add" those the client lacks (version -1, or
 * not named and fetch_all), "update" those with a higher update_version than the client's.
 * IM server (com.baidu.sumeru.implugin): "/im/subscribe" (kind pa|user, action add|cancel, type,
 * third_id) keeps the set of followed accounts in list "im.subscribed" and answers {"errno":0,
 * "msg_id", "is_subscribed"}; cancelling one that is not followed answers errno 1; action
 * notify_on|notify_off keeps store "im.notify.<third_id>" for a followed account (errno 1 else).
 * "/im/pa/marktop" (paid, marked) keeps store "im.marktop.<paid>" and answers the status;
 * "/im/messages/delete" (contacter) removes the chat's messages and its session's last message.
 * IM accounts and chats (com.baidu.android.imsdk): "/im/login" (uid, token, type) answers the
 * account's uk (the same account keeps its uk; list "im.accounts"), "/im/logout" (uk);
 * "/im/sessions" answers list "im.sessions" (rows {"category", "chat_type", "contacter", "name",
 * "icon", "last_msg", "last_type", "last_time", "unread"}); "/im/send" (to, category, chat_type,
 * type, content, from) adds a message to list "im.messages" and makes it the last one of its
 * session (created if new), answering msg_id, time and the session; "/im/session/delete"
 * (contacter, category) removes a session; "/im/messages" (contacter, count, before: a msg_id)
 * answers the messages to or from contacter with a msg_id below before, newest first, at most count.
 * IM groups: list "im.groups" (rows {"group_id", "name", "desc", "create_time", "buid", "uk", "num",
 * "state", "head_url", "online", "members": [uk...], "muted": [uk...]}); "/im/group/list" (uk) answers the
 * ids of the groups holding the uk, "/im/group/info" (group_ids, comma-separated) their rows,
 * "/im/group/disturb" (uk) the ids of those muting it, "/im/group/online" (group_id) its online count,
 * "/im/group/join" and "/im/group/quit" (group_id, uk) add or remove the member (errno 1: no such group).
 * Host IM APIs: "nicknameapi" ("uk=a,b,") answers {"status":0,"data":{uk: remark}} from list
 * "im.remarks" (rows {"uk", "remark"}); "imvideolist" ("type=my_video|my_like_video") answers
 * {"status":0,"data":{"list": list "im.videos.<type>"}} (rows {"title", "describe", "poster", "cmd",
 * "h5_cmd"}).
 * Public-account quick replies: "/im/pa/quickreply" (paid, index, version_id, uk) adds the click to
 * list "im.quickreply.clicks" and answers act_type 0 (open the button's address).
 * Live rooms: "/im/mcast/join" and "/im/mcast/leave" (mcast_id) keep list "im.mcast.joined";
 * "/im/mcast/send" (mcast_id, text) adds a message to list "im.mcast.<id>"; "/im/mcast/fetch"
 * (mcast_id, since) answers the room's messages from index since, each {"content":{"text":
 * {"content": text}}}.
 */
public class PlatformRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("/aps/plugin/list", call ->
                new JSONObject().put("error_code", 0).put("dataset", Backend.array(backend.list("aps.plugins"))));
        backend.route("/aps/plugin/one", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : backend.list("aps.plugins")) {
                if (row.optString("pkg").equals(call.param("pkg"))) {
                    rows.add(row);
                }
            }
            return new JSONObject().put("error_code", 0).put("dataset", Backend.array(rows));
        });
        backend.route("/pms/fetch", call -> {
            JSONArray channels = new JSONArray(call.param("channels", "[]"));
            JSONObject data = new JSONObject();
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                String id = channel.optString("channel_id");
                Map<String, JSONObject> held = new HashMap<>();
                JSONArray packages = channel.optJSONArray("packages");
                for (int k = 0; packages != null && k < packages.length(); k++) {
                    held.put(packages.getJSONObject(k).optString("package_name"), packages.getJSONObject(k));
                }
                JSONArray add = new JSONArray();
                JSONArray update = new JSONArray();
                for (JSONObject row : backend.list("pms.packages")) {
                    if (!id.equals(row.optString("channel_id"))) {
                        continue;
                    }
                    JSONObject mine = held.get(row.optString("package_name"));
                    if (mine == null ? channel.optBoolean("fetch_all") : mine.optLong("version", -1) < 0) {
                        add.put(row);
                    } else if (mine != null && row.optLong("update_version") > mine.optLong("update_version")) {
                        update.put(row);
                    }
                }
                data.put(id, new JSONObject().put("add", add).put("update", update).put("config_change", new JSONArray()));
            }
            return ok().put("data", data);
        });
        backend.route("/comment/like", call -> {
            String key = "comment.like." + call.param("reply_id");
            int count = (Integer) backend.store().getOrDefault(key, 0);
            count = "unlike".equals(call.param("action")) ? Math.max(count - 1, 0) : count + 1;
            backend.store().put(key, count);
            return ok().put("data", new JSONObject().put("like_count", count));
        });
        backend.route("/comment/reply", call -> {
            List<JSONObject> replies = backend.list("comment.replies");
            JSONObject reply = new JSONObject()
                    .put("reply_id", "r" + (replies.size() + 1))
                    .put("thread_id", call.param("thread_id"))
                    .put("content", call.param("content"))
                    .put("uid", call.param("uid", ""))
                    .put("create_time", "刚刚");
            replies.add(reply);
            return ok().put("data", reply);
        });
        backend.route("/comment/delete", call -> {
            boolean removed = backend.list("comment.replies")
                    .removeIf(r -> r.optString("reply_id").equals(call.param("reply_id")));
            return removed ? ok() : Backend.error(1, "no such reply");
        });
        backend.route("/comment/bomb", call -> {
            backend.list("comment.bombed").add(new JSONObject().put("reply_id", call.param("reply_id")));
            return ok().put("msg", "已炸");
        });
        backend.route("/im/subscribe", call -> {
            List<JSONObject> followed = backend.list("im.subscribed");
            JSONObject account = new JSONObject().put("kind", call.param("kind", "pa"))
                    .put("type", call.param("type", "")).put("third_id", call.param("third_id"));
            if (call.param("action", "").startsWith("notify")) {
                boolean following = followed.stream().anyMatch(a -> a.toString().equals(account.toString()));
                backend.store().put("im.notify." + call.param("third_id"), "notify_on".equals(call.param("action")));
                return following ? ok().put("msg_id", backend.calls().size()).put("is_subscribed", true)
                        : Backend.error(1, "not subscribed").put("is_subscribed", false);
            }
            boolean present = followed.removeIf(a -> a.toString().equals(account.toString()));
            boolean add = "add".equals(call.param("action"));
            if (add) {
                followed.add(account);
            } else if (!present) {
                return Backend.error(1, "not subscribed").put("is_subscribed", false);
            }
            return ok().put("msg_id", backend.calls().size()).put("is_subscribed", add);
        });
        backend.route("/im/login", call -> {
            String account = call.param("uid", "").isEmpty() ? "device:" + call.param("token") : call.param("uid");
            List<JSONObject> accounts = backend.list("im.accounts");
            synchronized (accounts) {
                for (JSONObject row : accounts) {
                    if (row.optString("account").equals(account)) {
                        return ok().put("uk", row.optLong("uk"));
                    }
                }
                long uk = 1000 + accounts.size();
                accounts.add(new JSONObject().put("account", account).put("uk", uk));
                return ok().put("uk", uk);
            }
        });
        backend.route("/im/logout", call -> ok());
        backend.route("/im/sessions", call -> ok().put("sessions", Backend.array(backend.list("im.sessions"))));
        backend.route("/im/send", call -> {
            List<JSONObject> messages = backend.list("im.messages");
            long time = System.currentTimeMillis() / 1000;
            JSONObject message = new JSONObject().put("to", call.param("to")).put("from", call.param("from", ""))
                    .put("type", call.param("type", "0")).put("content", call.param("content", "")).put("time", time);
            messages.add(message.put("msg_id", messages.size() + 1));
            List<JSONObject> sessions = backend.list("im.sessions");
            synchronized (sessions) {
                JSONObject session = null;
                for (JSONObject row : sessions) {
                    if (row.optString("contacter").equals(call.param("to"))) {
                        session = row;
                    }
                }
                if (session == null) {
                    session = new JSONObject().put("contacter", Long.parseLong(call.param("to")))
                            .put("category", Integer.parseInt(call.param("category", "0")))
                            .put("chat_type", Integer.parseInt(call.param("chat_type", "0")));
                    sessions.add(session);
                }
                session.put("last_msg", call.param("content", "")).put("last_type", Integer.parseInt(call.param("type", "0")))
                        .put("last_time", time);
                return ok().put("msg_id", message.getInt("msg_id")).put("time", time).put("session", new JSONObject(session.toString()));
            }
        });
        backend.route("/im/messages", call -> {
            String contacter = call.param("contacter", "");
            long before = Long.parseLong(call.param("before", String.valueOf(Long.MAX_VALUE)));
            int count = Integer.parseInt(call.param("count", "20"));
            List<JSONObject> found = new ArrayList<>();
            List<JSONObject> messages = backend.list("im.messages");
            for (int i = messages.size() - 1; i >= 0 && found.size() < count; i--) {
                JSONObject message = messages.get(i);
                if (message.optLong("msg_id") < before && (contacter.equals(message.optString("to"))
                        || contacter.equals(message.optString("from")))) {
                    found.add(message);
                }
            }
            return ok().put("messages", Backend.array(found));
        });
        backend.route("/im/session/delete", call -> {
            boolean removed = backend.list("im.sessions").removeIf(r -> r.optString("contacter").equals(call.param("contacter")));
            return removed ? ok() : Backend.error(1, "no such session");
        });
        backend.route("/im/group/list", call -> ok().put("group_ids", groupIds(backend, "members", call.param("uk"))));
        backend.route("/im/group/disturb", call -> ok().put("group_ids", groupIds(backend, "muted", call.param("uk"))));
        backend.route("/im/group/info", call -> {
            List<String> ids = java.util.Arrays.asList(call.param("group_ids", "").split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject group : backend.list("im.groups")) {
                if (ids.contains(group.optString("group_id"))) {
                    rows.add(group);
                }
            }
            return ok().put("groups", Backend.array(rows));
        });
        backend.route("/im/group/online", call -> {
            JSONObject group = group(backend, call.param("group_id"));
            return group == null ? Backend.error(1, "no such group") : ok().put("online", group.optInt("online"));
        });
        backend.route("/im/group/join", call -> {
            JSONObject group = group(backend, call.param("group_id"));
            if (group == null) {
                return Backend.error(1, "no such group");
            }
            synchronized (group) {
                if (!members(group).contains(call.param("uk"))) {
                    group.append("members", call.param("uk"));
                    group.put("num", group.optInt("num") + 1);
                }
            }
            return ok();
        });
        backend.route("/im/group/quit", call -> {
            JSONObject group = group(backend, call.param("group_id"));
            if (group == null) {
                return Backend.error(1, "no such group");
            }
            synchronized (group) {
                List<String> members = members(group);
                if (members.remove(call.param("uk"))) {
                    group.put("members", new org.json.JSONArray(members)).put("num", Math.max(group.optInt("num") - 1, 0));
                }
            }
            return ok();
        });
        backend.route("/im/pa/marktop", call -> {
            int marked = Integer.parseInt(call.param("marked", "0"));
            backend.store().put("im.marktop." + call.param("paid"), marked);
            return ok().put("status", marked);
        });
        backend.route("/im/messages/delete", call -> {
            String contacter = call.param("contacter");
            backend.list("im.messages").removeIf(m -> m.optString("to").equals(contacter) || m.optString("from").equals(contacter));
            for (JSONObject session : backend.list("im.sessions")) {
                if (session.optString("contacter").equals(contacter)) {
                    session.put("last_msg", "").put("unread", 0);
                }
            }
            return ok();
        });
        backend.route("/im/pa/quickreply", call -> {
            backend.list("im.quickreply.clicks").add(call.paramsJson());
            return ok().put("act_type", 0);
        });
        backend.api("nicknameapi", call -> {
            JSONObject data = new JSONObject();
            for (String uk : call.param("uk", "").split(",")) {
                for (JSONObject row : backend.list("im.remarks")) {
                    if (!uk.isEmpty() && row.optString("uk").equals(uk)) {
                        data.put(uk, row.optString("remark"));
                    }
                }
            }
            return new JSONObject().put("status", 0).put("data", data);
        });
        backend.api("imvideolist", call -> new JSONObject().put("status", 0).put("data",
                new JSONObject().put("list", Backend.array(backend.list("im.videos." + call.param("type", ""))))));
        backend.route("/im/mcast/join", call -> {
            backend.list("im.mcast.joined").add(new JSONObject().put("mcast_id", call.param("mcast_id")));
            return ok().put("time", System.currentTimeMillis() / 1000);
        });
        backend.route("/im/mcast/leave", call -> {
            boolean joined = backend.list("im.mcast.joined")
                    .removeIf(r -> r.optString("mcast_id").equals(call.param("mcast_id")));
            return joined ? ok().put("time", System.currentTimeMillis() / 1000) : Backend.error(1, "not joined");
        });
        backend.route("/im/mcast/send", call -> {
            backend.list("im.mcast." + call.param("mcast_id")).add(new JSONObject().put("content",
                    new JSONObject().put("text", new JSONObject().put("content", call.param("text")))));
            return ok();
        });
        backend.route("/im/mcast/fetch", call -> {
            List<JSONObject> messages = backend.list("im.mcast." + call.param("mcast_id"));
            int since = Integer.parseInt(call.param("since", "0"));
            List<JSONObject> fresh;
            synchronized (messages) {
                fresh = new ArrayList<>(messages.subList(Math.min(since, messages.size()), messages.size()));
            }
            return ok().put("messages", Backend.array(fresh));
        });
        backend.route("/comment/report", call -> {
            backend.list("comment.reports").add(new JSONObject()
                    .put("reply_id", call.param("reply_id")).put("reason", call.param("reason")));
            return ok();
        });
    }

    private static JSONObject group(Backend backend, String id) {
        for (JSONObject group : backend.list("im.groups")) {
            if (group.optString("group_id").equals(id)) {
                return group;
            }
        }
        return null;
    }

    private static List<String> members(JSONObject group) {
        List<String> members = new ArrayList<>();
        org.json.JSONArray array = group.optJSONArray("members");
        for (int i = 0; array != null && i < array.length(); i++) {
            members.add(array.optString(i));
        }
        return members;
    }

    private static org.json.JSONArray groupIds(Backend backend, String key, String uk) {
        org.json.JSONArray ids = new org.json.JSONArray();
        for (JSONObject group : backend.list("im.groups")) {
            org.json.JSONArray uks = group.optJSONArray(key);
            for (int i = 0; uks != null && i < uks.length(); i++) {
                if (uks.optString(i).equals(uk)) {
                    ids.put(group.optString("group_id"));
                }
            }
        }
        return ids;
    }

    private static JSONObject ok() throws org.json.JSONException {
        return new JSONObject().put("errno", 0);
    }
}
