/*
 * Stand-in for the host's tweet server ("hometown", under /yellowpage_v3/hometown/ on the host's
 * server, smartdialer retrofit.NetHandler), which can't be had: part of the LiteratureServer
 * stand-in. Every request is a POST of a JSON object with the reader's _token in the query; the
 * reader is the token's ServerState.User. Users, tweets, comments and likes start from the
 * "hometown" key of server-data.json; what readers publish, comment, like, follow and claim is
 * kept here for the server's life, and a published tweet's picture is served as it was uploaded
 * (GET tweet_picture).
 *
 * Answers: result_code 2000 success, 4001 bad request (an empty tweet or comment, following
 * oneself), 4004 no such tweet or comment, 4003 deleting another user's tweet or comment,
 * 4010 no token, 2001 a task box claimed already.
 */
package com.daltedex.literaturemodule.stub.server;

import com.daltedex.literaturemodule.stub.server.LiteratureServer.Req;
import com.daltedex.literaturemodule.stub.server.ServerState.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.daltedex.literaturemodule.stub.server.LiteratureServer.m;

/**
 * Serves an in-memory tweet feed under /yellowpage_v3/hometown/: the constructor loads the
 * "hometown" object of the JSON data file, sorts tweets newest first and gives comments generated
 * ids and times a minute apart, and addRoutes registers the POST handlers and a GET for uploaded
 * pictures. Handlers parse the JSON body, take the reader from the request and read or change the
 * shared maps, answering via server.ok or server.fail. A reader is keyed by phone, else id, gets a
 * profile on first use, and has name and avatar refreshed from NearbyRoutes on each lookup. Videos
 * watched, each counted once per reader, unlock task boxes that pay coins when claimed.
 */
final class TweetRoutes {

    /** The "hometown" key of server-data.json. */
    static final class HometownData {
        int pageSize;
        int commentPageSize;
        List<TweetUser> users;
        List<Tweet> tweets;
        List<Comment> comments;
        Map<String, List<String>> likes;
        List<TaskBox> taskBoxes;
        int rewardedUsers;
    }

    /** A task box: opened once per reader, after watching as many videos. */
    static final class TaskBox { String type; String title; int coins; int videos; }

    static final class TweetUser { String id; String nickName; String avatar; String hometowns; int hidden; transient User reader; }

    static final class Tweet {
        String id; String user; int type; String content; String picture; int width; int height;
        String createAt; String video; int duration; int playCount;
        transient long time;
    }

    static final class Comment {
        String id; String tweet; String user; String content; String replyTo;
        transient long time;
    }

    private final LiteratureServer server;
    private final ServerState state;
    private final NearbyRoutes profiles;
    private final HometownData data;
    private final Map<String, TweetUser> users = new LinkedHashMap<>();
    private final List<Tweet> tweets = new ArrayList<>();                 // newest first
    private final List<Comment> comments = new ArrayList<>();             // oldest first
    private final Map<String, Set<String>> likes = new HashMap<>();       // tweet id -> user ids, in order
    private final Map<String, Set<String>> follows = new HashMap<>();     // user id -> the ids they follow
    private final Map<String, Set<String>> opened = new HashMap<>();      // user id -> the boxes they opened
    private final Map<String, Integer> watched = new HashMap<>();         // user id -> videos watched
    private final Map<String, Set<String>> readVideos = new HashMap<>();  // user id -> the videos they watched
    private final List<String> barrages = new ArrayList<>();              // the latest openings, newest first
    private final Map<String, byte[]> pictures = new HashMap<>();         // tweet id -> the picture it was published with
    private int nextId = 1;

    TweetRoutes(LiteratureServer server, ServerState state, NearbyRoutes profiles) {
        this.server = server;
        this.state = state;
        this.profiles = profiles;
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("literature.server.data",
                "stubs/server-data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(new Gson().fromJson(reader, JsonObject.class).get("hometown"), HometownData.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (TweetUser u : data.users) users.put(u.id, u);
        for (Tweet t : data.tweets) {
            t.time = LocalDateTime.parse(t.createAt, ServerState.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            tweets.add(t);
        }
        tweets.sort((a, b) -> Long.compare(b.time, a.time));
        long time = System.currentTimeMillis() - data.comments.size() * 60000L;
        for (Comment c : data.comments) {
            c.id = "c" + nextId++;
            c.time = time += 60000L;
            comments.add(c);
        }
        data.likes.forEach((tweet, ids) -> likes.put(tweet, new LinkedHashSet<>(ids)));
    }

    void addRoutes() {
        route("personal_tweets", this::personalTweets);
        route("follow", this::follow);
        route("publish_tweet", this::publish);
        route("tweet_detail", this::detail);
        route("tweet_liked_users", this::likedUsers);
        route("tweet_comments", this::commentPage);
        route("comment_tweet", this::addComment);
        route("delete_tweet_comment", this::deleteComment);
        route("like_tweet", this::like);
        route("delete_tweet", this::deleteTweet);
        route("task_center_extra_info", this::taskCenterInfo);
        route("task_bag_status", this::taskBagStatus);
        route("task_bag_barrages", this::taskBagBarrages);
        route("apply_task_bag_award", this::applyTaskBagAward);
        route("video_read", this::videoRead);
        server.get("/yellowpage_v3/hometown/tweet_picture", this::picture);
    }

    private void route(String name, LiteratureServer.Route route) {
        server.post("/yellowpage_v3/hometown/" + name, route);
    }

    // ---- Helpers ----

    /** A reader's id here: the phone they signed in with (the host's account id), else their reader id. */
    private static String idOf(User user) {
        return user.phone != null ? user.phone : user.id;
    }

    /** The reader's tweet profile, made when a reader first takes part. */
    private TweetUser me(User user) {
        users.computeIfAbsent(idOf(user), id -> {
            TweetUser u = new TweetUser();
            u.id = id;
            u.reader = user;
            return u;
        });
        return tweetUser(idOf(user));
    }

    /**
     * A user as the tweets show them: a reader's nickname, avatar and hometown are those of the reader's one profile
     * on the host's server (NearbyRoutes), a placeholder picture until an avatar is sent.
     */
    private TweetUser tweetUser(String id) {
        TweetUser u = users.get(id);
        if (u != null && u.reader != null) {
            String[] shown = profiles.shown(u.reader);
            u.nickName = shown[0];
            u.avatar = shown[1] != null ? shown[1] : "/images/avatar-" + id + ".png";
            u.hometowns = shown[2] != null ? shown[2] : "";
        }
        return u;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name, int otherwise) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
        } catch (RuntimeException ex) {
            return otherwise;
        }
    }

    private Tweet tweet(String id) {
        for (Tweet t : tweets) if (t.id.equals(id)) return t;
        return null;
    }

    private boolean follows(User reader, String userId) {
        return reader != null && follows.getOrDefault(idOf(reader), Collections.emptySet()).contains(userId);
    }

    private Map<String, Object> user(Req r, TweetUser u, User reader) {
        return m("user_id", u.id, "nick_name", u.nickName, "avatar", r.abs(u.avatar), "hometowns", u.hometowns,
                "followed", follows(reader, u.id) ? 1 : 0, "user_level_pic", "",
                "show_delete", reader != null && idOf(reader).equals(u.id) ? 1 : 0);
    }

    private long commentCount(String tweetId) {
        return comments.stream().filter(c -> c.tweet.equals(tweetId)).count();
    }

    private Map<String, Object> model(Req r, Tweet t, User reader) {
        Set<String> liked = likes.getOrDefault(t.id, Collections.emptySet());
        List<String> pictures = t.picture == null ? Collections.emptyList() : Collections.singletonList(r.abs(t.picture));
        Map<String, Object> tweet = m("id", t.id, "type", t.type, "content", t.content, "pictures", pictures,
                "origin_pictures", pictures, "blur_pictures", pictures,
                "pictures_width", Collections.singletonList(t.width), "pictures_height", Collections.singletonList(t.height),
                "video", m("url", t.video == null ? "" : r.abs(t.video), "duration", t.duration, "play_count", t.playCount),
                "likes_count", liked.size(), "liked", reader != null && liked.contains(idOf(reader)) ? 1 : 0,
                "comment_count", commentCount(t.id), "create_at", t.time);
        return m("tweet", tweet, "user", user(r, tweetUser(t.user), reader));
    }

    // ---- Routes ----

    /** One user's tweets, newest first, a page after tweet_id (the last one the client shows). */
    private Object personalTweets(Req r) {
        JsonObject p = r.json().getAsJsonObject();
        String owner = str(p, "obj_user_id");
        String after = str(p, "tweet_id");
        User reader = r.user();
        TweetUser u = tweetUser(owner);
        boolean self = reader != null && idOf(reader).equals(owner);
        if (u == null && !self) return server.fail(LiteratureServer.NOT_FOUND, "no user " + owner);
        List<Tweet> own = tweets.stream().filter(t -> t.user.equals(owner)).collect(Collectors.toList());
        int from = 0;
        if (after != null) {
            for (int i = 0; i < own.size(); i++) if (own.get(i).id.equals(after)) from = i + 1;
        }
        boolean hidden = u != null && u.hidden == 1 && !self;
        List<Object> page = new ArrayList<>();
        if (!hidden) {
            for (Tweet t : own.subList(Math.min(from, own.size()), Math.min(from + data.pageSize, own.size()))) {
                page.add(model(r, t, reader));
            }
        }
        boolean more = !hidden && from + data.pageSize < own.size();
        return server.ok(m("hidden_tweet", hidden ? 1 : 0, "tweet_list", page,
                "followed", self ? -1 : follows(reader, owner) ? 1 : 0, "has_more", more ? 1 : 0));
    }

    private Object follow(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        JsonObject p = r.json().getAsJsonObject();
        String other = str(p, "obj_user_id");
        if (other == null || other.equals(idOf(reader)) || !users.containsKey(other)) {
            return server.fail(LiteratureServer.BAD_REQUEST, "can't follow " + other);
        }
        Set<String> mine = follows.computeIfAbsent(idOf(reader), k -> new LinkedHashSet<>());
        if (num(p, "status", 1) == 1) mine.add(other); else mine.remove(other);
        return server.ok(m("followed", mine.contains(other) ? 1 : 0));
    }

    /** A text tweet with one picture (type 1) or a video with its cover (type 2). */
    private Object publish(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        JsonObject p = r.json().getAsJsonObject();
        String content = str(p, "content");
        String picture = str(p, "picture");
        if (content == null || content.trim().isEmpty() || picture == null || picture.isEmpty()) {
            return server.fail(LiteratureServer.BAD_REQUEST, "a tweet needs text and a picture");
        }
        Tweet t = new Tweet();
        t.id = "t" + (tweets.size() + 1000 + nextId++);
        t.user = me(reader).id;
        t.type = num(p, "type", 1);
        t.content = content;
        pictures.put(t.id, Base64.getMimeDecoder().decode(picture));
        t.picture = "/yellowpage_v3/hometown/tweet_picture?tweet_id=" + t.id;
        t.width = num(p, "width", 0);
        t.height = num(p, "height", 0);
        t.time = System.currentTimeMillis();
        if (t.type == 2) {
            t.video = "/videos/tweet-" + t.id + ".mp4";
            t.duration = num(p, "duration", 0);
        }
        tweets.add(0, t);
        return server.ok(model(r, t, reader));
    }

    /** The picture a tweet was published with, as it was uploaded. */
    private Object picture(Req r) throws IOException {
        byte[] body = pictures.get(r.q("tweet_id"));
        if (body == null) return server.fail(LiteratureServer.NOT_FOUND, "no such picture");
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
        return new BackgroundRoutes.Raw(type != null ? type : "application/octet-stream", body);
    }

    private Object detail(Req r) {
        User reader = r.user();
        Tweet t = tweet(str(r.json().getAsJsonObject(), "tweet_id"));
        if (t == null) return server.fail(LiteratureServer.NOT_FOUND, "no such tweet");
        List<Object> liked = new ArrayList<>();
        List<String> ids = new ArrayList<>(likes.getOrDefault(t.id, Collections.emptySet()));
        Collections.reverse(ids);
        for (String id : ids) {
            TweetUser u = tweetUser(id);
            if (u != null) liked.add(user(r, u, reader));
        }
        return server.ok(m("tweet_info", model(r, t, reader), "liked_user_list", liked));
    }

    /** Every user who liked the tweet, the latest first. */
    private Object likedUsers(Req r) {
        User reader = r.user();
        Tweet t = tweet(str(r.json().getAsJsonObject(), "tweet_id"));
        if (t == null) return server.fail(LiteratureServer.NOT_FOUND, "no such tweet");
        List<String> ids = new ArrayList<>(likes.getOrDefault(t.id, Collections.emptySet()));
        Collections.reverse(ids);
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> u = user(r, tweetUser(id), reader);
            u.put("gender", "");
            u.put("distance", "");
            u.put("last_online_time", "");
            list.add(u);
        }
        return server.ok(list);
    }

    /** A page of a tweet's comments, newest first; start_num is the page's index (0 the first). */
    private Object commentPage(Req r) {
        JsonObject p = r.json().getAsJsonObject();
        Tweet t = tweet(str(p, "tweet_id"));
        if (t == null) return server.fail(LiteratureServer.NOT_FOUND, "no such tweet");
        List<Comment> all = comments.stream().filter(c -> c.tweet.equals(t.id)).collect(Collectors.toList());
        Collections.reverse(all);
        int size = data.commentPageSize;
        int from = Math.max(0, num(p, "start_num", 0)) * size;
        List<Object> page = new ArrayList<>();
        User reader = r.user();
        for (Comment c : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            TweetUser u = tweetUser(c.user);
            Comment to = c.replyTo == null ? null : comments.stream().filter(x -> x.id.equals(c.replyTo)).findFirst().orElse(null);
            page.add(m("comment_user", m("user_id", u.id, "nick_name", u.nickName, "avatar", r.abs(u.avatar), "user_level_pic", ""),
                    "comment", m("comment_id", c.id, "content", c.content, "create_at", c.time,
                            "reply_to_name", to == null ? null : tweetUser(to.user).nickName,
                            "can_delete", reader != null && idOf(reader).equals(c.user) ? 1 : 0)));
        }
        return server.ok(m("without_data", from + size >= all.size() ? 1 : 0, "comment_list", page,
                "comment_count", all.size()));
    }

    private Object addComment(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        JsonObject p = r.json().getAsJsonObject();
        Tweet t = tweet(str(p, "tweet_id"));
        if (t == null) return server.fail(LiteratureServer.NOT_FOUND, "no such tweet");
        String content = str(p, "content");
        if (content == null || content.trim().isEmpty()) return server.fail(LiteratureServer.BAD_REQUEST, "empty comment");
        Comment c = new Comment();
        c.id = "c" + nextId++;
        c.tweet = t.id;
        c.user = me(reader).id;
        c.content = content;
        c.replyTo = str(p, "comment_id");
        c.time = System.currentTimeMillis();
        comments.add(c);
        return server.ok(m("comment_id", c.id, "comment_count", commentCount(t.id)));
    }

    private Object deleteComment(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        JsonObject p = r.json().getAsJsonObject();
        String id = str(p, "comment_id");
        Comment c = comments.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (c == null) return server.fail(LiteratureServer.NOT_FOUND, "no such comment");
        Tweet t = tweet(c.tweet);
        if (!c.user.equals(idOf(reader)) && (t == null || !t.user.equals(idOf(reader)))) {
            return server.fail(LiteratureServer.BAD_SIGN, "not your comment");
        }
        comments.remove(c);
        return server.ok(m("comment_count", commentCount(c.tweet)));
    }

    private Object like(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        JsonObject p = r.json().getAsJsonObject();
        Tweet t = tweet(str(p, "tweet_id"));
        if (t == null) return server.fail(LiteratureServer.NOT_FOUND, "no such tweet");
        me(reader);
        Set<String> set = likes.computeIfAbsent(t.id, k -> new LinkedHashSet<>());
        if (num(p, "liked", 1) == 1) set.add(idOf(reader)); else set.remove(idOf(reader));
        return server.ok(m("liked", set.contains(idOf(reader)) ? 1 : 0, "likes_count", set.size()));
    }

    private Object deleteTweet(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        Tweet t = tweet(str(r.json().getAsJsonObject(), "tweet_id"));
        if (t == null) return server.fail(LiteratureServer.NOT_FOUND, "no such tweet");
        if (!t.user.equals(idOf(reader))) return server.fail(LiteratureServer.BAD_SIGN, "not your tweet");
        tweets.remove(t);
        comments.removeIf(c -> c.tweet.equals(t.id));
        likes.remove(t.id);
        return server.ok(m("tweet_id", t.id));
    }

    /** A video watched to its end: each video counts once per reader towards the task boxes. */
    private Object videoRead(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        Tweet t = tweet(str(r.json().getAsJsonObject(), "tweet_id"));
        if (t == null || t.video == null) return server.fail(LiteratureServer.NOT_FOUND, "no such video");
        if (readVideos.computeIfAbsent(idOf(reader), k -> new LinkedHashSet<>()).add(t.id)) {
            watched.merge(idOf(reader), 1, Integer::sum);
        }
        return server.ok(m("tweet_id", t.id));
    }

    // ---- The task centre's boxes ----

    private int boxStatus(User reader, TaskBox box) {
        if (opened.getOrDefault(idOf(reader), Collections.emptySet()).contains(box.type)) return 400;
        return watched.getOrDefault(idOf(reader), 0) >= box.videos ? 200 : 100;
    }

    /** The reader's current box: the first one not opened yet, or the last one when all are. */
    private TaskBox currentBox(User reader) {
        for (TaskBox box : data.taskBoxes) if (boxStatus(reader, box) != 400) return box;
        return data.taskBoxes.get(data.taskBoxes.size() - 1);
    }

    private Object taskCenterInfo(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        int level = 1 + opened.getOrDefault(idOf(reader), Collections.emptySet()).size();
        return server.ok(m("user_level_info", m("user_level_pic", r.abs("/images/level-" + level + ".png")),
                "reward_user_count", data.rewardedUsers + opened.size()));
    }

    private Object taskBagStatus(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        TaskBox box = currentBox(reader);
        int status = boxStatus(reader, box);
        String desc = status == 400 ? "已开启" : status == 200 ? "开启" : "看视频 " + watched.getOrDefault(idOf(reader), 0) + "/" + box.videos;
        return server.ok(m("current_box", m("type", box.type, "title", box.title, "add_on", box.coins + " 金币",
                "status", status, "status_desc", desc), "can_receive_type", status == 200 ? box.type : ""));
    }

    private Object taskBagBarrages(Req r) {
        return server.ok(m("short_barrages", new ArrayList<>(barrages.subList(0, Math.min(10, barrages.size())))));
    }

    private Object applyTaskBagAward(Req r) {
        User reader = r.user();
        if (reader == null) return server.fail(LiteratureServer.NO_TOKEN, "no token");
        String type = str(r.json().getAsJsonObject(), "type");
        TaskBox box = data.taskBoxes.stream().filter(b -> b.type.equals(type)).findFirst().orElse(null);
        if (box == null) return server.fail(LiteratureServer.NOT_FOUND, "no box " + type);
        int status = boxStatus(reader, box);
        if (status == 400) return server.fail(LiteratureServer.DONE_ALREADY, "宝箱已开启");
        if (status == 100) return server.fail(LiteratureServer.BAD_REQUEST, "完成所有观看任务才可开启宝箱");
        opened.computeIfAbsent(idOf(reader), k -> new LinkedHashSet<>()).add(box.type);
        reader.coins += box.coins;
        barrages.add(0, me(reader).nickName + " 开" + box.title + "得 " + box.coins + " 金币");
        return server.ok(m("type", box.type, "reward_coins", box.coins, "total_coins", reader.coins));
    }
}
