package com.daltedex.literaturemodule.stub.server;

import com.daltedex.literaturemodule.stub.server.LiteratureServer.Req;
import com.daltedex.literaturemodule.stub.server.ServerState.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.daltedex.literaturemodule.stub.server.LiteratureServer.m;

/**
 * Stands in for the host's server (smartdialer) where its nearby-people, withdraw and profile pages
 * call it: paths under /yellowpage_v3, the user known by the "_token" query. Answers are computed
 * from the request and what each user did before (kept per user while the server runs), from the
 * data under "nearby" in server-data.json. Payment is not rebuilt: a withdraw request is checked and
 * recorded, and shows in the user's history as under review.
 */
final class NearbyRoutes {

    /** What one user did on these pages. */
    private static final class Account {
        int balance;                          // fen
        String infoHash;                      // the identity checked with the first request
        final List<Map<String, Object>> withdrawals = new ArrayList<>();   // newest first
        String nickname;
        String avatar;                        // a path on this server, null until one is sent
        int avatars;
        String gender;
        String agegroup;
        String hometownSelfSee;
        String hometownAllSee;
        boolean hidden;                       // hides from others on the nearby page
        double latitude;
        double longitude;
        final java.util.Set<String> praised = new java.util.HashSet<>();   // people this user praised
        final List<Map<String, Object>> greetings = new ArrayList<>();
        final List<Map<String, Object>> reports = new ArrayList<>();
        final Map<String, Integer> groupOffsets = new java.util.HashMap<>();
    }

    /** Praises each person of the data file got from the users of this server. */
    private final Map<String, Integer> praisesFromUsers = new java.util.HashMap<>();

    private final LiteratureServer server;
    private final JsonObject data;
    private final Map<User, Account> accounts = new IdentityHashMap<>();
    /** The avatars sent, by their path's key: each as it was uploaded. */
    private final Map<String, byte[]> avatars = new java.util.HashMap<>();

    NearbyRoutes(LiteratureServer server) {
        this.server = server;
        try (Reader reader = Files.newBufferedReader(
                Paths.get(System.getProperty("literature.server.data", "stubs/server-data.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject().getAsJsonObject("nearby");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void addRoutes() {
        server.get("/yellowpage_v3/withdraw_index", this::withdrawIndex);
        server.get("/yellowpage_v3/withdraw_history", this::withdrawHistory);
        server.post("/yellowpage_v3/withdraw_request", this::withdrawRequest);
        server.get("/yellowpage_v3/user_meta_info", this::userMetaInfo);
        server.get("/yellowpage_v3/nearby_persons", this::nearbyPersons);
        server.get("/yellowpage_v3/nearby_module_refresh", this::nearbyModuleRefresh);
        server.post("/yellowpage_v3/nearby_praise", this::nearbyPraise);
        server.post("/yellowpage_v3/nearby_hi", this::nearbyHi);
        server.post("/yellowpage_v3/nearby_report", this::nearbyReport);
        server.post("/yellowpage_v3/nearby_visibility", this::nearbyVisibility);
        server.post("/yellowpage_v3/user_meta_info_update", this::updateUserMetaInfo);
        server.get("/yellowpage_v3/user_avatar", this::avatar);
    }

    private Map<String, Object> noToken() {
        return server.fail(LiteratureServer.NO_TOKEN, "no token");
    }

    private Account account(User user) {
        return accounts.computeIfAbsent(user, u -> {
            Account a = new Account();
            a.balance = data.getAsJsonObject("withdraw").get("balance").getAsInt();
            String digits = u.phone != null ? u.phone : String.valueOf(Math.abs(u.id.hashCode()) + 10000);
            a.nickname = "Reader " + digits.substring(digits.length() - 4);
            return a;
        });
    }

    private static String str(JsonElement body, String name) {
        JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<Integer> ints(JsonElement array) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) list.add(e.getAsInt());
        return list;
    }

    // ---- Withdraw ----

    private Object withdrawIndex(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        Account account = account(user);
        JsonObject withdraw = data.getAsJsonObject("withdraw");
        String hash = r.q("info_hash");
        boolean verified = account.infoHash != null && account.infoHash.equals(hash);
        return server.ok(m("balance", account.balance,
                "options", ints(withdraw.get("options")),
                "phone", user.phone == null ? "" : user.phone,
                "confirm_note", str(withdraw, "confirmNote"),
                "verified", verified ? 1 : 0));
    }

    private Object withdrawHistory(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        return server.ok(m("cells", account(user).withdrawals));
    }

    /** An RSA-2048 block, base64 (line breaks allowed): what the client's encryption gives. */
    private static boolean isEncrypted(String text) {
        try {
            return Base64.getMimeDecoder().decode(text).length == 256;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Object withdrawRequest(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        Account account = account(user);
        JsonElement body = r.json();
        int amount;
        try {
            amount = Integer.parseInt(str(body, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String hash = str(body, "user_info_hash");
        String refused = null;
        if (amount <= 0) {
            refused = "no amount";
        } else if (amount > account.balance) {
            refused = "more than the balance";
        } else if (!hash.matches("[0-9a-f]{32}") || !isEncrypted(str(body, "user_id")) || !isEncrypted(str(body, "user_name"))) {
            refused = "identity not checked";
        } else if (account.infoHash != null && !account.infoHash.equals(hash)) {
            refused = "another identity";
        }
        if (refused != null) return server.ok(m("request_result", 0, "message", refused));
        account.infoHash = hash;
        account.balance -= amount;
        account.withdrawals.add(0, m("title", str(data.getAsJsonObject("withdraw"), "title"),
                "time", LocalDateTime.now().format(ServerState.TIME),
                "amount", String.format(Locale.US, "%d.%02d", amount / 100, amount % 100),
                "status", 0));
        return server.ok(m("request_result", 1, "message", ""));
    }

    // ---- Profile ----

    private Map<String, Object> profile(Req r, User user, Account a) {
        return m("user_id", user.phone != null ? user.phone : user.id, "nickname", a.nickname,
                "avatar", a.avatar == null ? "" : r.abs(a.avatar), "gender", a.gender, "agegroup", a.agegroup,
                "hometown_self_see", a.hometownSelfSee, "hometown_all_see", a.hometownAllSee);
    }

    /** The signed-in user's own profile, asked by the account's id (its phone number) or the user's id. */
    private Object userMetaInfo(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        String id = r.q("user_id");
        if (!id.equals(user.phone) && !id.equals(user.id)) return server.fail(LiteratureServer.NOT_FOUND, "no user " + id);
        return server.ok(profile(r, user, account(user)));
    }

    /** The width and height of a PNG (from its header), or null when the bytes are no PNG. */
    private static int[] pngSize(byte[] png) {
        byte[] magic = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        if (png.length < 24) return null;
        for (int i = 0; i < magic.length; i++) if (png[i] != magic[i]) return null;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(png, 16, 8);
        return new int[]{header.getInt(), header.getInt()};
    }

    /** Saves the fields sent: a nickname must not be empty; an avatar must be a PNG, in base64. */
    private Object updateUserMetaInfo(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        Account a = account(user);
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        byte[] png = null;
        if (body.has("avatar")) {
            try {
                png = Base64.getMimeDecoder().decode(str(body, "avatar"));
            } catch (IllegalArgumentException e) {
                png = null;
            }
            if (png == null || pngSize(png) == null) return server.fail(LiteratureServer.BAD_REQUEST, "the avatar is no PNG image");
        }
        if (body.has("nickname") && str(body, "nickname").trim().isEmpty()) {
            return server.fail(LiteratureServer.BAD_REQUEST, "empty nickname");
        }
        if (body.has("nickname")) a.nickname = str(body, "nickname").trim();
        if (body.has("gender")) a.gender = str(body, "gender");
        if (body.has("agegroup")) a.agegroup = str(body, "agegroup");
        if (body.has("hometown_self_see")) a.hometownSelfSee = str(body, "hometown_self_see");
        if (body.has("hometown_all_see")) a.hometownAllSee = str(body, "hometown_all_see");
        if (png != null) {
            String key = user.id + "-" + (++a.avatars);
            avatars.put(key, png);
            a.avatar = "/yellowpage_v3/user_avatar?key=" + key;
        }
        return server.ok(profile(r, user, a));
    }

    /** An avatar as it was sent. */
    private Object avatar(Req r) {
        byte[] png = avatars.get(r.q("key"));
        return png == null ? server.fail(LiteratureServer.NOT_FOUND, "no such avatar") : new BackgroundRoutes.Raw("image/png", png);
    }

    /** What others see of the user (the tweets show it): the nickname, the avatar's path (null until one is sent) and the hometown. */
    String[] shown(User user) {
        Account a = account(user);
        return new String[]{a.nickname, a.avatar, a.hometownAllSee};
    }

    // ---- Nearby people ----

    /** The distance in km between two points (haversine). */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double qDouble(Req r, String name) {
        try {
            return Double.parseDouble(r.q(name));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private JsonObject person(String id) {
        for (JsonElement e : data.getAsJsonArray("people")) {
            if (str(e, "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The people of the given sex ("" all) within the radius of the user, nearest first. */
    private List<JsonObject> near(Account a, String sex) {
        double radius = data.get("radiusKm").getAsDouble();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("people")) {
            JsonObject p = e.getAsJsonObject();
            if ((sex.isEmpty() || sex.equals(str(p, "gender")))
                    && km(a.latitude, a.longitude, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()) <= radius) {
                list.add(p);
            }
        }
        list.sort(java.util.Comparator.comparingDouble(p -> km(a.latitude, a.longitude,
                p.get("lat").getAsDouble(), p.get("lon").getAsDouble())));
        return list;
    }

    private Map<String, Object> personMap(Req r, Account a, JsonObject p) {
        double km = km(a.latitude, a.longitude, p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
        String id = str(p, "id");
        return m("user_id", id, "nick_name", str(p, "nick"), "gender", str(p, "gender"), "avatar", r.abs(str(p, "avatar")),
                "age_group", str(p, "age"), "distance", km < 1 ? Math.round(km * 1000) + "米" : String.format(Locale.US, "%.1f公里", km),
                "last_online_time", str(p, "online"), "same_occupation", str(p, "occupation"), "same_tag", str(p, "tag"),
                "praise_count", p.get("praises").getAsInt() + praisesFromUsers.getOrDefault(id, 0),
                "can_be_praise", a.praised.contains(id) ? 0 : 1);
    }

    /** A group module's next people (size of the group, taking turns through those near). */
    private Map<String, Object> group(Req r, Account a, JsonObject g, String sex, boolean next) {
        List<JsonObject> near = near(a, sex);
        int size = g.get("size").getAsInt();
        String name = str(g, "name");
        int offset = a.groupOffsets.getOrDefault(name, 0);
        if (next) offset += size;
        if (offset >= near.size()) offset = 0;
        a.groupOffsets.put(name, offset);
        List<Object> users = new ArrayList<>();
        for (int i = offset; i < near.size() && i < offset + size; i++) users.add(personMap(r, a, near.get(i)));
        return m("name", name, "title", str(g, "title"), "icon_url", r.abs(str(g, "icon")),
                "change_disable", near.size() > size ? 0 : 1, "user_list", users);
    }

    private Map<String, Object> bannerModule(Req r, boolean next, Account a) {
        JsonObject b = data.getAsJsonObject("bannerModule");
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("banners")) {
            banners.add(m("image_url", r.abs(str(e, "image")), "image_width", e.getAsJsonObject().get("width").getAsInt(),
                    "image_height", e.getAsJsonObject().get("height").getAsInt(), "diversion_url", str(e, "url")));
        }
        int turn = a.groupOffsets.getOrDefault("banner_diversion", 0) + (next ? 1 : 0);
        a.groupOffsets.put("banner_diversion", turn);
        java.util.Collections.rotate(banners, -turn);
        return m("name", "banner_diversion", "title", str(b, "title"), "icon_url", r.abs(str(b, "icon")),
                "change_disable", banners.size() > 2 ? 0 : 1, "banners", banners);
    }

    /** Keeps where the user is (the query's latitude and longitude) when it is given. */
    private void locate(Req r, Account a) {
        double lat = qDouble(r, "latitude");
        double lon = qDouble(r, "longitude");
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            a.latitude = lat;
            a.longitude = lon;
        }
    }

    private Object nearbyPersons(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        Account a = account(user);
        locate(r, a);
        String sex = r.q("sex");
        List<Object> people = new ArrayList<>();
        for (JsonObject p : near(a, sex)) people.add(personMap(r, a, p));
        List<Object> modules = new ArrayList<>();
        modules.add(m("name", "praise", "title", "", "praise_count", a.praised.size(), "user_list", new ArrayList<>()));
        if (!people.isEmpty()) {
            modules.add(m("name", "nearby", "title", str(data, "nearbyTitle"), "icon_url", r.abs(str(data, "nearbyIcon")),
                    "user_list", people));
            for (JsonElement g : data.getAsJsonArray("groups")) modules.add(group(r, a, g.getAsJsonObject(), sex, false));
            modules.add(bannerModule(r, false, a));
        }
        return m("result_code", LiteratureServer.OK, "result", m("module_list", modules,
                "whether_hidden", a.hidden ? 1 : 0, "forbidden_enable", 0));
    }

    private Object nearbyModuleRefresh(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        Account a = account(user);
        locate(r, a);
        String name = r.q("name");
        if (name.equals("banner_diversion")) return m("result_code", LiteratureServer.OK, "result", bannerModule(r, true, a));
        for (JsonElement g : data.getAsJsonArray("groups")) {
            if (str(g, "name").equals(name)) {
                return m("result_code", LiteratureServer.OK, "result", group(r, a, g.getAsJsonObject(), r.q("sex"), true));
            }
        }
        return server.fail(LiteratureServer.NOT_FOUND, "no module " + name);
    }

    private Object nearbyPraise(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        Account a = account(user);
        String id = str(r.json(), "user_id");
        if (person(id) == null) return server.fail(LiteratureServer.NOT_FOUND, "no person " + id);
        if (!a.praised.add(id)) return server.fail(LiteratureServer.DONE_ALREADY, "praised already");
        praisesFromUsers.merge(id, 1, Integer::sum);
        return server.ok(m("praise_count", person(id).get("praises").getAsInt() + praisesFromUsers.get(id)));
    }

    private Object nearbyHi(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        String id = str(r.json(), "user_id");
        String message = str(r.json(), "message").trim();
        if (person(id) == null) return server.fail(LiteratureServer.NOT_FOUND, "no person " + id);
        if (message.isEmpty()) return server.fail(LiteratureServer.BAD_REQUEST, "empty message");
        account(user).greetings.add(m("user_id", id, "message", message, "time", LocalDateTime.now().format(ServerState.TIME)));
        return server.ok(m());
    }

    private Object nearbyReport(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        String id = str(r.json(), "user_id");
        String reason = str(r.json(), "reason").trim();
        if (person(id) == null) return server.fail(LiteratureServer.NOT_FOUND, "no person " + id);
        if (reason.isEmpty()) return server.fail(LiteratureServer.BAD_REQUEST, "no reason");
        account(user).reports.add(m("user_id", id, "reason", reason, "time", LocalDateTime.now().format(ServerState.TIME)));
        return server.ok(m());
    }

    private Object nearbyVisibility(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        Account a = account(user);
        a.hidden = "1".equals(str(r.json(), "hidden"));
        return server.ok(m("whether_hidden", a.hidden ? 1 : 0));
    }
}
