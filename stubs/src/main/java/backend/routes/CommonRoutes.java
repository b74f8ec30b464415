package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the common infrastructure (part of the backend stand-in, see backend.Backend).
 * "/files/NAME": what a POST or PUT stores is what GET returns (with ranges; the downloads of
 * HttpManager, HttpPool, Downloader and SoLoader), DELETE forgets it. "/arsource/PLUGIN/VERSION/TYPE.zip"
 * likewise: the AR packages (DuArSourceConfig) that the start fetches.
 * Legacy API "suggestionByAddrname" (LocationSearchManager): the places of the list "places"
 * whose name holds addrName (and whose city is the region, when one is given), ten a page.
 */
public class CommonRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        for (String folder : new String[] {"files", "arsource"}) {
            backend.route("/" + folder + "/", call -> files(backend, folder, call));
        }

        backend.api("suggestionByAddrname", call -> {
            String name = call.param("addrName", "");
            String region = call.param("region", "");
            int page = Integer.parseInt(call.param("page_num", "0"));
            List<JSONObject> found = new java.util.ArrayList<>();
            for (JSONObject place : backend.list("places")) {
                if (place.optString("name").contains(name)
                        && (region.isEmpty() || region.equals(place.optString("city")))) {
                    found.add(place);
                }
            }
            int from = Math.min(page * PAGE_SIZE, found.size());
            int to = Math.min(from + PAGE_SIZE, found.size());
            JSONObject data = new JSONObject()
                    .put("addrname", new JSONArray(found.subList(from, to)))
                    .put("isnextpage", to < found.size());
            return new JSONObject().put("status", "0").put("data", data);
        });
    }

    private static final int PAGE_SIZE = 10;

    private static Object files(Backend backend, String folder, Backend.Call call) {
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.store()
                .computeIfAbsent(folder, k -> new ConcurrentHashMap<String, byte[]>());
        String name = call.path.substring(call.path.indexOf("/" + folder + "/") + folder.length() + 2);
        switch (call.method) {
            case "POST":
            case "PUT":
                files.put(name, call.body);
                return Backend.error(0, "stored " + name);
            case "DELETE":
                return files.remove(name) == null ? null : Backend.error(0, "deleted " + name);
            default:
                return files.get(name);
        }
    }
}
