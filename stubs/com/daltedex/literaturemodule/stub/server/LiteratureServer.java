/*
 * Stand-in for the app's literature API server (the Retrofit base URL in data/net/NetHandler.kt,
 * paths under /doReader/ and /short_url/) and its sign-in server (the "login" domain, /auth/*),
 * which can't be had. A small HTTP server on the JDK's com.sun.net.httpserver that serves every
 * path declared in data/net/service/*Service.java with the JSON the response beans read, computed
 * from the shipped data file (server-data.json) and each token's state (ServerState).
 *
 * Start: LiteratureServer.start(port) (0 = any free port), url(), stop(); or its main with a port
 * (default 8080). It binds to 127.0.0.1 only. The data file is read from the system property
 * literature.server.data, default stubs/server-data.json relative to the working directory.
 *
 * Answers: result_code 2000 is success. 2001: done already (signed in today, claim submitted,
 * one-time rule used). 2002: a lottery draw past the day's limit or with too few points (the
 * client's lottery code), also too few points to redeem. 4001 bad request, 4003 bad sign,
 * 4004 not found, 4010 no token.
 */
package com.daltedex.literaturemodule.stub.server;

import com.daltedex.literaturemodule.stub.server.ServerState.BookData;
import com.daltedex.literaturemodule.stub.server.ServerState.Channel;
import com.daltedex.literaturemodule.stub.server.ServerState.Classification;
import com.daltedex.literaturemodule.stub.server.ServerState.ExchangeRule;
import com.daltedex.literaturemodule.stub.server.ServerState.Prize;
import com.daltedex.literaturemodule.stub.server.ServerState.Record;
import com.daltedex.literaturemodule.stub.server.ServerState.Task;
import com.daltedex.literaturemodule.stub.server.ServerState.TaskState;
import com.daltedex.literaturemodule.stub.server.ServerState.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Routes each request through a map keyed by method and path after trimming trailing slashes; a
 * route runs while holding the lock on the shared state, and its answer becomes raw bytes, an HTML
 * page (a String) or Gson JSON.
 */
public class LiteratureServer {

    static final int OK = 2000, DONE_ALREADY = 2001, LIMIT = 2002, BAD_REQUEST = 4001, BAD_SIGN = 4003,
            NOT_FOUND = 4004, NO_TOKEN = 4010;

    private final HttpServer server;
    final ServerState state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private int reqId;

    interface Route {
        Object answer(Req r) throws Exception;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static LiteratureServer start(int port) throws IOException {
        return new LiteratureServer(port);
    }

    public static void main(String[] args) throws IOException {
        LiteratureServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    private LiteratureServer(int port) throws IOException {
        state = new ServerState(Paths.get(System.getProperty("literature.server.data", "stubs/server-data.json")));
        addRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reading-page reports received so far (each with the reader's id and the time). */
    public List<Map<String, Object>> feedback() {
        synchronized (state) {
            return new ArrayList<>(state.feedback);
        }
    }

    /** The book uploads received so far (each with the reader's id and the time). */
    public List<Map<String, Object>> uploads() {
        synchronized (state) {
            return new ArrayList<>(state.uploads);
        }
    }

    // ---- Routing ----

    private void addRoutes() {
        // BookService
        get("/doReader/get_ranking_books", this::rankingBooks);
        get("/doReader/get_books_by_classificationId", this::booksByClassification);
        get("/doReader/get_completed_classification", this::classifications);
        get("/doReader/bookrack_default_book_v2/get", this::shelfDefaultBooks);
        get("/doReader/bookrack_cache_book_remove", this::shelfCacheRemove);
        get("/doReader/enter_bookinfo_index", this::bookInfo);
        get("/doReader/similar_books", this::similarBooks);
        get("/doReader/get_content_by_chapterId", this::chapters);
        get("/doReader/banner_info_get", this::banners);
        get("/doReader/enter_bookcity_index", this::store);
        get("/doReader/handpick_info_get", this::handpick);
        get("/doReader/book_list_info_get", this::bookList);
        get("/doReader/enter_bookcity_change", this::storeChange);
        get("/doReader/get_random_recommended_book", this::randomBook);
        get("/doReader/get_user_all_classification", this::userClassifications);
        get("/doReader/user_read_like", this::readLike);
        post("/doReader/read_record/upload", this::uploadReadRecord);
        post("/doReader/user_upload_book_record", this::uploadBook);
        get("/doReader/single_material", this::launchBook);
        get("/doReader/retain_user_popup", this::retainBook);
        post("/doReader/book_read_page_appeal", this::readPageFeedback);
        get("/doReader/get_trumpet_info", this::trumpets);
        get("/doReader/main_tab_table_screen_info/get", this::interstitial);
        get("/doReader/read_record/get", this::readRecords);
        post("/doReader/read_record/del", this::removeReadRecord);
        // AccountService
        post("/auth/activate", this::activate);
        post("/auth/send_verification", this::sendVerification);
        post("/auth/login", this::login);
        post("/auth/logout", this::logout);
        get("/doReader/handle_user_info", this::userInfo);
        get("/doReader/user_come_from_ad_record", this::comeFrom);
        // RewardService
        get("/doReader/big_turntable", this::bigTurntable);
        get("/doReader/lottery_center/enter", this::lotteryEnter);
        post("/doReader/lottery_center/get_reward", this::lotteryDraw);
        post("/doReader/lottery_center/exchange", this::lotteryExchange);
        get("/doReader/daily_sign_in", this::dailySignIn);
        get("/doReader/task_center/enter_task_center", this::taskCenter);
        post("/doReader/task_center/sign_in", this::signIn);
        post("/doReader/task_center/change_task_status", this::changeTaskStatus);
        get("/doReader/task_center/points_exchange_rule", this::redeemConfig);
        post("/doReader/task_center/exchange_reward", this::redeem);
        get("/doReader/task_center/points_history", this::pointsHistory);
        post("/doReader/task_center/sync_reading_time", this::syncReadingTime);
        // SearchService, ShortUrlService
        get("/doReader/search_book", this::search);
        post("/short_url/gen", this::genShortUrl);
        // the host's experiment switchboard (smartdialer Controller)
        post("/yellowpage_v3/experiment_query", this::experiments);
        post("/yellowpage_v3/second_day_active", this::secondDayActive);
        LockScreenRoutes.add(this);
        NearbyRoutes nearby = new NearbyRoutes(this);
        nearby.addRoutes();
        new DiscoveryRoutes(Paths.get(System.getProperty("literature.server.data", "stubs/server-data.json")), state).addTo(this::get);
        new TweetRoutes(this, state, nearby).addRoutes();   // the host's tweets (hometown), with the readers' profiles
        new BackgroundRoutes(this).addRoutes();   // the host's downloads and in-app message pages
    }

    void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholderPng(path));
                return;
            }
            if (path.startsWith("/pages/")) {
                String page = page(path);
                send(ex, page != null ? 200 : 404, "text/html; charset=utf-8",
                        page != null ? page.getBytes(StandardCharsets.UTF_8) : new byte[0]);
                return;
            }
            if (path.startsWith("/s/")) {
                String target = state.shortUrls.get(path.substring(3));
                if (target != null) ex.getResponseHeaders().add("Location", target);
                send(ex, target != null ? 302 : 404, "text/plain", new byte[0]);
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                int status = routes.containsKey("GET " + path) || routes.containsKey("POST " + path) ? 405 : 404;
                send(ex, status, "application/json", gson.toJson(fail(status == 404 ? NOT_FOUND : BAD_REQUEST,
                        "no " + ex.getRequestMethod() + " " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex);
            Object answer;
            synchronized (state) {
                answer = route.answer(r);
            }
            if (answer instanceof BackgroundRoutes.Raw) {
                send(ex, 200, ((BackgroundRoutes.Raw) answer).type, ((BackgroundRoutes.Raw) answer).body);
                return;
            }
            // a String answer is a web page
            String text = answer instanceof String ? (String) answer : null;
            send(ex, 200, text != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    (text != null ? text : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** One request: its query (repeated names keep every value), body and the server's base URL as asked for. */
    final class Req {
        final HttpExchange ex;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] body;
        final String base;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host != null ? "http://" + host : url();
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }

        long qLong(String name, long otherwise) {
            try {
                return Long.parseLong(q(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** Every value of a repeated name, each also split at commas or read as a JSON array. */
        List<Long> qIds(String name) {
            List<Long> ids = new ArrayList<>();
            for (String value : query.getOrDefault(name, Collections.emptyList())) {
                for (String part : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                    if (part.matches("-?\\d+")) ids.add(Long.parseLong(part));
                }
            }
            return ids;
        }

        String token() {
            return q("_token");
        }

        /** The auth_token in the Cookie header (/auth/login and /auth/logout send it there). */
        String cookieToken() {
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            int start = cookie.indexOf("auth_token=");
            if (start < 0) return "";
            int end = cookie.indexOf(';', start);
            return cookie.substring(start + "auth_token=".length(), end < 0 ? cookie.length() : end).trim();
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                return new JsonParser().parse(text);
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A field of a multipart/form-data body (the read-record upload sends one). */
        String part(String name) {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int b = type.indexOf("boundary=");
            if (b < 0) return null;
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            for (String section : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
                int split = section.indexOf("\r\n\r\n");
                if (split < 0) continue;
                if (section.substring(0, split).contains("name=\"" + name + "\"")) {
                    return section.substring(split + 4).replaceAll("\r\n$", "");
                }
            }
            return null;
        }

        /** A data-file path ("/images/..") made into a URL on this server. */
        String abs(String path) {
            return path == null || !path.startsWith("/") ? path : base + path;
        }

        User user() {
            return state.user(token());
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- Answers ----

    private Map<String, Object> envelope(int code, String msg, Object result) {
        return m("req_id", ++reqId, "timestamp", System.currentTimeMillis(), "result_code", code,
                "err_msg", msg, "is_ios", false, "result", result);
    }

    Map<String, Object> ok(Object result) {
        return envelope(OK, "", result);
    }

    Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private Map<String, Object> noToken() {
        return fail(NO_TOKEN, "no token: activate first");
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private Map<String, Object> book(Req r, BookData b) {
        Channel channel = state.channelOf(b);
        int chapters = b.chapters.size();
        return m("bookId", b.id, "bookTitle", b.title, "bookAuthor", b.author, "bookDesc", b.desc,
                "bookAClassification", channel == null ? 0 : channel.id, "bookBClassification", b.classification,
                "bookBClassificationName", state.className(b.classification), "bookCoverImage", r.abs(b.cover),
                "bookWordsNum", b.words, "gender", channel == null ? 0 : channel.gender, "bookScore", b.score,
                "bookChapterNumber", chapters, "bookChapterNumberNewest", chapters, "bookIsFinished", b.finished,
                "bookRecommendWords", b.recommend, "bookLatestUpdateTime", b.updated, "bookShowStatus", "1",
                "bookUploader", "", "copyright_owner", "Stand-in library");
    }

    private List<Map<String, Object>> books(Req r, List<BookData> list) {
        return list.stream().map(b -> book(r, b)).collect(Collectors.toList());
    }

    private Map<String, Object> chapter(BookData b, int index, boolean withContent) {
        ServerState.Chapter c = b.chapters.get(index);
        return m("chapterId", (long) index + 1, "chapterUniqueId", b.id * 1000 + index + 1, "bookId", b.id,
                "chapterTitle", c.title, "chapterContent", withContent ? c.content : null);
    }

    private List<BookData> select(Predicate<BookData> filter, Comparator<BookData> order) {
        return state.books.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    private static final Comparator<BookData> BY_SCORE = Comparator.comparingInt((BookData b) -> -b.score);
    private static final Comparator<BookData> BY_NEWEST = Comparator.comparing((BookData b) -> b.updated).reversed();

    private Comparator<BookData> byHot() {
        return Comparator.comparingInt((BookData b) -> -state.searchHits.getOrDefault(b.id, 0))
                .thenComparingInt(b -> -b.reads);
    }

    private boolean hasGender(BookData b, long gender) {
        Channel c = state.channelOf(b);
        return c != null && c.gender == gender;
    }

    private Object rankingBooks(Req r) {
        long gender = r.qLong("gender", 0);
        Predicate<BookData> of = b -> hasGender(b, gender);
        return ok(m("rankingBooks", books(r, select(of, BY_SCORE)), "hotSearchRanking", books(r, select(of, byHot())),
                "newBookRanking", books(r, select(of, BY_NEWEST))));
    }

    private Object booksByClassification(Req r) {
        long id = r.qLong("classificationId", -1);
        return ok(m("classificationInfoBooks", books(r, select(b -> b.classification == id, BY_SCORE))));
    }

    private Object classifications(Req r) {
        User user = r.user();
        List<Object> groups = new ArrayList<>();
        for (Channel channel : state.channels.values()) {
            List<Object> items = new ArrayList<>();
            for (Classification c : state.classes.values()) {
                if (c.channel != channel.id) continue;
                List<String> covers = select(b -> b.classification == c.id, BY_SCORE).stream()
                        .limit(3).map(b -> r.abs(b.cover)).collect(Collectors.toList());
                items.add(m("cover_image", r.abs("/images/class-" + c.id + ".png"), "Bclassification", c.name,
                        "BclassificationId", c.id, "show_book_cover_image", covers,
                        "isLikeBclass", user != null && user.likes.contains(c.id), "gender", String.valueOf(channel.gender)));
            }
            groups.add(m("classficationdesc", channel.name, "classficationBooks", items));
        }
        return ok(m("classificationInfo", groups));
    }

    private Object shelfDefaultBooks(Req r) {
        List<Long> ids = state.data.shelfDefaults.get(r.q("real_channel_code"));
        if (ids == null) ids = state.data.shelfDefaults.get("default");
        List<BookData> list = new ArrayList<>();
        for (Long id : ids) if (state.books.containsKey(id)) list.add(state.books.get(id));
        return ok(m("defaultBooks", books(r, list)));
    }

    /** The ids sent that this server no longer has; the shelf drops their cache. */
    private Object shelfCacheRemove(Req r) {
        List<Long> gone = r.qIds("book_id_list").stream().filter(id -> !state.books.containsKey(id)).collect(Collectors.toList());
        return ok(m("remove_book_id_list", gone));
    }

    private List<BookData> similar(BookData of) {
        Channel channel = state.channelOf(of);
        return select(b -> b.id != of.id && state.channelOf(b) == channel,
                Comparator.comparingInt((BookData b) -> b.classification == of.classification ? 0 : 1).thenComparing(BY_SCORE))
                .stream().limit(4).collect(Collectors.toList());
    }

    private Object bookInfo(Req r) {
        BookData b = state.books.get(r.qLong("bookId", -1));
        if (b == null) return fail(NOT_FOUND, "no such book");
        Map<String, Object> detail = book(r, b);
        List<Object> chapters = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) chapters.add(chapter(b, i, false));
        detail.put("bookChapterAllInfo", chapters);
        User user = r.user();
        Record record = user == null ? null : user.records.get(b.id);
        if (record != null) {
            detail.put("lastReadChapterId", record.chapterId);
            detail.put("lastReadChapterTitle", record.chapterTitle);
            detail.put("readWordLen", record.readWordLen);
        }
        return ok(m("detailedBookInfo", detail, "hotBookSimilar", books(r, similar(b))));
    }

    private Object similarBooks(Req r) {
        BookData b = state.books.get(r.qLong("bookName", -1));     // the client sends the book id here
        if (b == null) return fail(NOT_FOUND, "no such book");
        return ok(m("similarBooks", books(r, similar(b))));
    }

    /** chapterCount chapters from chapterId on (ids count from 1 in each book). */
    private Object chapters(Req r) {
        BookData b = state.books.get(r.qLong("bookId", -1));
        long first = r.qLong("chapterId", 1);
        long count = Math.max(1, r.qLong("chapterCount", 1));
        List<Object> content = new ArrayList<>();
        if (b != null) {
            for (long id = Math.max(first, 1); id < first + count && id <= b.chapters.size(); id++) {
                content.add(chapter(b, (int) id - 1, true));
            }
        }
        if (content.isEmpty()) return envelope(NOT_FOUND, "no such chapter", m("content", content));
        return ok(m("content", content));
    }

    private String titleOf(long bookId) {
        BookData b = state.books.get(bookId);
        return b == null ? "" : b.title;
    }

    private Object banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (ServerState.Banner b : state.data.banners) {
            list.add(m("type", b.type, "title", b.title, "desc", b.desc, "book_id", b.bookId, "book_name", titleOf(b.bookId),
                    "book_list_id", b.bookListId, "short_url", b.url == null ? "" : r.abs(b.url), "image_url", r.abs(b.image),
                    "image_width", b.width, "image_height", b.height));
        }
        return ok(m("banner_info", list));
    }

    private Object trumpets(Req r) {
        List<Object> list = new ArrayList<>();
        List<ServerState.Trumpet> trumpets = state.data.trumpets;
        for (int i = 0; i < trumpets.size(); i++) {
            ServerState.Trumpet t = trumpets.get(i);
            list.add(m("type", t.type, "title", t.title, "book_id", t.bookId, "book_name", titleOf(t.bookId),
                    "book_list_id", t.bookListId, "short_url", t.url == null ? "" : r.abs(t.url), "update_arr_index", i, "show_status", 1));
        }
        return ok(m("trumpet_info", list));
    }

    /** The web page (under /pages/) that a banner or trumpet links to: its title and description; null if none links there. */
    private String page(String path) {
        synchronized (state) {
            for (ServerState.Banner b : state.data.banners) {
                if (path.equals(b.url)) return "<html><head><title>" + b.title + "</title></head><body><h1>" + b.title + "</h1><p>" + b.desc + "</p></body></html>";
            }
            for (ServerState.Trumpet t : state.data.trumpets) {
                if (path.equals(t.url)) return "<html><head><title>" + t.title + "</title></head><body><h1>" + t.title + "</h1></body></html>";
            }
        }
        return null;
    }

    private Map<String, Object> block(Req r, String name, String desc, String extra, List<BookData> books) {
        return m("blockName", name, "blockDesc", desc, "blockExtra", extra, "blockBooks", books(r, books));
    }

    /** What the reader may like: the classification of the last book read, else the liked ones, else the most read. */
    private List<BookData> guessed(User user, String[] extra) {
        Record last = user == null ? null : user.records.values().stream()
                .max(Comparator.comparing((Record rec) -> rec.time)).orElse(null);
        BookData lastBook = last == null ? null : state.books.get(last.bookId);
        if (lastBook != null) {
            extra[0] = lastBook.title;
            return similar(lastBook);
        }
        if (user != null && !user.likes.isEmpty()) {
            return select(b -> user.likes.contains(b.classification), BY_SCORE);
        }
        return select(b -> true, Comparator.comparingInt((BookData b) -> -b.reads));
    }

    private Object store(Req r) {
        User user = r.user();
        List<BookData> picks = select(b -> true, BY_SCORE).subList(0, Math.min(4, state.books.size()));
        String[] extra = {""};
        List<BookData> guessed = guessed(user, extra);
        Map<Integer, Integer> readsByClass = new HashMap<>();
        for (BookData b : state.books.values()) readsByClass.merge(b.classification, b.reads, Integer::sum);
        int hotClass = readsByClass.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
        List<BookData> more = select(b -> !picks.contains(b), BY_NEWEST);
        return ok(m("bookCityBlocks", Arrays.asList(
                block(r, "blockRecommendedDaily", "Today's picks", "", picks),
                block(r, "bloclGuessedEnjoy", "You may like", extra[0], guessed.subList(0, Math.min(3, guessed.size()))),
                block(r, "blockHotXX", state.className(hotClass), "",
                        select(b -> b.classification == hotClass, Comparator.comparingInt((BookData b) -> -b.reads))),
                block(r, "blockRecommendedMore", "More to read", "", more))));
    }

    /** The next three books, in turn, for the "change" button. */
    private Object storeChange(Req r) {
        User user = r.user();
        List<BookData> all = select(b -> true, BY_SCORE);
        int offset = user != null ? user.changeOffset : state.changeOffset;
        List<BookData> next = new ArrayList<>();
        for (int i = 0; i < Math.min(3, all.size()); i++) next.add(all.get((offset + i) % all.size()));
        if (user != null) user.changeOffset = (offset + 3) % all.size(); else state.changeOffset = (offset + 3) % all.size();
        String[] extra = {""};
        guessed(user, extra);
        return ok(m("changeBooks", Collections.singletonList(block(r, "bloclGuessedEnjoy", "You may like", extra[0], next))));
    }

    private Object randomBook(Req r) {
        List<BookData> all = new ArrayList<>(state.books.values());
        Collections.shuffle(all, state.random);
        BookData first = all.get(0);
        List<Object> info = new ArrayList<>();
        for (BookData b : all.subList(0, Math.min(3, all.size()))) {
            info.add(m("bookId", b.id, "bookTitle", b.title, "bookAuthor", b.author, "bookDesc", b.desc,
                    "bookCoverImage", r.abs(b.cover), "bookAClassification", state.channelOf(b).id,
                    "bookBClassification", b.classification));
        }
        return ok(m("randomRecommendedBookReason", "Picked from the " + state.className(first.classification)
                + " shelf, rated " + first.score, "randomRecommendedBookInfo", info));
    }

    private Map<String, Object> handpickEntry(Req r, ServerState.BookListData list) {
        return m("book_list_id", list.id, "book_list_name", list.name, "book_list_desc", list.desc,
                "book_list_cover_img", r.abs(list.cover), "type", list.type, "book_list_all_book_id", list.books);
    }

    private ServerState.BookListData bookListById(long id) {
        return state.data.bookLists.stream().filter(l -> l.id == id).findFirst().orElse(null);
    }

    private Object handpick(Req r) {
        List<Object> list = new ArrayList<>();
        for (Integer id : state.data.handpick) {
            ServerState.BookListData l = bookListById(id);
            if (l != null) list.add(handpickEntry(r, l));
        }
        return ok(m("handpick_info", list));
    }

    private Object bookList(Req r) {
        ServerState.BookListData list = bookListById(r.qLong("book_list_id", -1));
        if (list == null) return fail(NOT_FOUND, "no such book list");
        Map<String, Object> info = handpickEntry(r, list);
        info.put("book_list_all_book_info", books(r, list.books.stream().map(state.books::get)
                .filter(b -> b != null).collect(Collectors.toList())));
        return ok(m("book_list_info", info));
    }

    private Object userClassifications(Req r) {
        List<Object> list = new ArrayList<>();
        for (Classification c : state.classes.values()) list.add(m("classificationId", c.id, "classificationDesc", c.name));
        return ok(m("userClassificationInfo", list));
    }

    private Object readLike(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        if (!"set_like_book_b_class_id".equals(r.q("action"))) return fail(BAD_REQUEST, "unknown action");
        user.likes.clear();
        for (Long id : r.qIds("b_class_id")) if (state.classes.containsKey(id.intValue())) user.likes.add(id.intValue());
        return ok(m());
    }

    private Object uploadReadRecord(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        String part = r.part("readRecord");
        JsonElement records = part != null ? new JsonParser().parse(part) : r.json();
        if (!records.isJsonArray()) return fail(BAD_REQUEST, "readRecord is not a list");
        int count = 0;
        for (JsonElement e : records.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Record rec = new Record();
            rec.bookId = o.get("bookId").getAsLong();
            rec.chapterId = o.has("lastReadChapterId") ? o.get("lastReadChapterId").getAsLong() : 1;
            rec.chapterTitle = o.has("lastReadChapterTitle") ? o.get("lastReadChapterTitle").getAsString() : "";
            rec.readWordLen = o.has("readWordLen") ? o.get("readWordLen").getAsInt() : 0;
            rec.time = LocalDateTime.now().format(ServerState.TIME);
            user.records.remove(rec.bookId);
            user.records.put(rec.bookId, rec);
            count++;
        }
        return ok(m("count", count));
    }

    private Map<String, Object> readRecordResult(Req r, User user) {
        List<Record> records = new ArrayList<>(user.records.values());
        Collections.reverse(records);                      // the latest read first
        List<Object> list = new ArrayList<>();
        for (Record rec : records) {
            BookData b = state.books.get(rec.bookId);
            if (b == null) continue;
            Map<String, Object> bean = book(r, b);
            bean.put("lastReadChapterId", rec.chapterId);
            bean.put("lastReadChapterTitle", rec.chapterTitle);
            bean.put("readWordLen", rec.readWordLen);
            bean.put("lastReadTime", rec.time);
            list.add(bean);
        }
        return m("read_record", list, "encryptUserId", user.id);
    }

    private Object readRecords(Req r) {
        User user = r.user();
        return user == null ? noToken() : ok(readRecordResult(r, user));
    }

    /** With bookId, removes that book's record; without, every record. */
    private Object removeReadRecord(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        if (r.query.containsKey("bookId")) user.records.remove(r.qLong("bookId", -1)); else user.records.clear();
        return ok(readRecordResult(r, user));
    }

    private Object uploadBook(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        if (r.q("bookName").trim().isEmpty()) return fail(BAD_REQUEST, "no book name");
        state.store(state.uploads, user, "bookName", gson.toJsonTree(r.q("bookName")));
        return ok(null);
    }

    /** The book of the ad that brought this device (by its IMEI), if any; an IMEI that isn't 15 digits is refused. */
    private Object launchBook(Req r) {
        String imei = r.q("imei");
        if (!imei.isEmpty() && !imei.matches("\\d{15}")) return fail(BAD_REQUEST, "bad imei");
        ServerState.Launch launch = state.data.launch;
        BookData b = state.books.get(launch.books.get(imei));
        return ok(m("real_channel_code", launch.channelCode, "book", b == null ? null : book(r, b)));
    }

    /** The best book the reader has not read, to keep a reader who is leaving. */
    private BookData unread(User user) {
        return select(b -> user == null || !user.records.containsKey(b.id), BY_SCORE).stream().findFirst()
                .orElse(select(b -> true, BY_SCORE).get(0));
    }

    private Object retainBook(Req r) {
        BookData b = unread(r.user());
        return ok(m("bookId", b.id, "bookTitle", b.title, "bookAuthor", b.author, "bookDesc", b.desc,
                "bookBClassification", String.valueOf(b.classification), "bookCoverImage", r.abs(b.cover),
                "bookBClassificationName", state.className(b.classification)));
    }

    private Object interstitial(Req r) {
        BookData b = unread(r.user());
        return ok(m("type", 1, "book_id", b.id, "book_list_id", 0, "image_url", r.abs("/images/interstitial-" + b.id + ".png"),
                "short_url", ""));
    }

    private Object readPageFeedback(Req r) {
        state.store(state.feedback, r.user(), "feedback", r.json());
        return ok(m());
    }

    // ---- Account ----

    private static String setCookie(String token) {
        return "auth_token=" + token + "; Path=/; HttpOnly";
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String jsonString(JsonElement body, String name) {
        JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Object activate(Req r) {
        String token = state.deviceToken(jsonString(r.json(), "identifier"));
        r.ex.getResponseHeaders().add("Set-Cookie", setCookie(token));
        return m("user_id", state.user(token).id, "recommend_channel", state.data.launch.channelCode, "error_code", 0);
    }

    /** The values the data file sets for the experiments asked for; the others keep the client's defaults. */
    private Object experiments(Req r) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement name : r.json().getAsJsonObject().getAsJsonArray("experiment_names")) {
            String value = state.data.experiments.get(name.getAsString());
            if (value != null) values.put(name.getAsString(), value);
        }
        return m("result", m("error_code", "2000", "experiments_results", gson.toJson(values)));
    }

    /** The host's mark that a reader came back on a second day: kept per token. */
    private Object secondDayActive(Req r) {
        User user = r.user();
        if (user == null) return m("result", m("error_code", String.valueOf(NO_TOKEN), "error_msg", "no token"));
        user.secondDayActive = true;
        return m("result", m("error_code", "2000"));
    }

    /** Any well-formed phone number gets a code (any code is then accepted). */
    private Object sendVerification(Req r) {
        String phone = jsonString(r.json(), "account_name");
        if (!isPhone(phone)) return fail(BAD_REQUEST, "not a phone number");
        return ok("sent");
    }

    private Object login(Req r) {
        JsonElement body = r.json();
        String phone = jsonString(body, "account_name");
        if (!isPhone(phone) || jsonString(body, "verification").trim().isEmpty()) {
            return fail(BAD_REQUEST, "phone number or code missing");
        }
        String token = r.cookieToken();
        if (token.isEmpty()) token = state.newToken();
        state.logIn(token, phone);
        r.ex.getResponseHeaders().add("Set-Cookie", setCookie(token));
        Map<String, Object> answer = ok("ok");
        answer.put("access_token", token);
        answer.put("ticket", Integer.toHexString(token.hashCode()));
        return answer;
    }

    private Object logout(Req r) {
        String token = r.cookieToken();
        if (token.isEmpty()) return fail(NO_TOKEN, "no token");
        state.logOut(token);
        return ok(m("error_code", 0));
    }

    private Object userInfo(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        state.merge(user, state.userById(r.q("no_login_user_id")));
        String likes = user.likes.stream().map(state::className).collect(Collectors.joining(","));
        String nick = user.phone != null ? "Reader " + user.phone.substring(user.phone.length() - 4) : "Guest reader";
        return ok(m("userImage", r.abs("/images/avatar.png"), "userClassification", likes, "nickName", nick,
                "currentPoints", user.points, "todayReadingTime", user.readSecondsToday, "noAdsTime", user.noAdsSeconds()));
    }

    private Object comeFrom(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        return ok(null);
    }

    // ---- Rewards ----

    private Map<String, Object> signInDetails(User user) {
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < state.data.signInPoints.size(); i++) days.add(m("day", i + 1, "points", state.data.signInPoints.get(i)));
        boolean current = state.signedInToday(user) || LocalDate.now().minusDays(1).equals(user.lastSignIn);
        return m("comboSignInDays", current ? user.comboDays : 0, "dayToPointsConfig", days);
    }

    private Object signIn(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        boolean signed = state.signIn(user);
        return envelope(signed ? OK : DONE_ALREADY, signed ? "" : "signed in today already",
                m("signInDetails", signInDetails(user), "currentPoints", user.points));
    }

    private Map<String, Object> taskBean(User user, Task t, String type) {
        TaskState s = state.task(user, t.id);
        return m("id", t.id, "title", t.title, "taskType", t.taskType != null ? t.taskType : type, "subtitle", t.subtitle,
                "rewardNum", t.rewardNum, "rewardType", "points", "taskStatus", s.status, "limitCount", t.limitCount,
                "usedCount", s.used, "needReadingMinute", t.needReadingMinute, "jumpTag", t.jumpTag);
    }

    private List<Object> taskBeans(User user, List<Task> tasks, String type) {
        return tasks.stream().map(t -> taskBean(user, t, type)).collect(Collectors.toList());
    }

    private List<Object> exchangeRules(User user) {
        List<Object> list = new ArrayList<>();
        for (ExchangeRule rule : state.data.exchangeRules) {
            if (rule.oncePerUser && user.redeemedOnce.contains(rule.id)) continue;
            list.add(m("id", rule.id, "title", rule.title, "subtitle", rule.subtitle, "tips", rule.tips,
                    "timeShow", rule.timeShow, "needPoints", rule.needPoints));
        }
        return list;
    }

    private Object taskCenter(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        if (r.qLong("autoSignIn", 0) == 1) state.signIn(user);
        ServerState.Tasks tasks = state.data.tasks;
        List<Task> reading = tasks.reading.tasks;
        long claimed = reading.stream().filter(t -> state.task(user, t.id).status == 2).count();
        boolean claimable = reading.stream().anyMatch(t -> state.task(user, t.id).status == 1);
        int overall = claimed == reading.size() ? 2 : claimable ? 1 : 0;
        Map<String, Object> daily = m("normalTasks", taskBeans(user, tasks.normal, "normal"),
                "readingTasks", m("title", tasks.reading.title, "subTitle", tasks.reading.subTitle, "taskOverallStatus", overall,
                        "tasks", taskBeans(user, reading, "reading")),
                "signAdVideoTask", taskBean(user, tasks.signAdVideo, "signAdVideo"));
        List<Object> store = new ArrayList<>();
        for (ServerState.StoreEntry e : state.data.pointsStore) {
            store.add(m("type", e.type, "title", e.title, "button", e.button, "showImage", r.abs(e.image)));
        }
        return ok(m("encryptUserId", user.id, "currentPoints", user.points, "isLogin", user.phone != null,
                "taskDetails", m("newUserTasks", taskBeans(user, tasks.newUser, "newUser"), "dailyTasks", daily),
                "pointsStoreInfo", store, "signInDetails", signInDetails(user), "exchangeRules", exchangeRules(user),
                "isSignInToday", state.signedInToday(user), "noAdsTime", user.noAdsSeconds()));
    }

    /** finish_task: 0 -> 1; get_reward: 1 -> 2 and the points; reset: one more use, back to 0 until the limit. */
    private Object changeTaskStatus(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        String action = r.q("action_type");
        int changed = 0;
        for (Long id : r.qIds("task_ids")) {
            Task task = state.allTasks.get(id.intValue());
            if (task == null) continue;
            TaskState s = state.task(user, task.id);
            if ("finish_task".equals(action) && s.status == 0) {
                s.status = 1;
            } else if ("get_reward".equals(action) && s.status == 1) {
                s.status = 2;
                state.addPoints(user, task.rewardNum, task.title);
            } else if ("reset".equals(action) && task.limitCount > 0 && s.used < task.limitCount) {
                s.used++;
                s.status = s.used >= task.limitCount ? 2 : 0;
            } else {
                continue;
            }
            changed++;
        }
        if (changed == 0) return fail(BAD_REQUEST, "no task changed by " + action);
        return ok(m("currentPoints", user.points));
    }

    private Object redeemConfig(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        ServerState.PhoneExchange p = state.data.phoneExchange;
        Map<String, Object> spin = m("title", p.spin.title, "subtitle", p.spin.subtitle, "tips", p.spin.tips,
                "showImage", r.abs(p.spin.image), "isFirstGetReward", state.drawCost(user) == 0);
        Map<String, Object> chip = m("id", p.chip.id, "title", p.chip.title, "subtitle", p.chip.subtitle,
                "exchangeHint", p.chip.exchangeHint, "needPoints", p.chip.needPoints, "showImage", r.abs(p.chip.image),
                "exchangeRewardStatus", state.chipStatus(user));
        return ok(m("currentPoints", user.points, "exchangeRules", exchangeRules(user),
                "exchangePhoneInfo", m("title", p.title, "subtitle", p.subtitle, "getPhoneChipsInfo", spin, "exchangPhoneChipInfo", chip)));
    }

    private Object redeem(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        long id = r.qLong("rule_id", -1);
        ServerState.Chip chip = state.data.phoneExchange.chip;
        if (id == chip.id) {
            if (state.chipStatus(user) != 0) return fail(DONE_ALREADY, "no more chips today");
            if (user.points < chip.needPoints) return fail(LIMIT, "not enough points");
            state.addPoints(user, -chip.needPoints, chip.title);
            user.phoneChips++;
            user.chipDay = LocalDate.now();
            return ok(m("hint", "Phone chips: " + user.phoneChips + "/" + state.data.phoneExchange.chipsForPhone, "timeShow", "",
                    "noAdsTime", user.noAdsSeconds(), "currentPoints", user.points));
        }
        ExchangeRule rule = state.data.exchangeRules.stream().filter(e -> e.id == id).findFirst().orElse(null);
        if (rule == null) return fail(NOT_FOUND, "no such rule");
        if (rule.oncePerUser && user.redeemedOnce.contains(rule.id)) return fail(DONE_ALREADY, "redeemed already");
        if (user.points < rule.needPoints) return fail(LIMIT, "not enough points");
        state.addPoints(user, -rule.needPoints, rule.title);
        state.addNoAds(user, rule.noAdsMinutes);
        if (rule.oncePerUser) user.redeemedOnce.add(rule.id);
        return ok(m("hint", rule.title, "timeShow", rule.timeShow, "noAdsTime", user.noAdsSeconds(), "currentPoints", user.points));
    }

    private Object pointsHistory(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        int page = (int) Math.max(1, r.qLong("page", 1));
        int count = (int) Math.max(1, r.qLong("count", 20));
        List<ServerState.Change> all = new ArrayList<>(user.history);
        Collections.reverse(all);                          // the latest change first
        List<Object> details = new ArrayList<>();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            ServerState.Change c = all.get(i);
            details.add(m("title", c.title, "change", (c.change >= 0 ? "+" : "") + c.change, "date", c.date));
        }
        return ok(m("details", details));
    }

    /** Adds the seconds read; sign must be MD5(reading_time + yyyyMMdd), as the client makes it. */
    private Object syncReadingTime(Req r) throws Exception {
        User user = r.user();
        if (user == null) return noToken();
        String readingTime = r.q("reading_time");
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        if (!md5(readingTime + today).equalsIgnoreCase(r.q("sign"))) return fail(BAD_SIGN, "bad sign");
        user.readSecondsToday += (int) Math.max(0, r.qLong("reading_time", 0));
        return ok(m("today_reading_time", user.readSecondsToday, "encryptUserId", user.id));
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private Map<String, Object> lotteryConfig(Req r, User user) {
        ServerState.Lottery l = state.data.lottery;
        ServerState.PhoneExchange p = state.data.phoneExchange;
        List<Object> prizes = new ArrayList<>();
        for (Prize prize : l.prizes) {
            prizes.add(m("rewardNum", prize.num, "rewardType", prize.type, "rewardDesc", prize.desc,
                    "rewardImage", r.abs(prize.image), "hint", prize.hint));
        }
        boolean enough = user.phoneChips >= p.chipsForPhone;
        Map<String, Object> mine = m("curPhoneChipNum", user.phoneChips, "canExchangePhoneChipNum", p.chipsForPhone,
                "desc", "Phone chips " + user.phoneChips + "/" + p.chipsForPhone, "rewardImage", r.abs(p.phoneImage),
                "button", user.phoneClaimed ? "Claimed" : enough ? "Claim" : "Collect");
        return m("currentPoints", user.points, "usePointsNum", state.drawCost(user), "isFirstGetReward", state.drawCost(user) == 0,
                "myReward", Collections.singletonList(mine), "rewardInfo", prizes, "userGetRewardInfo", state.winners,
                "activityRules", l.rules);
    }

    private Object lotteryEnter(Req r) {
        User user = r.user();
        return user == null ? noToken() : ok(lotteryConfig(r, user));
    }

    /** Result code 2002 (the client's limit code) past the day's limit or with too few points. */
    private Object lotteryDraw(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        if (user.drawsToday >= state.data.lottery.dailyLimit) return fail(LIMIT, "no more draws today");
        int cost = state.drawCost(user);
        if (user.points < cost) return fail(LIMIT, "not enough points");
        int index = state.draw(user, cost);
        return ok(m("rewardIndex", index, "hint", state.data.lottery.prizes.get(index).hint, "noAdsTime", user.noAdsSeconds()));
    }

    /** Claims the phone once enough chips are collected; 2001 when a claim was sent already. */
    private Object lotteryExchange(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        if (user.phoneClaimed) return fail(DONE_ALREADY, "claim submitted already");
        if (r.q("username").trim().isEmpty() || r.q("phone").trim().isEmpty() || r.q("address").trim().isEmpty()) {
            return fail(BAD_REQUEST, "name, phone and address are needed");
        }
        int needed = state.data.phoneExchange.chipsForPhone;
        if (user.phoneChips < needed) return fail(LIMIT, "not enough phone chips");
        user.phoneChips -= needed;
        user.phoneClaimed = true;
        user.phoneClaim = new LinkedHashMap<>();
        for (String name : Arrays.asList("reward_type", "username", "phone", "address", "alipay", "wechat")) {
            user.phoneClaim.put(name, r.q(name));
        }
        return ok(m());
    }

    /**
     * The older reward wheel: get_config, get_reward (free, within the day's limit), get_prize_history.
     * The client reads get_reward_times as the rewards received today, and a task's condition in seconds.
     */
    private Object bigTurntable(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        ServerState.Lottery l = state.data.lottery;
        switch (r.q("action")) {
            case "get_config": {
                List<Object> prizes = new ArrayList<>();
                for (int i = 0; i < l.prizes.size(); i++) prizes.add(rewardInfo(r, i));
                List<Object> tasks = new ArrayList<>();
                for (Task t : state.data.tasks.reading.tasks) {
                    tasks.add(m("task_reward", String.valueOf(t.rewardNum), "task_finish_condition", t.needReadingMinute * 60,
                            "task_desc", t.title, "task_reward_type", 1));
                }
                boolean signed = state.signedInToday(user);
                return ok(m("reward_info", prizes, "get_reward_times", user.drawsToday,
                        "daily_sign_in_info", m("reward_title", "Daily sign-in", "reward_subtitle", "Day " + Math.max(1, user.comboDays),
                                "reward_desc", "+" + state.signInPointsFor(user.comboDays + (signed ? 0 : 1)) + " points",
                                "reward_get_status", signed ? 1 : 0),
                        "daily_task", tasks));
            }
            case "get_reward": {
                if (user.drawsToday >= l.dailyLimit) return fail(LIMIT, "no more draws today");
                return ok(m("reward_info", rewardInfo(r, state.draw(user, 0))));
            }
            case "get_prize_history": {
                List<Object> list = new ArrayList<>();
                for (ServerState.Won w : user.prizes) {
                    list.add(m("reward_title", w.title, "reward_subtitle", w.date, "reward_amount", w.amount, "reward_exchange_amount", 0));
                }
                return ok(m("prize_history", list));
            }
            default:
                return fail(BAD_REQUEST, "unknown action");
        }
    }

    private Map<String, Object> rewardInfo(Req r, int index) {
        Prize p = state.data.lottery.prizes.get(index);
        int type = Arrays.asList("points", "noAd", "coin", "phoneChip").indexOf(p.type) + 1;
        return m("reward_desc", p.desc, "reward_amount", p.num, "reward_type", type, "reward_image", r.abs(p.image), "reward_index", index);
    }

    /** The older sign-in: the same daily sign-in as the task center's. */
    private Object dailySignIn(Req r) {
        User user = r.user();
        if (user == null) return noToken();
        if (!"sign_in".equals(r.q("action"))) return fail(BAD_REQUEST, "unknown action");
        boolean signed = state.signIn(user);
        int points = state.signInPointsFor(user.comboDays);
        Map<String, Object> detail = m("sign_in_total_days", user.comboDays, "subtitle", "Signed in " + user.comboDays + " days in a row",
                "today_sign_in_reward_info", m("hint", signed ? "Signed in" : "Signed in today already",
                        "reward_info", Collections.singletonList(m("reward_type", 1, "reward_desc", "+" + points + " points"))),
                "get_phone_chip_day_num", Collections.singletonList(state.data.signInPoints.size()), "top_hint_show_status", 0);
        return envelope(signed ? OK : DONE_ALREADY, signed ? "" : "signed in today already", m("sign_in_result", detail));
    }

    // ---- Search, short URLs ----

    /** search_book: the keyword against titles and authors; get_hot_search_tag: the tags, most searched first. */
    private Object search(Req r) {
        if ("get_hot_search_tag".equals(r.q("action"))) {
            List<String> tags = new ArrayList<>(state.data.hotTags);
            tags.sort(Comparator.comparingInt((String t) -> -state.tagHits.getOrDefault(t.toLowerCase(), 0)));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) list.add(m("tag_name", tags.get(i), "is_hot", i < 2 ? 1 : 0));
            return ok(list);
        }
        if (!"search_book".equals(r.q("action"))) return fail(BAD_REQUEST, "unknown action");
        String keyword = r.q("search_keyword").trim().toLowerCase();
        if (keyword.isEmpty()) return ok(new ArrayList<>());
        state.tagHits.merge(keyword, 1, Integer::sum);
        List<BookData> found = select(b -> b.title.toLowerCase().contains(keyword) || b.author.toLowerCase().contains(keyword), BY_SCORE);
        for (BookData b : found) state.searchHits.merge(b.id, 1, Integer::sum);
        return ok(books(r, found));
    }

    private Object genShortUrl(Req r) {
        String longUrl = jsonString(r.json(), "long_url");
        if (longUrl.isEmpty()) return fail(BAD_REQUEST, "no long_url");
        String code = Integer.toString(state.shortUrls.size() + 1, 36);
        for (Map.Entry<String, String> e : state.shortUrls.entrySet()) if (e.getValue().equals(longUrl)) code = e.getKey();
        state.shortUrls.put(code, longUrl);
        return ok(m("short_url", r.base + "/s/" + code, "long_url", longUrl));
    }

    // ---- Placeholder images ----

    /** A small PNG of one colour, picked from the path, for every /images/NAME.png. */
    static byte[] placeholderPng(String path) throws IOException {
        int w = 60, h = 80, rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
