package backend.routes;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Routes of the live rooms (part of the backend stand-in, see backend.Backend).
 * "/liveserver/redpacket/send": keeps a red packet (live_id, amount, num, condition) in the list
 * "redpacket.sent" and answers its packet_id; an amount or count that is missing or not above 0
 * is refused (error_code 1).
 * "/ala/relation/switchPush": keeps the push switch (1 on, 0 off) per uid ("" for all) and type in
 * the store under "push.switch.UID.TYPE".
 * "/ala/audio/link/setMike": keeps a voice-room user's mic status ("1" muted) under
 * "wheat.mike.ROOM_ID.UK"; a call without room_id or uk is refused (error_code 1).
 * "/ala/audio/link/apply": keeps each mic application (room_id, apply_type, uk, user_name) in the
 * list "wheat.apply"; a host seat (apply_type "1") is given at once (online 1) with push urls on
 * this server, a guest seat waits (online 0). "/ala/audio/link/getApply" lists a room's waiting
 * guest applications; "/ala/audio/link/invite" invites uk (kept in "wheat.invite"), or, when uk
 * applied, takes the application (is_apply 1), with push urls; "/ala/audio/link/cancel" withdraws
 * uk's application (type "1") or invite (error_code 1 when there is none).
 * Mic links: the seats taken in a room are the list "wheat.online.ROOM_ID" (uk, since, position).
 * "/ala/audio/link/callback" type "online" seats uk (errno 110003 with a user_msg when all nine
 * seats are taken), type "end" frees it; "/ala/audio/link/end" frees the seat of uk (error_code 1
 * when uk has none); both answer the link's earnings (show_earnings_pop 1, minutes since seated,
 * fans and charm from the store's "wheat.fans.ROOM_ID.UK" and "wheat.charm.ROOM_ID.UK").
 * "/ala/audio/link/switch" moves uk to seat position (error_code 1 when uk has no seat).
 * "/liveserver/guardClub/joinlist": pages (pn, ps) of the joined clubs in the list "guardclub.joined"
 * (id, regiment_name, anchor_name, group_id); "/liveserver/guardClub/quit" takes the club
 * guard_club_id out of it and answers its group_id and group_name (error_code 1 when not joined).
 * "/liveserver/guardClub/info" answers the store's "guardclub.info" as data.guard_club_info (error_code
 * 1 when there is none). "/liveserver/wishlist/updatewishlist" adds the posted wish (gift_name,
 * gift_num, hours, thank_way) to the list "wishlist.wishes" under a new wish_id (error_code 1 when
 * a gift, number or hours is missing).
 * "/ala/challenge/..." (anchor PK): the anchors that may be challenged are the list
 * "challenge.anchors" (user_id, user_name, live_id, live_status, can_challenge); challenges are the
 * list "challenge.list" (challenge_id, status 1 waiting for the target, 2 challenging,
 * 3 punishment, 4 over; sides a and b). startRandomChallenge pairs the caller with another waiting
 * anchor (match_state 1, with the RTC session avts_address: room = challenge id on this server, and
 * its timings avts_config) or keeps it waiting in "challenge.waiting" (match_state 0);
 * startDirectChallenge asks target_id, who sees it on getDirectChallengerList and takes it with
 * acceptDirectChallenge; a cancel is too late (match_state 1) once matched. getChallengeInfo
 * answers the challenge seen from user_id (anchor_info its side); challengeAutoFail gives up
 * (punishment), closeChallenge ends it. Target lists page "challenge.anchors" (pn, ps; search by
 * keyword in user_name); lastlyList gives the caller's past rivals, latest first;
 * getPkSeasonInfo answers the store's "challenge.qualifying"; setChallengeMvpPunishChoose keeps
 * the choice in "challenge.mvp.punish". Unknown challenges or anchors: error_code 1.
 * "/ala/pk/..." (card PK): matchLive pairs the caller's live with another waiting one (pk_status 2)
 * or keeps it waiting in "pk.waiting" (pk_status 1); quitMatchLive leaves the waiting (0) unless
 * matched already; getLivePkInfo answers the caller's latest PK (0: none); surrenderLive ends the
 * running PK (3). PKs are the list "pk.list" (pk_id, pk_status, sides a and b with user_id, live_id,
 * user_name, score), answered as seen from user_id (anchor_info its side, rival_info).
 * Voice-room person card: the users are the list "person.users" (objects shaped as the card's
 * data: user_info with user_id, fans_count ..., location_info). "/ala/audio/user/getUserInfoSDK"
 * answers the user user_id with relation_info.follow_status from the store's
 * "person.follow.USER_ID" (1 followed); "/ala/audio/user/follow" and ".../unfollow" set it for
 * follow_user_id and change the user's fans_count; "/ala/audio/tipOff/tipOff" keeps each report
 * (user_id, live_id) in the list "person.reports". Unknown users: error_code 1.
 * Ranks: "/ala/web/rank/getUserRankTag" answers the store's "rank.tags.USER_ID" (game_day,
 * flower_week, charm_week, rich_week, hot_week, pk_week; none: not ranked);
 * "/ala/relation/getDayGuardianShipList" the list "charm.live.LIVE_ID" and
 * "/ala/relation/getGuardianShipList" the list "charm.total.ANCHOR_ID" (users: user_id, user_name,
 * point, live_id, live_status, follow_status). "/ala/live/getHotWordList" answers the list
 * "hotword.list" ({word}). "/liveserver/guardClub/clubRankList" pages (pn, ps) the list
 * "guardclub.rank.TYPE" (clubs: id, name, portrait, score, joined, live_status) with the store's
 * "guardclub.info" (the anchor's club) and "guardclub.member" (the viewer's membership).
 * Anchor's stickers: "/liveserver/sys/getstickers" answers the face effects of the list
 * "sticker.ar" (id, name, icon, file), "/liveserver/sys/getstreamerstickers" the picture stickers
 * of "sticker.pic" (id, name, type, url), both as data.list. "/ala/sticker/setLiveSticker" keeps a
 * live's stickers in the list "sticker.live.LIVE_ID": type 1 adds the posted sticker (JSON: type,
 * link, text, center_x, center_y) under a new id (ids never come again), 2 changes the one of its id, 3 deletes it; the
 * answer's data.sticker_list is the live's stickers after it. Unknown stickers: error_code 1.
 */
public class LiveRoomRoutes implements Backend.Routes {
    /** A voice room's mic seats: one host seat and eight guest seats. */
    private static final int WHEAT_SEATS = 9;

    @Override
    public void register(Backend backend) {
        backend.route("/liveserver/redpacket/send", call -> {
            long amount = parse(call.params.get("amount"));
            long num = parse(call.params.get("num"));
            if (amount <= 0 || num <= 0) {
                return Backend.error(1, "amount and num must be above 0");
            }
            List<JSONObject> sent = backend.list("redpacket.sent");
            JSONObject packet = new JSONObject()
                    .put("packet_id", String.valueOf(sent.size() + 1))
                    .put("live_id", call.params.get("live_id"))
                    .put("amount", amount)
                    .put("num", num)
                    .put("condition", call.params.get("condition"));
            sent.add(packet);
            return Backend.error(0, "").put("data", new JSONObject().put("packet_id", packet.getString("packet_id")));
        });
        backend.route("/ala/relation/switchPush", call -> {
            String uid = call.params.get("uid");
            String key = "push.switch." + (uid == null ? "" : uid) + "." + call.params.get("type");
            backend.store().put(key, parse(call.params.get("switch")));
            return Backend.error(0, "");
        });
        backend.route("/liveserver/guardClub/joinlist", call -> {
            List<JSONObject> joined = backend.list("guardclub.joined");
            int size = (int) Math.max(1, parse(call.params.get("ps")));
            int from = (int) (Math.max(1, parse(call.params.get("pn"))) - 1) * size;
            JSONArray page = new JSONArray();
            synchronized (joined) {
                for (int i = from; i < Math.min(joined.size(), from + size); i++) {
                    page.put(joined.get(i));
                }
                return Backend.error(0, "").put("data", new JSONObject().put("list", page)
                        .put("has_more", from + size < joined.size() ? 1 : 0));
            }
        });
        backend.route("/liveserver/guardClub/quit", call -> {
            List<JSONObject> joined = backend.list("guardclub.joined");
            long id = parse(call.params.get("guard_club_id"));
            synchronized (joined) {
                for (JSONObject club : joined) {
                    if (club.optLong("id") == id) {
                        joined.remove(club);
                        return Backend.error(0, "").put("data", new JSONObject()
                                .put("group_id", club.optInt("group_id")).put("group_name", club.optString("regiment_name")));
                    }
                }
            }
            return Backend.error(1, "not joined");
        });
        backend.route("/liveserver/guardClub/info", call -> {
            Object info = backend.store().get("guardclub.info");
            return info instanceof JSONObject ? Backend.error(0, "").put("data", new JSONObject().put("guard_club_info", info))
                    : Backend.error(1, "no guard club");
        });
        backend.route("/liveserver/wishlist/updatewishlist", call -> {
            String giftName = call.params.get("gift_name");
            if (giftName == null || giftName.isEmpty() || parse(call.params.get("gift_num")) <= 0 || parse(call.params.get("hours")) <= 0) {
                return Backend.error(1, "gift_name, gift_num and hours are needed");
            }
            List<JSONObject> wishes = backend.list("wishlist.wishes");
            JSONObject wish = new JSONObject().put("wish_id", String.valueOf(wishes.size() + 1)).put("gift_name", giftName)
                    .put("gift_num", parse(call.params.get("gift_num"))).put("hours", parse(call.params.get("hours")))
                    .put("thank_way", call.params.get("thank_way"));
            wishes.add(wish);
            return Backend.error(0, "").put("data", new JSONObject().put("wish_id", wish.getString("wish_id")));
        });
        backend.route("/ala/audio/link/apply", call -> {
            String roomId = call.params.get("room_id");
            if (roomId == null || roomId.isEmpty()) {
                return Backend.error(1, "room_id is needed");
            }
            boolean host = "1".equals(call.params.get("apply_type"));
            backend.list("wheat.apply").add(new JSONObject().put("room_id", roomId)
                    .put("apply_type", call.params.get("apply_type"))
                    .put("uk", call.params.get("uk")).put("user_name", call.params.get("user_name")));
            JSONObject data = new JSONObject().put("online", host ? 1 : 0);
            if (host) {
                data.put("push_url", backend.baseUrl() + "rtc/" + roomId).put("push_single_url", backend.baseUrl() + "rtc/" + roomId + "/single");
            }
            return Backend.error(0, "").put("data", data);
        });
        backend.route("/ala/audio/link/setMike", call -> {
            String roomId = call.params.get("room_id");
            String uk = call.params.get("uk");
            if (roomId == null || roomId.isEmpty() || uk == null || uk.isEmpty()) {
                return Backend.error(1, "room_id and uk are needed");
            }
            backend.store().put("wheat.mike." + roomId + "." + uk, String.valueOf(call.params.get("mike_status")));
            return Backend.error(0, "");
        });
        registerChallenge(backend);
        registerCardPk(backend);
        registerPersonCard(backend);
        registerWheatLink(backend);
        registerRanks(backend);
        registerSticker(backend);
    }

    /** The seats taken in a room: the list "wheat.online.ROOM_ID" of {uk, since (ms)}. */
    private static JSONObject findSeat(List<JSONObject> seats, String uk) {
        for (JSONObject seat : seats) {
            if (seat.optString("uk").equals(uk)) {
                return seat;
            }
        }
        return null;
    }

    /** Frees the seat of uk and answers what its link earned (null when uk had no seat). */
    private static JSONObject endLink(Backend backend, String roomId, String uk) throws Exception {
        List<JSONObject> seats = backend.list("wheat.online." + roomId);
        JSONObject seat;
        synchronized (seats) {
            seat = findSeat(seats, uk);
            if (seat == null) {
                return null;
            }
            seats.remove(seat);
        }
        String key = roomId + "." + uk;
        return new JSONObject().put("show_earnings_pop", 1)
                .put("minute", (System.currentTimeMillis() - seat.optLong("since")) / 60000)
                .put("fans", parse(String.valueOf(backend.store().get("wheat.fans." + key))))
                .put("charm", parse(String.valueOf(backend.store().get("wheat.charm." + key))));
    }

    /** Takes the pending guest applications of uk in a room out of "wheat.apply"; true if any. */
    private static boolean takeApplication(Backend backend, String roomId, String uk) {
        List<JSONObject> applications = backend.list("wheat.apply");
        synchronized (applications) {
            return applications.removeIf(a -> a.optString("room_id").equals(roomId)
                    && !"1".equals(a.optString("apply_type")) && a.optString("uk").equals(uk));
        }
    }

    private void registerWheatLink(Backend backend) {
        backend.route("/ala/audio/link/getApply", call -> {
            JSONArray list = new JSONArray();
            List<JSONObject> applications = backend.list("wheat.apply");
            synchronized (applications) {
                for (JSONObject a : applications) {
                    if (a.optString("room_id").equals(call.params.get("room_id")) && !"1".equals(a.optString("apply_type"))) {
                        list.put(new JSONObject().put("uk", a.optString("uk")).put("user_name", a.optString("user_name")));
                    }
                }
            }
            return Backend.error(0, "").put("data", new JSONObject().put("list", list));
        });
        backend.route("/ala/audio/link/invite", call -> {
            String roomId = call.params.get("room_id");
            String uk = call.params.get("uk");
            if (roomId == null || roomId.isEmpty() || uk == null || uk.isEmpty()) {
                return Backend.error(1, "room_id and uk are needed");
            }
            boolean applied = takeApplication(backend, roomId, uk);
            if (!applied) {
                backend.list("wheat.invite").add(new JSONObject().put("room_id", roomId).put("uk", uk));
            }
            return Backend.error(0, "").put("data", new JSONObject().put("is_apply", applied ? 1 : 0)
                    .put("push_url", backend.baseUrl() + "rtc/" + roomId + "/" + uk)
                    .put("push_single_url", backend.baseUrl() + "rtc/" + roomId + "/" + uk + "/single"));
        });
        backend.route("/ala/audio/link/cancel", call -> {
            String roomId = call.params.get("room_id");
            String uk = call.params.get("uk");
            boolean cancelled;
            if ("1".equals(call.params.get("type"))) {
                cancelled = takeApplication(backend, roomId, uk);
            } else {
                List<JSONObject> invites = backend.list("wheat.invite");
                synchronized (invites) {
                    cancelled = invites.removeIf(i -> i.optString("room_id").equals(roomId) && i.optString("uk").equals(uk));
                }
            }
            return cancelled ? Backend.error(0, "") : Backend.error(1, "nothing to cancel");
        });
        backend.route("/ala/audio/link/callback", call -> {
            String roomId = call.params.get("room_id");
            String uk = call.params.get("uk");
            if (roomId == null || roomId.isEmpty() || uk == null || uk.isEmpty()) {
                return Backend.error(1, "room_id and uk are needed");
            }
            if ("end".equals(call.params.get("type"))) {
                JSONObject earnings = endLink(backend, roomId, uk);
                return Backend.error(0, "").put("data", earnings == null ? new JSONObject() : earnings);
            }
            List<JSONObject> seats = backend.list("wheat.online." + roomId);
            synchronized (seats) {
                if (findSeat(seats, uk) == null) {
                    if (seats.size() >= WHEAT_SEATS) {
                        return Backend.error(110003, "no free seat").put("user_msg", "麦位已满");
                    }
                    seats.add(new JSONObject().put("uk", uk).put("since", System.currentTimeMillis()));
                }
            }
            return Backend.error(0, "");
        });
        backend.route("/ala/audio/link/end", call -> {
            JSONObject earnings = endLink(backend, call.params.get("room_id"), call.params.get("uk"));
            return earnings == null ? Backend.error(1, "not on the mic") : Backend.error(0, "").put("data", earnings);
        });
        backend.route("/ala/audio/link/switch", call -> {
            String roomId = call.params.get("room_id");
            String uk = call.params.get("uk");
            List<JSONObject> seats = backend.list("wheat.online." + roomId);
            synchronized (seats) {
                JSONObject seat = findSeat(seats, uk);
                if (seat == null) {
                    return Backend.error(1, "not on the mic");
                }
                seat.put("position", parse(call.params.get("position")));
            }
            return Backend.error(0, "");
        });
    }

    private void registerSticker(Backend backend) {
        backend.route("/liveserver/sys/getstickers", call -> Backend.error(0, "")
                .put("data", new JSONObject().put("list", new JSONArray(backend.list("sticker.ar")))));
        backend.route("/liveserver/sys/getstreamerstickers", call -> Backend.error(0, "")
                .put("data", new JSONObject().put("list", new JSONArray(backend.list("sticker.pic")))));
        backend.route("/ala/sticker/setLiveSticker", call -> {
            List<JSONObject> stickers = backend.list("sticker.live." + call.params.get("live_id"));
            JSONObject sticker = new JSONObject(String.valueOf(call.params.get("sticker")));
            long type = parse(call.params.get("type"));
            synchronized (stickers) {
                JSONObject kept = find(stickers, "id", sticker.optLong("id"));
                if (type == 1) {
                    Object id = backend.store().merge("sticker.last_id", 1L, (last, one) -> (Long) last + 1);
                    stickers.add(sticker.put("id", id));
                } else if (kept == null || (type != 2 && type != 3)) {
                    return Backend.error(1, "no such sticker");
                } else if (type == 2) {
                    for (String key : new String[]{"link", "text", "center_x", "center_y"}) {
                        kept.put(key, sticker.opt(key));
                    }
                } else {
                    stickers.remove(kept);
                }
                return Backend.error(0, "").put("data", new JSONObject().put("sticker_list", new JSONArray(stickers)));
            }
        });
    }

    private static JSONObject findPerson(Backend backend, String userId) {
        for (JSONObject person : backend.list("person.users")) {
            JSONObject user = person.optJSONObject("user_info");
            if (user != null && user.optString("user_id").equals(userId)) {
                return person;
            }
        }
        return null;
    }

    private void registerPersonCard(Backend backend) {
        backend.route("/ala/audio/user/getUserInfoSDK", call -> {
            String userId = call.params.get("user_id");
            JSONObject person = findPerson(backend, userId);
            if (person == null) {
                return Backend.error(1, "no such user");
            }
            Object follow = backend.store().get("person.follow." + userId);
            JSONObject data = new JSONObject(person.toString())
                    .put("relation_info", new JSONObject().put("follow_status", follow == null ? 0 : follow));
            return Backend.error(0, "").put("data", data);
        });
        for (String action : new String[]{"follow", "unfollow"}) {
            backend.route("/ala/audio/user/" + action, call -> {
                String userId = call.params.get("follow_user_id");
                JSONObject person = findPerson(backend, userId);
                if (person == null) {
                    return Backend.error(1, "no such user");
                }
                int status = "follow".equals(action) ? 1 : 0;
                Object before = backend.store().put("person.follow." + userId, status);
                if (!Integer.valueOf(status).equals(before == null ? 0 : before)) {
                    JSONObject user = person.getJSONObject("user_info");
                    user.put("fans_count", user.optLong("fans_count") + (status == 1 ? 1 : -1));
                }
                return Backend.error(0, "");
            });
        }
        backend.route("/ala/audio/tipOff/tipOff", call -> {
            backend.list("person.reports").add(new JSONObject()
                    .put("user_id", call.params.get("user_id"))
                    .put("live_id", call.params.get("live_id")));
            return Backend.error(0, "");
        });
    }

    private void registerChallenge(Backend backend) {
        List<JSONObject> anchors = backend.list("challenge.anchors");
        List<JSONObject> challenges = backend.list("challenge.list");
        List<JSONObject> waiting = backend.list("challenge.waiting");
        backend.route("/ala/challenge/startRandomChallenge", call -> {
            long user = parse(call.params.get("user_id"));
            synchronized (challenges) {
                JSONObject running = running(challenges, user);
                if (running != null) {
                    return match(call, 1, running);
                }
                for (JSONObject other : waiting) {
                    if (other.optLong("user_id") != user) {
                        waiting.remove(other);
                        JSONObject challenge = newChallenge(challenges, 2, other, side(call));
                        return match(call, 1, challenge);
                    }
                }
                if (waiting.stream().noneMatch(w -> w.optLong("user_id") == user)) {
                    waiting.add(side(call));
                }
                return match(call, 0, null);
            }
        });
        backend.route("/ala/challenge/cancelRandomChallenge", call -> {
            long user = parse(call.params.get("user_id"));
            synchronized (challenges) {
                waiting.removeIf(w -> w.optLong("user_id") == user);
                JSONObject running = running(challenges, user);
                return match(call, running != null ? 1 : 0, running);
            }
        });
        backend.route("/ala/challenge/startDirectChallenge", call -> {
            JSONObject target = find(anchors, "user_id", parse(call.params.get("target_id")));
            if (target == null) {
                return Backend.error(1, "no such anchor");
            }
            synchronized (challenges) {
                return match(call, 0, newChallenge(challenges, 1, side(call), target));
            }
        });
        backend.route("/ala/challenge/getDirectChallengerList", call -> {
            long user = parse(call.params.get("user_id"));
            JSONArray list = new JSONArray();
            synchronized (challenges) {
                for (JSONObject challenge : challenges) {
                    if (challenge.optInt("status") == 1 && challenge.getJSONObject("b").optLong("user_id") == user) {
                        JSONObject from = new JSONObject(challenge.getJSONObject("a").toString());
                        JSONObject known = find(anchors, "user_id", from.optLong("user_id"));
                        list.put(from.put("user_name", known == null ? "" : known.optString("user_name"))
                                .put("challenge_id", challenge.optLong("challenge_id")).put("can_challenge", 1));
                    }
                }
            }
            return Backend.error(0, "").put("data", new JSONObject().put("count", list.length()).put("list", list));
        });
        backend.route("/ala/challenge/acceptDirectChallenge", call -> {
            synchronized (challenges) {
                JSONObject challenge = find(challenges, "challenge_id", parse(call.params.get("challenge_id")));
                if (challenge == null || challenge.optInt("status") != 1
                        || challenge.getJSONObject("b").optLong("user_id") != parse(call.params.get("user_id"))) {
                    return Backend.error(1, "no such challenge");
                }
                challenge.put("status", 2);
                return match(call, 1, challenge);
            }
        });
        backend.route("/ala/challenge/cancelDirectChallenge", call -> {
            synchronized (challenges) {
                JSONObject challenge = find(challenges, "challenge_id", parse(call.params.get("challenge_id")));
                if (challenge == null) {
                    return Backend.error(1, "no such challenge");
                }
                if (challenge.optInt("status") == 1) {
                    challenges.remove(challenge);
                    return match(call, 0, null);
                }
                return match(call, 1, challenge);
            }
        });
        backend.route("/ala/challenge/getChallengeInfo", call -> {
            long user = parse(call.params.get("user_id"));
            synchronized (challenges) {
                JSONObject challenge = find(challenges, "challenge_id", parse(call.params.get("challenge_id")));
                if (challenge == null) {
                    return Backend.error(1, "no such challenge");
                }
                boolean isB = challenge.getJSONObject("b").optLong("user_id") == user;
                return Backend.error(0, "").put("data", new JSONObject()
                        .put("challenge_info", new JSONObject().put("challenge_id", challenge.optLong("challenge_id"))
                                .put("status", challenge.optInt("status")))
                        .put("anchor_info", challenge.getJSONObject(isB ? "b" : "a"))
                        .put("rival_info", challenge.getJSONObject(isB ? "a" : "b")));
            }
        });
        backend.route("/ala/challenge/challengeAutoFail", call -> setStatus(challenges, call, 2, 3));
        backend.route("/ala/challenge/closeChallenge", call -> setStatus(challenges, call, 0, 4));
        backend.route("/ala/challenge/getChallengeSwitch", call -> Backend.error(0, ""));
        backend.route("/ala/pksolo/getPkSeasonInfo", call -> {
            Object qualifying = backend.store().get("challenge.qualifying");
            return Backend.error(0, "").put("data", qualifying == null ? new JSONObject() : qualifying);
        });
        backend.route("/ala/challenge/setChallengeMvpPunishChoose", call -> {
            backend.list("challenge.mvp.punish").add(new JSONObject(call.params));
            return Backend.error(0, "");
        });
        backend.route("/ala/challenge/getChallengeTargetInfo", call -> {
            JSONObject target = find(anchors, "user_id", parse(call.params.get("target_id")));
            return target == null ? Backend.error(1, "no such anchor")
                    : Backend.error(0, "").put("data", new JSONObject().put("user_info", target));
        });
        Backend.Handler targets = call -> {
            long user = parse(call.params.get("user_id"));
            String keyword = call.params.get("keyword");
            int size = (int) Math.max(1, parse(call.params.get("ps")));
            int pn = (int) Math.max(1, parse(call.params.get("pn")));
            List<JSONObject> found = new java.util.ArrayList<>();
            synchronized (anchors) {
                for (JSONObject anchor : anchors) {
                    if (anchor.optLong("user_id") != user && (keyword == null || anchor.optString("user_name").contains(keyword))) {
                        found.add(anchor);
                    }
                }
            }
            int from = (pn - 1) * size;
            return Backend.error(0, "").put("data", new JSONObject().put("pn", pn)
                    .put("has_more", from + size < found.size() ? 1 : 0)
                    .put("list", Backend.array(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())))));
        };
        backend.route("/ala/challenge/getChallengeTargetList", targets);
        backend.route("/ala/challenge/searchChallengeTargetList", targets);
        backend.route("/ala/challenge/lastlyList", call -> {
            long user = parse(call.params.get("user_id"));
            JSONArray list = new JSONArray();
            synchronized (challenges) {
                for (int i = challenges.size() - 1; i >= 0; i--) {
                    JSONObject challenge = challenges.get(i);
                    if (challenge.getJSONObject("a").optLong("user_id") == user) {
                        list.put(challenge.getJSONObject("b"));
                    } else if (challenge.getJSONObject("b").optLong("user_id") == user) {
                        list.put(challenge.getJSONObject("a"));
                    }
                }
            }
            return Backend.error(0, "").put("data", new JSONObject().put("list", list));
        });
    }

    private void registerCardPk(Backend backend) {
        List<JSONObject> pks = backend.list("pk.list");
        List<JSONObject> waiting = backend.list("pk.waiting");
        backend.route("/ala/pk/matchLive", call -> {
            long user = parse(call.params.get("user_id"));
            synchronized (pks) {
                JSONObject running = runningPk(pks, user);
                if (running == null) {
                    for (JSONObject other : waiting) {
                        if (other.optLong("user_id") != user) {
                            waiting.remove(other);
                            running = new JSONObject().put("pk_id", pks.size() + 1).put("pk_status", 2)
                                    .put("a", other).put("b", pkSide(call));
                            pks.add(running);
                            break;
                        }
                    }
                }
                if (running != null) {
                    return pk(running, user);
                }
                if (waiting.stream().noneMatch(w -> w.optLong("user_id") == user)) {
                    waiting.add(pkSide(call));
                }
                return Backend.error(0, "").put("data", new JSONObject().put("pk_status", 1));
            }
        });
        backend.route("/ala/pk/quitMatchLive", call -> {
            long user = parse(call.params.get("user_id"));
            synchronized (pks) {
                waiting.removeIf(w -> w.optLong("user_id") == user);
                JSONObject running = runningPk(pks, user);
                return running != null ? pk(running, user) : Backend.error(0, "").put("data", new JSONObject().put("pk_status", 0));
            }
        });
        backend.route("/ala/pk/getLivePkInfo", call -> {
            long user = parse(call.params.get("user_id"));
            synchronized (pks) {
                JSONObject last = null;
                for (JSONObject pk : pks) {
                    if (pk.getJSONObject("a").optLong("user_id") == user || pk.getJSONObject("b").optLong("user_id") == user) {
                        last = pk;
                    }
                }
                return last != null ? pk(last, user) : Backend.error(0, "").put("data", new JSONObject().put("pk_status", 0));
            }
        });
        backend.route("/ala/pk/surrenderLive", call -> {
            long user = parse(call.params.get("user_id"));
            synchronized (pks) {
                JSONObject running = runningPk(pks, user);
                if (running == null) {
                    return Backend.error(1, "no pk");
                }
                running.put("pk_status", 3);
                return pk(running, user);
            }
        });
    }

    private static JSONObject pkSide(Backend.Call call) throws org.json.JSONException {
        return side(call).put("user_name", call.params.get("user_name")).put("score", 0);
    }

    private static JSONObject runningPk(List<JSONObject> pks, long user) {
        for (JSONObject pk : pks) {
            if (pk.optInt("pk_status") == 2 && (pk.optJSONObject("a").optLong("user_id") == user
                    || pk.optJSONObject("b").optLong("user_id") == user)) {
                return pk;
            }
        }
        return null;
    }

    /** A card PK seen from user (anchor_info its side). */
    private static JSONObject pk(JSONObject pk, long user) throws org.json.JSONException {
        boolean isB = pk.getJSONObject("b").optLong("user_id") == user;
        return Backend.error(0, "").put("data", new JSONObject().put("pk_id", pk.optLong("pk_id"))
                .put("pk_status", pk.optInt("pk_status"))
                .put("anchor_info", pk.getJSONObject(isB ? "b" : "a")).put("rival_info", pk.getJSONObject(isB ? "a" : "b")));
    }

    private static JSONObject side(Backend.Call call) throws org.json.JSONException {
        return new JSONObject().put("user_id", parse(call.params.get("user_id"))).put("live_id", parse(call.params.get("live_id")));
    }

    private static JSONObject newChallenge(List<JSONObject> challenges, int status, JSONObject a, JSONObject b) throws org.json.JSONException {
        JSONObject challenge = new JSONObject().put("challenge_id", challenges.size() + 1).put("status", status).put("a", a).put("b", b);
        challenges.add(challenge);
        return challenge;
    }

    private static JSONObject running(List<JSONObject> challenges, long user) {
        for (JSONObject challenge : challenges) {
            int status = challenge.optInt("status");
            if ((status == 2 || status == 3) && (challenge.optJSONObject("a").optLong("user_id") == user
                    || challenge.optJSONObject("b").optLong("user_id") == user)) {
                return challenge;
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String key, long value) {
        synchronized (list) {
            for (JSONObject item : list) {
                if (item.optLong(key) == value) {
                    return item;
                }
            }
        }
        return null;
    }

    /** A matched challenge links the two anchors up in the RTC session (room = challenge id) on this server. */
    private static JSONObject match(Backend.Call call, int state, JSONObject challenge) throws org.json.JSONException {
        JSONObject data = new JSONObject().put("match_state", state)
                .put("challenge_id", challenge == null ? 0 : challenge.optLong("challenge_id")).put("state_text", "");
        if (state == 1 && challenge != null) {
            String[] host = call.header("Host").split(":");
            data.put("avts_address", new JSONObject().put("room_id", challenge.optLong("challenge_id")).put("line_id", 1)
                    .put("host", host[0]).put("port", host.length > 1 ? Integer.parseInt(host[1]) : 80))
                    .put("avts_config", new JSONObject().put("handshake_timeout", 5000).put("heart_interval", 2000)
                            .put("heart_timeout", 10000).put("close_timeout", 3000));
        }
        return Backend.error(0, "").put("data", data);
    }

    /** Moves the challenge from status from (0: any but over) to status to. */
    private static JSONObject setStatus(List<JSONObject> challenges, Backend.Call call, int from, int to) throws org.json.JSONException {
        synchronized (challenges) {
            JSONObject challenge = find(challenges, "challenge_id", parse(call.params.get("challenge_id")));
            int status = challenge == null ? 0 : challenge.optInt("status");
            if (challenge == null || (from != 0 ? status != from : status == 4)) {
                return Backend.error(1, "no such challenge");
            }
            challenge.put("status", to);
            return Backend.error(0, "");
        }
    }

    /** Rank lists: the anchor's places, charm contributors, guard-club ranks, hot words. */
    private void registerRanks(Backend backend) {
        backend.route("/ala/web/rank/getUserRankTag", call -> {
            Object tags = backend.store().get("rank.tags." + call.params.get("user_id"));
            return Backend.error(0, "").put("data", tags instanceof JSONObject ? tags : new JSONObject());
        });
        backend.route("/ala/relation/getDayGuardianShipList", call -> Backend.error(0, "").put("data",
                new JSONObject().put("list", Backend.array(backend.list("charm.live." + call.params.get("live_id"))))));
        backend.route("/ala/relation/getGuardianShipList", call -> Backend.error(0, "").put("data",
                new JSONObject().put("list", Backend.array(backend.list("charm.total." + call.params.get("anchor_id"))))));
        backend.route("/liveserver/guardClub/clubRankList", call -> {
            List<JSONObject> clubs = backend.list("guardclub.rank." + call.params.get("type"));
            int size = (int) Math.max(1, parse(call.params.get("ps")));
            int from = (int) (Math.max(1, parse(call.params.get("pn"))) - 1) * size;
            JSONArray page = new JSONArray();
            synchronized (clubs) {
                for (int i = from; i < Math.min(clubs.size(), from + size); i++) {
                    page.put(clubs.get(i));
                }
            }
            JSONObject data = new JSONObject().put("list", page).put("has_more", from + size < clubs.size() ? 1 : 0);
            Object info = backend.store().get("guardclub.info");
            Object member = backend.store().get("guardclub.member");
            return Backend.error(0, "").put("data", data.put("guard_club_info", info instanceof JSONObject ? info : new JSONObject())
                    .put("member_info", member instanceof JSONObject ? member : new JSONObject()));
        });
        backend.route("/ala/live/getHotWordList", call -> Backend.error(0, "").put("data",
                new JSONObject().put("list", Backend.array(backend.list("hotword.list")))));
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
