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
 */
package com.daltedex.literaturemodule.stub.server;

import com.daltedex.literaturemodule.stub.server.LiteratureServer.Req;

import java.nio.charset.StandardCharsets;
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

    BackgroundRoutes(LiteratureServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.get("/presentation/fullscreen", this::fullscreenPage);
        server.get("/download", this::download);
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
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
