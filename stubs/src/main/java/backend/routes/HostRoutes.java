package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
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
 * Legacy API "commonconfig" and "cloudcontrol": the config objects kept in the store under
 * "host.commonconfig" and "host.cloudcontrol" ({} when none); "uploaddynamicvisit": keeps the
 * visit's fields in the list "host.visits" and answers status 0; "zbwhitelistapi" (LiveBridge): the
 * object kept under "host.zbwhitelist" ({} when none); "localpush": the local push
 * messages of the list "host.localpush".
 * "/auth/getbostoken": the object store's upload address on this server, "/bos/upload?name=N":
 * keeps the posted file under "files" (read back at /files/N) and answers its URL.
 * Legacy API "shortlinkapi" (qkey): the scheme of a short link, from the list "host.shortlinks"
 * ({"qkey", "scheme"} objects), as {"status": 0, "data": {"scheme"}}; an unknown key answers status 1.
 * "/clientupdate/check" (versioncode): the client-update SDK's check against the latest version
 * kept in the store under "host.update" ({"vercode", "vername", "downurl", "changelog",
 * "contenturl", "isforceupdate"}): data is that version with "status" "1" when its vercode is
 * above the asked one, else {"status": "0"}.
 * "/feed/index" (rn, downCursor): the index feed, "rn" entries (none: 10) of the list
 * "host.feed.index" from the offset that "downCursor" holds (none: 0), as data {list, hasMore,
 * downCursor: the offset after the page}.
 */
public class HostRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.api("commonconfig", call -> backend.store().getOrDefault("host.commonconfig", new JSONObject()));
        backend.api("cloudcontrol", call -> backend.store().getOrDefault("host.cloudcontrol", new JSONObject()));
        backend.api("zbwhitelistapi", call -> backend.store().getOrDefault("host.zbwhitelist", new JSONObject()));
        backend.api("uploaddynamicvisit", call -> {
            backend.list("host.visits").add(new JSONObject(call.params));
            return new JSONObject().put("status", 0);
        });
        backend.api("localpush", call -> Backend.error(0, "").put("status", 0)
                .put("data", Backend.array(backend.list("host.localpush"))));
        backend.route("/auth/getbostoken", call -> Backend.error(0, "")
                .put("data", new JSONObject().put("upload_url", backend.baseUrl() + "bos/upload")));
        backend.route("/bos/upload", call -> {
            String name = call.param("name", "upload");
            @SuppressWarnings("unchecked")
            Map<String, byte[]> files = (Map<String, byte[]>) backend.store()
                    .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
            files.put(name, call.body);
            return new JSONObject().put("url", backend.baseUrl() + "files/" + name);
        });
        backend.api("shortlinkapi", call -> {
            String qkey = call.param("qkey", "");
            List<JSONObject> links = backend.list("host.shortlinks");
            synchronized (links) {
                for (JSONObject link : links) {
                    if (qkey.equals(link.optString("qkey"))) {
                        return new JSONObject().put("status", 0)
                                .put("data", new JSONObject().put("scheme", link.optString("scheme")));
                    }
                }
            }
            return new JSONObject().put("status", 1);
        });
        backend.route("/clientupdate/check", call -> {
            JSONObject latest = (JSONObject) backend.store().get("host.update");
            int asked = Integer.parseInt(call.param("versioncode", "0"));
            boolean newer = latest != null && latest.optInt("vercode") > asked;
            JSONObject data = newer ? new JSONObject(latest.toString()).put("status", "1")
                    : new JSONObject().put("status", "0");
            return Backend.error(0, "").put("data", data);
        });
        backend.route("/feed/index", call -> {
            List<JSONObject> feed = new ArrayList<>(backend.list("host.feed.index"));
            String cursor = call.param("downCursor", "");
            int from = Math.min(cursor.isEmpty() ? 0 : Integer.parseInt(cursor), feed.size());
            int to = Math.min(from + Integer.parseInt(call.param("rn", "10")), feed.size());
            return Backend.error(0, "").put("data", new JSONObject().put("list", Backend.array(feed.subList(from, to)))
                    .put("hasMore", to < feed.size() ? 1 : 0).put("downCursor", String.valueOf(to)));
        });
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
