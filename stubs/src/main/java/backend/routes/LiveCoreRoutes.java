package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the live SDK core (part of the backend stand-in, see backend.Backend).
 * "/ala/sdk/v1/open/getQuickGift": answers {"error_code":0,"data":QUICK_GIFT}, QUICK_GIFT being
 * what was last posted with a "quick_gift" JSON field ({} while none was).
 * "/ala/sdk/v1/open/getDynamicGiftList": answers {"error_code":0,"data":{"gift_list":[...]}} with
 * the gifts held in the list "ala.dynamic_gifts".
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
    }
}
