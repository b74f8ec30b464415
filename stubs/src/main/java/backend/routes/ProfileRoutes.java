package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the profile and follow feeds (com.baidu.yinbo.app; part of the backend stand-in, see
 * backend.Backend). Users are kept in the list "ucenter.users" ({"ext": ..., other fields}); the
 * signed-in user's ext is the store's "ucenter.self" (default "self"). A request's "ext" names the
 * profile's owner (empty: the signed-in user).
 * <ul>
 * <li>"/interact/follow" (ext, type 1 follow / 2 unfollow): the owner joins or leaves the list
 * "ucenter.concerns.SELF" and the signed-in user "ucenter.fans.EXT".</li>
 * <li>"/ucenter/concernslist", "/ucenter/fanslist" (ext, pn), "/ucenter/friendslist" (pn: users
 * followed both ways), "/ucenter/visitorlist" (ext, pn), "/ucenter/interviewlist" (type, pn; list
 * "ucenter.interviews.TYPE"): ten a page, as data {hasMore, NAMEList} ("list" and "list_ext" for
 * interviews).</li>
 * <li>"/ucenter/user" (ext): the owner's record with fansNum, concernsNum and videoNum; a view of
 * another user's profile puts the signed-in user first in "ucenter.visitors.EXT".</li>
 * <li>"/ucenter/workspage" (ext, downCursor): the owner's works (list "ucenter.works.EXT", each
 * with its "nid"), ten a page from the cursor; "/interact/resourcedel" (nid) removes a work.</li>
 * <li>"/ucenter/useredit" (nickname): sets the signed-in user's "name"; data {nickname}.</li>
 * <li>"/interact/textdetail" (id): data {meta: the post of that id in the list "ucenter.dynamics"}.</li>
 * </ul>
 */
public class ProfileRoutes implements Backend.Routes {
    private static final int PAGE = 10;

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("/interact/follow", call -> {
            String self = self();
            String ext = call.param("ext", "");
            if (ext.isEmpty()) {
                return Backend.error(1, "no ext");
            }
            remove(backend.list("ucenter.concerns." + self), ext);
            remove(backend.list("ucenter.fans." + ext), self);
            if (!"2".equals(call.param("type"))) {
                backend.list("ucenter.concerns." + self).add(user(ext));
                backend.list("ucenter.fans." + ext).add(user(self));
            }
            return ok(new JSONObject());
        });
        backend.route("/ucenter/concernslist", call ->
                page(backend.list("ucenter.concerns." + owner(call)), call, "concernsList"));
        backend.route("/ucenter/fanslist", call ->
                page(backend.list("ucenter.fans." + owner(call)), call, "fansList"));
        backend.route("/ucenter/visitorlist", call ->
                page(backend.list("ucenter.visitors." + owner(call)), call, "visitorList"));
        backend.route("/ucenter/friendslist", call -> {
            String self = self();
            List<JSONObject> friends = new ArrayList<>();
            for (JSONObject followed : snapshot(backend.list("ucenter.concerns." + self))) {
                if (indexOf(backend.list("ucenter.fans." + self), followed.optString("ext")) >= 0) {
                    friends.add(followed);
                }
            }
            return page(friends, call, "friendsList");
        });
        backend.route("/ucenter/interviewlist", call -> {
            JSONObject answer = page(backend.list("ucenter.interviews." + call.param("type", "0")), call, "list");
            JSONObject data = answer.getJSONObject("data");
            return answer.put("data", data.put("list_ext", data.getInt("hasMore") > 0
                    ? String.valueOf(Integer.parseInt(call.param("pn", "1")) + 1) : ""));
        });
        backend.route("/ucenter/user", call -> {
            String ext = owner(call);
            String self = self();
            if (!ext.equals(self)) {
                List<JSONObject> visitors = backend.list("ucenter.visitors." + ext);
                remove(visitors, self);
                visitors.add(0, user(self));
            }
            return ok(new JSONObject(user(ext).toString())
                    .put("fansNum", backend.list("ucenter.fans." + ext).size())
                    .put("concernsNum", backend.list("ucenter.concerns." + ext).size())
                    .put("videoNum", backend.list("ucenter.works." + ext).size()));
        });
        backend.route("/ucenter/workspage", call -> {
            List<JSONObject> works = snapshot(backend.list("ucenter.works." + owner(call)));
            String cursor = call.param("downCursor", "");
            int from = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = Math.min(works.size(), from + PAGE);
            JSONArray videos = new JSONArray();
            for (int i = from; i < to; i++) {
                videos.put(works.get(i));
            }
            return ok(new JSONObject().put("videoInfo", videos).put("hasMore", to < works.size() ? 1 : 0)
                    .put("downCursor", String.valueOf(to)));
        });
        backend.route("/ucenter/useredit", call -> {
            List<JSONObject> users = backend.list("ucenter.users");
            synchronized (users) {
                JSONObject user = user(self());
                if (!users.contains(user)) {
                    users.add(user);
                }
                user.put("name", call.param("nickname", ""));
                return ok(new JSONObject().put("nickname", user.optString("name")));
            }
        });
        backend.route("/interact/textdetail", call -> {
            List<JSONObject> posts = backend.list("ucenter.dynamics");
            int index = indexOf(posts, "id", call.param("id", ""));
            return index >= 0 ? ok(new JSONObject().put("meta", posts.get(index))) : Backend.error(404, "no such post");
        });
        backend.route("/interact/resourcedel", call -> {
            String nid = call.param("nid", "");
            for (String key : backend.store().keySet()) {
                if (key.startsWith("ucenter.works.")) {
                    List<JSONObject> works = backend.list(key);
                    synchronized (works) {
                        if (works.removeIf(work -> nid.equals(work.optString("nid")))) {
                            return ok(new JSONObject());
                        }
                    }
                }
            }
            return Backend.error(404, "no such resource");
        });
    }

    private String self() {
        Object self = backend.store().get("ucenter.self");
        return self == null ? "self" : self.toString();
    }

    private String owner(Backend.Call call) {
        String ext = call.param("ext", "");
        return ext.isEmpty() ? self() : ext;
    }

    /** The user's record in "ucenter.users", or one holding only the ext. */
    private JSONObject user(String ext) throws org.json.JSONException {
        List<JSONObject> users = backend.list("ucenter.users");
        int index = indexOf(users, ext);
        return index >= 0 ? users.get(index) : new JSONObject().put("ext", ext);
    }

    private static List<JSONObject> snapshot(List<JSONObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static int indexOf(List<JSONObject> list, String ext) {
        return indexOf(list, "ext", ext);
    }

    private static int indexOf(List<JSONObject> list, String key, String value) {
        List<JSONObject> items = snapshot(list);
        for (int i = 0; i < items.size(); i++) {
            if (value.equals(items.get(i).optString(key))) {
                return i;
            }
        }
        return -1;
    }

    private static void remove(List<JSONObject> list, String ext) {
        synchronized (list) {
            list.removeIf(item -> ext.equals(item.optString("ext")));
        }
    }

    /** Page pn (from 1) of ten, as {"errno": 0, "data": {"hasMore": 0|1, name: [...]}}. */
    private static JSONObject page(List<JSONObject> list, Backend.Call call, String name) throws Exception {
        List<JSONObject> items = snapshot(list);
        int pn = Math.max(1, Integer.parseInt(call.param("pn", "1")));
        int from = Math.min(items.size(), (pn - 1) * PAGE);
        int to = Math.min(items.size(), from + PAGE);
        return ok(new JSONObject().put(name, Backend.array(items.subList(from, to)))
                .put("hasMore", to < items.size() ? 1 : 0));
    }

    private static JSONObject ok(JSONObject data) throws org.json.JSONException {
        return new JSONObject().put("errno", 0).put("errmsg", "").put("data", data);
    }
}
