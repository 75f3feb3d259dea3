/*
 * Stand-in for the state kept by the app's literature API and sign-in server, which can't be had:
 * the shipped data (books, classifications, banners, book lists, tasks, prizes, exchange rules,
 * read from server-data.json) and what each token's user does (points, sign-in, tasks, lottery,
 * redeeming, read records, feedback, uploads). Used by LiteratureServer; nothing is persisted.
 */
package com.daltedex.literaturemodule.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class ServerState {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- The shipped data (field names are those of server-data.json) ----

    static final class Data {
        List<Channel> channels;
        List<Classification> classifications;
        List<BookData> books;
        List<Banner> banners;
        List<Trumpet> trumpets;
        List<BookListData> bookLists;
        List<Integer> handpick;
        List<String> hotTags;
        Map<String, List<Long>> shelfDefaults;
        Launch launch;
        List<Integer> signInPoints;
        List<StoreEntry> pointsStore;
        Tasks tasks;
        List<ExchangeRule> exchangeRules;
        PhoneExchange phoneExchange;
        Lottery lottery;
        Map<String, String> experiments;
    }

    static final class Channel { int id; String name; int gender; }
    static final class Classification { int id; String name; int channel; }
    static final class Chapter { String title; String content; }
    static final class BookData {
        long id; String title; String author; int classification; int score; int finished; int reads;
        int words; String updated; String desc; String recommend; String cover; List<Chapter> chapters;
    }
    static final class Banner { int type; String title; String desc; long bookId; int bookListId; String url; String image; int width; int height; }
    static final class Trumpet { int type; String title; long bookId; int bookListId; String url; }
    static final class BookListData { int id; String name; String desc; String cover; String type; List<Long> books; }
    static final class Launch { String channelCode; Map<String, Long> books; }
    static final class StoreEntry { int type; String title; String button; String image; }
    static final class Task {
        int id; String title; String subtitle; int rewardNum; int jumpTag; int limitCount; int needReadingMinute; String taskType;
    }
    static final class Tasks { List<Task> newUser; List<Task> normal; Reading reading; Task signAdVideo; }
    static final class Reading { String title; String subTitle; List<Task> tasks; }
    static final class ExchangeRule {
        int id; String title; String subtitle; String tips; String timeShow; int needPoints; int noAdsMinutes; boolean oncePerUser;
    }
    static final class PhoneExchange { String title; String subtitle; Spin spin; Chip chip; int chipsForPhone; String phoneImage; }
    static final class Spin { String title; String subtitle; String tips; String image; }
    static final class Chip { int id; String title; String subtitle; String exchangeHint; int needPoints; String image; }
    static final class Lottery { int usePoints; int dailyLimit; boolean firstDrawFree; List<Prize> prizes; List<String> rules; }
    static final class Prize { String type; int num; String desc; String image; String hint; int weight; }

    // ---- Per-user state ----

    static final class TaskState { int status; int used; }
    static final class Change { String title; int change; String date; }
    static final class Record { long bookId; long chapterId; String chapterTitle; int readWordLen; String time; }
    static final class Won { String title; int amount; String date; }

    /** One reader. Each token points at one; signing in with a phone shares that phone's reader. */
    static final class User {
        boolean secondDayActive;
        final String id = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String phone;
        int points;
        int coins;
        int phoneChips;
        boolean phoneClaimed;
        Map<String, String> phoneClaim;
        long noAdsUntil;
        LocalDate lastSignIn;
        int comboDays;
        LocalDate day;                                   // the day the daily counters below belong to
        int drawsToday;
        int drawsEver;
        int readSecondsToday;
        LocalDate chipDay;
        final Map<Integer, TaskState> tasks = new HashMap<>();
        final List<Change> history = new ArrayList<>();  // oldest first
        final Map<Long, Record> records = new LinkedHashMap<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> redeemedOnce = new LinkedHashSet<>();
        final List<Won> prizes = new ArrayList<>();
        int changeOffset;

        int noAdsSeconds() {
            return (int) Math.max(0, (noAdsUntil - System.currentTimeMillis()) / 1000);
        }
    }

    final Data data;
    final Map<Long, BookData> books = new LinkedHashMap<>();
    final Map<Integer, Classification> classes = new LinkedHashMap<>();
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    final Map<Integer, Task> dailyTasks = new HashMap<>();   // every task that starts over each day
    final Map<Integer, Task> allTasks = new HashMap<>();

    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> byId = new HashMap<>();
    final Map<String, String> byDevice = new HashMap<>();
    final Map<Long, Integer> searchHits = new HashMap<>();
    final Map<String, Integer> tagHits = new HashMap<>();
    final List<String> winners = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> uploads = new ArrayList<>();
    final Map<String, String> shortUrls = new LinkedHashMap<>();
    final Random random = new Random();
    int changeOffset;

    ServerState(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        for (Channel c : data.channels) channels.put(c.id, c);
        for (Classification c : data.classifications) classes.put(c.id, c);
        for (BookData b : data.books) books.put(b.id, b);
        for (Task t : data.tasks.newUser) allTasks.put(t.id, t);
        List<Task> daily = new ArrayList<>(data.tasks.normal);
        daily.addAll(data.tasks.reading.tasks);
        daily.add(data.tasks.signAdVideo);
        for (Task t : daily) {
            dailyTasks.put(t.id, t);
            allTasks.put(t.id, t);
        }
    }

    // ---- Users and tokens ----

    String newToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, newUser());
        return token;
    }

    /** A device activating again gets the token it was given before. */
    String deviceToken(String identifier) {
        if (identifier == null || identifier.isEmpty()) return newToken();
        return byDevice.computeIfAbsent(identifier, id -> newToken());
    }

    private User newUser() {
        User user = new User();
        byId.put(user.id, user);
        return user;
    }

    /** The token's reader; a token this server has not seen yet gets a new one, an empty token none. */
    User user(String token) {
        if (token == null || token.isEmpty()) return null;
        User user = byToken.computeIfAbsent(token, t -> newUser());
        rollDay(user);
        return user;
    }

    User userById(String id) {
        return byId.get(id);
    }

    /** Signs the token in as the phone's reader; the first sign-in gives the phone the token's reader. */
    User logIn(String token, String phone) {
        User current = user(token);
        User owner = byPhone.get(phone);
        if (owner == null) {
            owner = current.phone == null ? current : newUser();   // a reader signed in with another phone keeps it
            owner.phone = phone;
            byPhone.put(phone, owner);
        }
        byToken.put(token, owner);
        rollDay(owner);
        for (Task t : data.tasks.newUser) {                  // the "log in" task is done by logging in
            if (t.jumpTag == 1 && task(owner, t.id).status == 0) task(owner, t.id).status = 1;
        }
        return owner;
    }

    void logOut(String token) {
        byToken.put(token, newUser());
    }

    /** Moves a signed-out reader's points, records and history into the signed-in one. */
    void merge(User into, User from) {
        if (from == null || from == into || from.phone != null) return;
        if (from.points != 0) addPoints(into, from.points, "Merged from this device");
        from.points = 0;
        from.records.forEach(into.records::putIfAbsent);
        from.records.clear();
        into.likes.addAll(from.likes);
    }

    /** Starts the daily counters and daily tasks over when the day has changed. */
    void rollDay(User user) {
        LocalDate today = LocalDate.now();
        if (today.equals(user.day)) return;
        user.day = today;
        user.drawsToday = 0;
        user.readSecondsToday = 0;
        for (Integer id : dailyTasks.keySet()) user.tasks.remove(id);
    }

    TaskState task(User user, int id) {
        return user.tasks.computeIfAbsent(id, k -> new TaskState());
    }

    // ---- Points ----

    void addPoints(User user, int change, String title) {
        user.points += change;
        Change c = new Change();
        c.title = title;
        c.change = change;
        c.date = LocalDateTime.now().format(TIME);
        user.history.add(c);
    }

    boolean signedInToday(User user) {
        return LocalDate.now().equals(user.lastSignIn);
    }

    /** Signs in for today; false when already signed in today. */
    boolean signIn(User user) {
        LocalDate today = LocalDate.now();
        if (today.equals(user.lastSignIn)) return false;
        user.comboDays = today.minusDays(1).equals(user.lastSignIn) ? user.comboDays + 1 : 1;
        user.lastSignIn = today;
        addPoints(user, signInPointsFor(user.comboDays), "Daily sign-in, day " + user.comboDays);
        return true;
    }

    int signInPointsFor(int comboDays) {
        List<Integer> p = data.signInPoints;
        return p.get((Math.max(comboDays, 1) - 1) % p.size());
    }

    // ---- Lottery ----

    int drawCost(User user) {
        Lottery l = data.lottery;
        return l.firstDrawFree && user.drawsEver == 0 ? 0 : l.usePoints;
    }

    /** Draws a prize by weight and gives it; returns its index among the prizes. */
    int draw(User user, int cost) {
        if (cost > 0) addPoints(user, -cost, "Lottery spin");
        List<Prize> prizes = data.lottery.prizes;
        int total = 0;
        for (Prize p : prizes) total += p.weight;
        int pick = random.nextInt(Math.max(total, 1));
        int index = 0;
        while (index < prizes.size() - 1 && pick >= prizes.get(index).weight) {
            pick -= prizes.get(index).weight;
            index++;
        }
        Prize prize = prizes.get(index);
        switch (prize.type) {
            case "points": addPoints(user, prize.num, "Lottery prize"); break;
            case "noAd": addNoAds(user, prize.num); break;
            case "coin": user.coins += prize.num; break;
            case "phoneChip": user.phoneChips += prize.num; break;
            default: break;
        }
        user.drawsToday++;
        user.drawsEver++;
        Won won = new Won();
        won.title = prize.desc;
        won.amount = prize.num;
        won.date = LocalDateTime.now().format(TIME);
        user.prizes.add(won);
        String who = user.phone != null ? "Reader ***" + user.phone.substring(user.phone.length() - 4) : "A reader";
        winners.add(0, who + " won " + prize.desc);
        if (winners.size() > 10) winners.remove(winners.size() - 1);
        return index;
    }

    void addNoAds(User user, int minutes) {
        long now = System.currentTimeMillis();
        user.noAdsUntil = Math.max(now, user.noAdsUntil) + minutes * 60_000L;
    }

    /** Status of today's phone-chip exchange: 0 open, 1 done today, 2 all chips collected. */
    int chipStatus(User user) {
        if (user.phoneChips >= data.phoneExchange.chipsForPhone || user.phoneClaimed) return 2;
        return LocalDate.now().equals(user.chipDay) ? 1 : 0;
    }

    // ---- Books ----

    String className(int id) {
        Classification c = classes.get(id);
        return c == null ? "" : c.name;
    }

    Channel channelOf(BookData book) {
        Classification c = classes.get(book.classification);
        return c == null ? null : channels.get(c.channel);
    }

    /** Stores what a token sent, with the time. */
    void store(List<Map<String, Object>> into, User user, String what, JsonElement body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", user == null ? "" : user.id);
        m.put("time", LocalDateTime.now().format(TIME));
        m.put(what, body);
        into.add(m);
    }
}
