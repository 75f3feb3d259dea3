/*
 * Stand-in for the host's news feeds server and the parts of its own server that the discovery tab
 * asks (which can't be had): the news list of a channel, the feeds configurations, the discovery
 * page badges, the task page of the feeds server (/ad/gondar/v1/assets),
 * the living and invite pages and each news item's page (its url). Data under "discovery" in server-data.json; each token's place in the news is
 * kept, so each refresh brings the next news.
 */
package com.daltedex.literaturemodule.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import static com.daltedex.literaturemodule.stub.server.LiteratureServer.m;

final class DiscoveryRoutes {

    static final class News { int tu; String title; String source; String url; String text; }
    static final class Badge { String image; int duration; }
    static final class Asset { String channel; String title; int points; }
    static final class Shop { String name; String offer; }
    static final class Data {
        List<News> news;
        Map<String, JsonObject> configs;
        Map<String, Badge> badges;
        List<Asset> assets;
        List<Shop> living;
    }

    private final Data data;
    private final ServerState state;
    /** Per token and channel: how many news were handed out. */
    private final Map<String, Integer> cursors = new HashMap<>();

    DiscoveryRoutes(Path dataFile, ServerState state) {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            JsonObject all = new Gson().fromJson(in, JsonObject.class);
            data = new Gson().fromJson(all.get("discovery"), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.state = state;
    }

    void addTo(BiConsumer<String, LiteratureServer.Route> get) {
        get.accept("/yellowpage_v3/feeds_news", this::news);
        get.accept("/yellowpage_v3/feeds_config", this::config);
        get.accept("/yellowpage_v3/discovery_badge", this::badge);
        get.accept("/ad/gondar/v1/assets", this::assets);
        get.accept("/yellowpage_v3/living_page", this::living);
        get.accept("/page/invite.html", this::invite);
        for (News n : data.news) {
            get.accept(n.url, r -> "<html><body><h1>" + n.title + "</h1><p>" + n.source + "</p><p>" + n.text + "</p></body></html>");
        }
    }

    private static Map<String, Object> result(String code, Object... keysAndValues) {
        Map<String, Object> result = m(keysAndValues);
        result.put("error_code", code);
        return m("result", result);
    }

    /** The next "count" news of channel tu for this token, going round when all were given. */
    private Object news(LiteratureServer.Req r) {
        int tu = (int) r.qLong("tu", -1);
        int count = (int) Math.max(1, Math.min(20, r.qLong("count", 5)));
        List<News> channel = new ArrayList<>();
        for (News n : data.news) if (n.tu == tu) channel.add(n);
        if (channel.isEmpty()) return result("4004", "error_msg", "no channel " + tu);
        String key = r.token() + "/" + tu;
        int from = cursors.getOrDefault(key, 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < Math.min(count, channel.size()); i++) {
            News n = channel.get((from + i) % channel.size());
            list.add(m("title", n.title, "source", n.source, "url", r.abs(n.url)));
        }
        cursors.put(key, from + list.size());
        return result("2000", "tu", tu, "ftu", r.q("ftu"), "news", list);
    }

    private Object config(LiteratureServer.Req r) {
        JsonObject config = data.configs.get(r.q("kind"));
        return config == null ? result("4004", "error_msg", "no config " + r.q("kind"))
                : result("2000", "kind", r.q("kind"), "config", config);
    }

    /** The badge of a discovery page: its image on this server and how long it shows. */
    private Object badge(LiteratureServer.Req r) {
        Badge badge = data.badges.get(r.q("type"));
        return badge == null ? result("2000") : result("2000", "image", r.abs(badge.image), "duration", badge.duration);
    }

    /** The feeds server's task page for a channel, with the reader's points. */
    private Object assets(LiteratureServer.Req r) {
        ServerState.User user = state.user(r.token());
        StringBuilder html = new StringBuilder("<html><body><h1>Tasks</h1>");
        html.append("<p>Points: ").append(user == null ? 0 : user.points).append("</p><ul>");
        for (Asset a : data.assets) {
            if (a.channel.equals(r.q("filter_channel"))) {
                html.append("<li>").append(a.title).append(" +").append(a.points).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    /** The page an invite link opens: who invites, from where in the app. */
    private Object invite(LiteratureServer.Req r) {
        String inviter = r.q("inviter").isEmpty() ? "A reader" : r.q("inviter").replace("<", "&lt;");
        return "<html><body><h1>" + inviter + " invites you to read</h1><p>Invited from: "
                + r.q("from").replace("<", "&lt;") + "</p></body></html>";
    }

    private Object living(LiteratureServer.Req r) {
        StringBuilder html = new StringBuilder("<html><body><h1>Nearby</h1><ul>");
        for (Shop s : data.living) html.append("<li>").append(s.name).append(": ").append(s.offer).append("</li>");
        return html.append("</ul></body></html>").toString();
    }
}
