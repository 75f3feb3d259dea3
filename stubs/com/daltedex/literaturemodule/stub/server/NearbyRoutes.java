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
    }

    private final LiteratureServer server;
    private final JsonObject data;
    private final Map<User, Account> accounts = new IdentityHashMap<>();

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
        server.post("/yellowpage_v3/user_meta_info_update", this::updateUserMetaInfo);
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
        int[] size = null;
        if (body.has("avatar")) {
            try {
                size = pngSize(Base64.getMimeDecoder().decode(str(body, "avatar")));
            } catch (IllegalArgumentException e) {
                size = null;
            }
            if (size == null) return server.fail(LiteratureServer.BAD_REQUEST, "the avatar is no PNG image");
        }
        if (body.has("nickname") && str(body, "nickname").trim().isEmpty()) {
            return server.fail(LiteratureServer.BAD_REQUEST, "empty nickname");
        }
        if (body.has("nickname")) a.nickname = str(body, "nickname").trim();
        if (body.has("gender")) a.gender = str(body, "gender");
        if (body.has("agegroup")) a.agegroup = str(body, "agegroup");
        if (body.has("hometown_self_see")) a.hometownSelfSee = str(body, "hometown_self_see");
        if (body.has("hometown_all_see")) a.hometownAllSee = str(body, "hometown_all_see");
        if (size != null) a.avatar = "/images/avatar-" + user.id + "-" + (++a.avatars) + "-" + size[0] + "x" + size[1] + ".png";
        return server.ok(profile(r, user, a));
    }
}
