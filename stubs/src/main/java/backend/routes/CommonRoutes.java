package backend.routes;

import backend.Backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the common infrastructure (part of the backend stand-in, see backend.Backend).
 * "/files/NAME": what a POST or PUT stores is what GET returns (with ranges; the downloads of
 * HttpManager, HttpPool, Downloader and SoLoader), DELETE forgets it.
 */
public class CommonRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("/files/", call -> {
            @SuppressWarnings("unchecked")
            Map<String, byte[]> files = (Map<String, byte[]>) backend.store()
                    .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
            String name = call.path.substring(call.path.indexOf("/files/") + "/files/".length());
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
        });
    }
}
