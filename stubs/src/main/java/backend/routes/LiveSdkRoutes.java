package backend.routes;

import backend.Backend;

import org.json.JSONObject;

/**
 * Routes of the live SDK set-up (part of the backend stand-in, see backend.Backend).
 * "/ala/sys/sync": the synced settings kept under "ala.sync" (a JSONObject) as {"data": ...}.
 * "/ala/live/getLiveInfo": the live of user_id from the list "ala.lives" as {"live_info": ...}.
 * "/ala/live/closeLive": sets live_status 2 (closed) on the live live_id.
 */
public class LiveSdkRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("/ala/sys/sync", call -> {
            Object data = backend.store().get("ala.sync");
            return Backend.error(0, "ok").put("data", data != null ? data : new JSONObject());
        });
        backend.route("/ala/live/getLiveInfo", call -> {
            JSONObject answer = Backend.error(0, "ok");
            for (JSONObject live : backend.list("ala.lives")) {
                if (live.optString("user_id").equals(call.param("user_id"))) {
                    answer.put("live_info", live);
                }
            }
            return answer;
        });
        backend.route("/ala/live/closeLive", call -> {
            for (JSONObject live : backend.list("ala.lives")) {
                if (live.optString("live_id").equals(call.param("live_id"))) {
                    live.put("live_status", 2);
                    return Backend.error(0, "closed");
                }
            }
            return Backend.error(1, "no such live");
        });
    }
}
