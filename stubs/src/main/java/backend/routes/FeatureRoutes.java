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
 * "/message/assistant": the message assistant's messages, the store's list "feature.assistant";
 * answers {"errno": 0, "data": {"list": [...]}}.
 */
public class FeatureRoutes implements Backend.Routes {
    public static final int PAGE = 2;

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
        backend.route("/message/assistant", call -> Backend.error(0, "").put("data", new JSONObject()
                .put("list", Backend.array(new ArrayList<>(backend.list("feature.assistant"))))));
    }

    /** Thread id to comment switch status. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> switches(Backend backend) {
        return (Map<String, String>) backend.store().computeIfAbsent("feature.commentswitch",
                key -> new ConcurrentHashMap<String, String>());
    }
}
