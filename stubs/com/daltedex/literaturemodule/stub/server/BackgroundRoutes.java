/*
 * Stand-in for the host's file and page server that the host's background parts use (smartdialer
 * inappmessage.DownloadApk, FullscreenConnect, feeds red-packet ad images), which can't be had:
 * part of the LiteratureServer stand-in.
 *
 * GET /download?name=NAME&size=N: the file NAME, made from its name: N bytes (default 65536, at
 *   most 8 MiB) of a pattern seeded by the name, whole (a Range header is not honoured). Each
 *   download is counted per name.
 * GET /presentation/fullscreen: an in-app message's full-screen page, titled by the query's
 *   "title", with the count of times it was asked for.
 * GET /ad/davinci?tu=&w=&h=: one of the host's own template ads for the slot, an HTML page of the
 *   asked size (headers X-Ad-Width, X-Ad-Height), numbered by the slot's requests so far.
 * POST /yellowpage_v3/roi_control_list: the feed switches ({"type": ...}); "upgrade_show_list"
 *   turns on the feed bottom, lock screen and float window, and off the ots; other types: all off.
 */
package com.daltedex.literaturemodule.stub.server;

import com.daltedex.literaturemodule.stub.server.LiteratureServer.Req;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

class BackgroundRoutes {

    /** An answer sent as it is, not as JSON. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static final int MAX_SIZE = 8 * 1024 * 1024;
    private final LiteratureServer server;
    private final Map<String, Integer> downloads = new HashMap<>();
    private int pageViews;
    private final Map<String, Integer> adRequests = new HashMap<>();

    BackgroundRoutes(LiteratureServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.get("/presentation/fullscreen", this::fullscreenPage);
        server.get("/download", this::download);
        server.get("/ad/davinci", this::davinciAd);
        server.post("/yellowpage_v3/roi_control_list", this::roiControlList);
    }

    private Object davinciAd(Req r) {
        String tu = r.q("tu");
        int n = adRequests.merge(tu, 1, Integer::sum);
        long w = Math.max(1, r.qLong("w", 720));
        long h = Math.max(1, r.qLong("h", 1280));
        r.ex.getResponseHeaders().set("X-Ad-Width", String.valueOf(w));
        r.ex.getResponseHeaders().set("X-Ad-Height", String.valueOf(h));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body style=\"margin:0\">"
                + "<a href=\"" + r.base + "/presentation/fullscreen?title=Ad+" + tu + "-" + n + "\">"
                + "<div style=\"width:" + w + "px;height:" + h + "px;background:#4fc3f7\">Ad " + tu + "-" + n
                + "</div></a></body></html>";
        return html;
    }

    private Object roiControlList(Req r) {
        JsonElement body = r.json();
        String type = body.isJsonObject() && body.getAsJsonObject().has("type")
                ? body.getAsJsonObject().get("type").getAsString() : "";
        boolean upgrade = "upgrade_show_list".equals(type);
        return server.ok(LiteratureServer.m("roi_control_list", LiteratureServer.m("feeds_bottom", upgrade ? 1 : 0,
                "lockscreen", upgrade ? 1 : 0, "ots", 0, "float_window", upgrade ? 1 : 0)));
    }

    private Object download(Req r) {
        String name = r.q("name").isEmpty() ? "file" : r.q("name");
        long size = Math.max(1, Math.min(MAX_SIZE, r.qLong("size", 65536)));
        byte[] body = new byte[(int) size];
        int seed = name.hashCode();
        for (int i = 0; i < body.length; i++) {
            seed = seed * 1103515245 + 12345;
            body[i] = (byte) (seed >>> 16);
        }
        downloads.merge(name, 1, Integer::sum);
        return new Raw("application/vnd.android.package-archive", body);
    }

    private Object fullscreenPage(Req r) {
        pageViews++;
        String title = r.q("title").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>Shown " + pageViews + " time(s).</p>"
                + "<button onclick=\"DialerJavaScriptHandler.close()\">Close</button></body></html>";
        return html;
    }
}
