package backend.routes;

import backend.Backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the host app's features (part of the backend stand-in, see backend.Backend).
 * "/interact/commentswitch": turns the comments of "thread_id" on ("1") or off ("0"), kept in the
 * store's "feature.commentswitch" (thread id to status); answers {"commentswitch": {"status": 0 on
 * success, else 1, "msg"}}.
 */
public class FeatureRoutes implements Backend.Routes {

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
    }

    /** Thread id to comment switch status. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> switches(Backend backend) {
        return (Map<String, String>) backend.store().computeIfAbsent("feature.commentswitch",
                key -> new ConcurrentHashMap<String, String>());
    }
}
