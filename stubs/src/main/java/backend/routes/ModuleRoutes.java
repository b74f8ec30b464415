package backend.routes;

import backend.Backend;

import org.json.JSONObject;

import java.util.List;

/**
 * Routes of the app modules (part of the backend stand-in, see backend.Backend).
 * "/camera/getarconfig" (DeviceGradingConfig): the AR camera's grading config kept under the store
 * key "arconfig" (a JSONObject), as {"getarconfig": {"status": 0, "data": config}}; with none kept,
 * status 1.
 * Legacy API "musicLink" (MusicLinkManager, tid): the music link of the list "music.links" whose
 * "tid" is the asked one, as {"status": 0, "data": link}; an unknown tid answers status 1.
 */
public class ModuleRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("/camera/getarconfig", call -> {
            Object config = backend.store().get("arconfig");
            JSONObject answer = config instanceof JSONObject
                    ? new JSONObject().put("status", 0).put("msg", "").put("data", config)
                    : new JSONObject().put("status", 1).put("msg", "no config");
            return new JSONObject().put("getarconfig", answer);
        });
        backend.api("musicLink", call -> {
            String tid = call.param("tid", "");
            List<JSONObject> links = backend.list("music.links");
            synchronized (links) {
                for (JSONObject link : links) {
                    if (tid.equals(link.optString("tid"))) {
                        return new JSONObject().put("status", 0).put("data", link);
                    }
                }
            }
            return new JSONObject().put("status", 1).put("msg", "no music link " + tid);
        });
    }
}
