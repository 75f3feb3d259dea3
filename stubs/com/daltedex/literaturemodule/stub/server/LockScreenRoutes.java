package com.daltedex.literaturemodule.stub.server;

import java.util.stream.Collectors;

/**
 * Stands in for the host server's lock-screen news link (yellowpage_v3/lockscreen_baidu_link,
 * read by the host's retrofit.NetHandler.fetchBaiduLinkInfo) and for the news page it names: a
 * page on this server listing, for the asking reader, the books they have not read yet.
 */
final class LockScreenRoutes {

    private LockScreenRoutes() {
    }

    static void add(LiteratureServer server) {
        server.get("/yellowpage_v3/lockscreen_baidu_link",
                r -> server.ok(LiteratureServer.m("url", r.abs("/lockscreen/news?_token=" + r.token()))));
        server.get("/lockscreen/news", r -> news(server, r));
    }

    private static String news(LiteratureServer server, LiteratureServer.Req r) {
        ServerState.User user = r.user();
        String items = server.state.data.books.stream()
                .filter(b -> user == null || !user.records.containsKey(b.id))
                .map(b -> "<li><b>" + escape(b.title) + "</b> " + escape(b.author) + "<p>" + escape(b.desc) + "</p></li>")
                .collect(Collectors.joining());
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>News</title></head>"
                + "<body><ul>" + items + "</ul></body></html>");
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
