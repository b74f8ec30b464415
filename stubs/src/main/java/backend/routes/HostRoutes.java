package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the host app (part of the backend stand-in, see backend.Backend).
 * "/ucenter/labellist": the profile labels of the list "host.labels" ({"id", "name"} objects), each
 * with "selected" 1 when its id was in the last "label_list" saved for the same "ext";
 * "/ucenter/labeledit": saves "label_list" (comma-separated ids) for "ext".
 */
public class HostRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("/ucenter/labellist", call -> {
            Set<String> chosen = chosen(backend).getOrDefault(call.param("ext", ""), new HashSet<String>());
            JSONArray labels = new JSONArray();
            List<JSONObject> stored = backend.list("host.labels");
            synchronized (stored) {
                for (JSONObject label : stored) {
                    labels.put(new JSONObject(label.toString())
                            .put("selected", chosen.contains(label.optString("id")) ? 1 : 0));
                }
            }
            return Backend.error(0, "").put("data", labels);
        });
        backend.route("/ucenter/labeledit", call -> {
            String ids = call.param("label_list", "");
            Set<String> chosen = new HashSet<>(Arrays.asList(ids.split(",")));
            chosen.remove("");
            chosen(backend).put(call.param("ext", ""), chosen);
            return Backend.error(0, "");
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Set<String>> chosen(Backend backend) {
        return (Map<String, Set<String>>) backend.store()
                .computeIfAbsent("host.labels.chosen", k -> new ConcurrentHashMap<String, Set<String>>());
    }
}
