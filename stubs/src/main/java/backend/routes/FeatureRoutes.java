package backend.routes;

import backend.Backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the host app's features (part of the backend stand-in, see backend.Backend).
 * "/interact/commentswitch": turns the comments of "thread_id" on ("1") or off ("0"), kept in the
 * store's "feature.commentswitch" (thread id to status); answers {"commentswitch": {"status": 0 on
 * success, else 1, "msg"}}.
 * "/interact/concernfeed": pages through the store's list "feature.concernfeed" (the followed
 * authors' entries, newest first), "rn" entries (none: PAGE) from the offset that "downCursor" holds (none: 0);
 * answers {"errno": 0, "data": {"dynamicList": [...], "downCursor": offset after the page}}.
 * "/land/personalvideo" (userId, downCursor): a user's videos for the detail page's list, PERSONAL_PAGE
 * a page from the offset in "downCursor", out of the profile's works (list "ucenter.works.USER");
 * data {list, hasMore, downCursor, title: the user's name (list "ucenter.users"), status: the
 * number of the user's videos}.
 * "/interact/dynamiclike": a praise (type 1) or its cancel (type 2) of the video "nid"; the store's
 * "feature.praise" keeps each video's praise count (a cancel never goes below 0); answers
 * {"errno": 0} or, without a nid or with another type, {"errno": 1, "errmsg"}.
 * "/ucenter/dynamiclist" (ext, downCursor): the posts of a user (none: the signed-in one) out of
 * the list "ucenter.dynamics" (each with its author's "ext"), PERSONAL_PAGE a page; data
 * {dynamicList, hasMore, downCursor}. "/ucenter/profile" (ext): data [the user's profile cards, list
 * "ucenter.profile.EXT"].
 * "/message/assistant": the message assistant's messages, the store's list "feature.assistant";
 * answers {"errno": 0, "data": {"list": [...]}}.
 * "/message/delete" (id): drops the message of that "id" from the store's list "feature.messages";
 * answers {"errno": 0}, or {"errno": 1} when there is no such message.
 */
public class FeatureRoutes implements Backend.Routes {
    public static final int PAGE = 2;
    public static final int PERSONAL_PAGE = 10;

    @Override
    public void register(Backend backend) {
        backend.route("/interact/commentswitch", call -> {
            String thread = call.param("thread_id", "");
            String status = call.param("status", "");
            boolean valid = !thread.isEmpty() && ("0".equals(status) || "1".equals(status));
            if (valid) {
                switches(backend).put(thread, status);
            }
            return Backend.error(0, "").put("commentswitch", new JSONObject()
                    .put("status", valid ? 0 : 1).put("msg", valid ? "ok" : "bad thread or status"));
        });
        backend.route("/interact/concernfeed", call -> {
            List<JSONObject> feed = new ArrayList<>(backend.list("feature.concernfeed"));
            String cursor = call.param("downCursor", "");
            int from = Math.min(cursor.isEmpty() ? 0 : Integer.parseInt(cursor), feed.size());
            int to = Math.min(from + Integer.parseInt(call.param("rn", String.valueOf(PAGE))), feed.size());
            return Backend.error(0, "").put("data", new JSONObject()
                    .put("dynamicList", Backend.array(feed.subList(from, to)))
                    .put("downCursor", String.valueOf(to)));
        });
        backend.route("/land/personalvideo", call -> {
            String user = call.param("userId", "");
            List<JSONObject> works = new ArrayList<>(backend.list("ucenter.works." + user));
            String cursor = call.param("downCursor", "");
            int from = Math.min(cursor.isEmpty() ? 0 : Integer.parseInt(cursor), works.size());
            int to = Math.min(from + PERSONAL_PAGE, works.size());
            String title = "";
            for (JSONObject known : new ArrayList<>(backend.list("ucenter.users"))) {
                if (user.equals(known.optString("ext"))) {
                    title = known.optString("name");
                }
            }
            return Backend.error(0, "").put("data", new JSONObject()
                    .put("list", Backend.array(works.subList(from, to))).put("hasMore", to < works.size() ? 1 : 0)
                    .put("downCursor", String.valueOf(to)).put("title", title)
                    .put("status", String.valueOf(works.size())));
        });
        backend.route("/interact/dynamiclike", call -> {
            String nid = call.param("nid", "");
            String type = call.param("type", "");
            if (nid.isEmpty() || !("1".equals(type) || "2".equals(type))) {
                return Backend.error(1, "").put("errmsg", "bad nid or type");
            }
            int step = "1".equals(type) ? 1 : -1;
            praises(backend).compute(nid, (key, old) -> Math.max(0, (old == null ? 0 : old) + step));
            return Backend.error(0, "");
        });
        backend.route("/ucenter/dynamiclist", call -> {
            String owner = owner(backend, call);
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject post : new ArrayList<>(backend.list("ucenter.dynamics"))) {
                if (owner.equals(post.optString("ext"))) {
                    posts.add(post);
                }
            }
            String cursor = call.param("downCursor", "");
            int from = Math.min(cursor.isEmpty() ? 0 : Integer.parseInt(cursor), posts.size());
            int to = Math.min(from + PERSONAL_PAGE, posts.size());
            return Backend.error(0, "").put("data", new JSONObject()
                    .put("dynamicList", Backend.array(posts.subList(from, to))).put("hasMore", to < posts.size() ? 1 : 0)
                    .put("downCursor", String.valueOf(to)));
        });
        backend.route("/ucenter/profile", call -> Backend.error(0, "")
                .put("data", Backend.array(new ArrayList<>(backend.list("ucenter.profile." + owner(backend, call))))));
        backend.route("/message/delete", call -> {
            String id = call.param("id", "");
            boolean removed = backend.list("feature.messages").removeIf(message -> id.equals(message.optString("id")));
            return Backend.error(removed ? 0 : 1, removed ? "" : "no message " + id);
        });
        backend.route("/message/assistant", call -> Backend.error(0, "").put("data", new JSONObject()
                .put("list", Backend.array(new ArrayList<>(backend.list("feature.assistant"))))));
    }

    /** Video nid to its praise count. */
    @SuppressWarnings("unchecked")
    public static Map<String, Integer> praises(Backend backend) {
        return (Map<String, Integer>) backend.store().computeIfAbsent("feature.praise",
                key -> new ConcurrentHashMap<String, Integer>());
    }

    /** The user a profile list is of: "ext", or the signed-in user (as ProfileRoutes reads it). */
    private static String owner(Backend backend, Backend.Call call) {
        String ext = call.param("ext", "");
        Object self = backend.store().get("ucenter.self");
        return !ext.isEmpty() ? ext : self == null ? "self" : self.toString();
    }

    /** Thread id to comment switch status. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> switches(Backend backend) {
        return (Map<String, String>) backend.store().computeIfAbsent("feature.commentswitch",
                key -> new ConcurrentHashMap<String, String>());
    }
}
