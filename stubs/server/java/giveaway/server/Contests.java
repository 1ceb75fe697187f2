// Contest server stand-in: the in-memory state (seeded from a JSON file) and each endpoint's answer.
package giveaway.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Contests {
    static final int PAGE_SIZE = 10;
    /** CompetitionActivity loads comments in pages of 50. */
    static final int COMMENT_PAGE_SIZE = 50;

    private static final DateTimeFormatter DT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final class User {
        int id, comments;
        String name, email, phone, pic, signupType, token = "";
        double wallet;
        boolean blocked;
        final Set<String> codes = new HashSet<>(), purchases = new HashSet<>();
    }

    static final class Contest {
        int id, premiumCredits;
        boolean premium, settled;
        String name, description, price;
        JsonArray prices;
        long end;
        final Set<Integer> members = new LinkedHashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    static final class Alarm {
        JsonObject fields;
        long end;
    }

    private final JsonObject backConfig;
    private final JsonArray textConfig, packages, appsPromote, promoCodes;
    private final int signupComments, referComments;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Contest> contests = new LinkedHashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final List<JsonObject> earnings = new ArrayList<>(), payouts = new ArrayList<>();
    private final Set<String> referredDevices = new HashSet<>();
    private int nextUserId = 1, nextCommentId = 1, nextEarningId = 1, nextPayoutId = 1;

    Contests(JsonObject seed) {
        long now = System.currentTimeMillis();
        backConfig = seed.getAsJsonObject("back_config");
        textConfig = seed.getAsJsonArray("text_config");
        packages = seed.getAsJsonArray("packages");
        appsPromote = seed.getAsJsonArray("apps_promote");
        promoCodes = seed.getAsJsonArray("promo_codes");
        signupComments = seed.get("signup_comments").getAsInt();
        referComments = seed.get("refer_comments").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.name = o.get("name").getAsString();
            u.email = o.get("email").getAsString();
            u.phone = o.get("phone").getAsString();
            u.pic = o.get("profile_pic_url").getAsString();
            u.signupType = o.get("signup_type").getAsString();
            u.wallet = o.get("wallet_amount").getAsDouble();
            u.comments = o.get("comments_left").getAsInt();
            u.blocked = o.has("blocked") && o.get("blocked").getAsBoolean();
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("competitions")) {
            JsonObject o = e.getAsJsonObject();
            Contest c = new Contest();
            c.id = o.get("id").getAsInt();
            c.name = o.get("name").getAsString();
            c.description = o.get("description").getAsString();
            c.price = o.get("price").getAsString();
            c.premium = o.get("is_premium").getAsInt() == 1;
            c.premiumCredits = o.get("premium_credits").getAsInt();
            c.prices = o.getAsJsonArray("member_price_json");
            c.end = now + o.get("ends_in").getAsLong() * 1000;
            for (JsonElement m : o.getAsJsonArray("members")) c.members.add(m.getAsInt());
            JsonArray seeded = o.getAsJsonArray("comments");
            for (int i = 0; i < seeded.size(); i++) {
                JsonObject s = seeded.get(i).getAsJsonObject();
                long at = Math.min(now, c.end) - (seeded.size() - i) * 60_000L;
                c.comments.add(comment(users.get(s.get("user_id").getAsInt()), c, s.get("comment_text").getAsString(), at));
            }
            contests.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("alarms")) {
            Alarm a = new Alarm();
            a.fields = e.getAsJsonObject().deepCopy();
            a.end = now + a.fields.remove("ends_in").getAsLong() * 1000;
            alarms.add(a);
        }
    }

    synchronized void setRemaining(int competitionId, long seconds) {
        Contest c = contests.get(competitionId);
        if (c == null) throw new IllegalArgumentException("no competition " + competitionId);
        c.end = System.currentTimeMillis() + seconds * 1000;
    }

    synchronized void blockUser(String email) {
        User u = byEmail(email);
        if (u == null) throw new IllegalArgumentException("no user " + email);
        u.blocked = true;
    }

    private static final Set<String> ENDPOINTS = Set.of("login.php", "get_back_config.php", "earn_cmt_refer.php",
            "get_home_feed.php", "join_competition.php", "get_joined_competitions.php", "get_my_competitions.php",
            "get_alarms.php", "get_comments.php", "add_comment.php", "get_winners.php", "get_earnings.php",
            "get_payouts.php", "add_withdraw.php", "use_promocode.php", "earn_cmt.php", "earn_inapp_cmt.php",
            "save_token.php");

    synchronized JsonObject answer(String endpoint, Map<String, String> p) {
        try {
            if (!ENDPOINTS.contains(endpoint)) throw new Fail(404, "Unknown endpoint " + endpoint);
            long now = System.currentTimeMillis();
            settle(now);
            switch (endpoint) {
                case "login.php":
                    return login(p);
                case "get_back_config.php": {
                    JsonObject out = status(200, "OK");
                    out.add("back_config", backConfig);
                    return out;
                }
                case "earn_cmt_refer.php":
                    return refer(p);
                default:
                    break;
            }
            User u = user(p.get("user_id"));
            switch (endpoint) {
                case "get_home_feed.php":
                    return homeFeed(u, page(p), now);
                case "join_competition.php":
                    return join(u, contest(p.get("competition_id")), now);
                case "get_joined_competitions.php": {
                    JsonArray list = new JsonArray();
                    for (Contest c : sorted(now)) {
                        if (c.members.contains(u.id) && c.end > now) list.add(competitionJson(c, u, now));
                    }
                    JsonObject out = ok(u);
                    out.add("competitions", list);
                    return out;
                }
                case "get_my_competitions.php": {
                    List<Contest> mine = new ArrayList<>();
                    for (Contest c : contests.values()) if (c.members.contains(u.id)) mine.add(c);
                    mine.sort(Comparator.comparingLong((Contest c) -> c.end).reversed());
                    JsonArray list = new JsonArray();
                    for (Contest c : page(mine, page(p), PAGE_SIZE)) list.add(competitionJson(c, u, now));
                    JsonObject out = ok(u);
                    out.add("competitions", list);
                    return out;
                }
                case "get_alarms.php": {
                    JsonArray list = new JsonArray();
                    for (Alarm a : alarms) {
                        if (a.end <= now) continue;
                        JsonObject o = a.fields.deepCopy();
                        o.addProperty("alarm_dt", DT.format(Instant.ofEpochMilli(a.end)));
                        o.addProperty("remaining_ts", remaining(a.end, now));
                        list.add(o);
                    }
                    JsonObject out = ok(u);
                    out.add("alarms", list);
                    return out;
                }
                case "get_comments.php":
                    return comments(u, contest(p.get("competition_id")), page(p));
                case "add_comment.php":
                    return addComment(u, contest(p.get("competition_id")), p.get("comment_text"), now);
                case "get_winners.php": {
                    Contest c = contest(p.get("competition_id"));
                    JsonArray list = new JsonArray();
                    for (JsonObject e : earnings) {
                        if (e.get("competition_id").getAsInt() == c.id) list.add(e);
                    }
                    JsonObject out = ok(u);
                    if (!c.settled) out.addProperty("msg", "Competition is still running");
                    out.add("winners", list);
                    return out;
                }
                case "get_earnings.php": {
                    List<JsonObject> mine = newestOf(earnings, u.id);
                    JsonObject out = ok(u);
                    out.add("earnings", array(page(mine, page(p), PAGE_SIZE)));
                    return out;
                }
                case "get_payouts.php": {
                    List<JsonObject> mine = newestOf(payouts, u.id);
                    JsonObject out = ok(u);
                    out.add("back_config", backConfig);
                    out.add("payouts", array(page(mine, page(p), PAGE_SIZE)));
                    return out;
                }
                case "add_withdraw.php":
                    return withdraw(u, p, now);
                case "use_promocode.php":
                    return promo(u, p.get("code"));
                case "earn_cmt.php":
                    purchase(u, p.get("purchase_token"));
                    u.comments += Integer.parseInt(backConfig.get("video_watch_comments").getAsString());
                    return ok(u);
                case "earn_inapp_cmt.php": {
                    JsonObject pack = null;
                    for (JsonElement e : packages) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(p.get("package_id"))) pack = e.getAsJsonObject();
                    }
                    if (pack == null) throw new Fail(404, "Package not found");
                    purchase(u, p.get("purchase_token"));
                    u.comments += pack.get("package_credit").getAsInt();
                    return ok(u);
                }
                default: // save_token.php
                    u.token = required(p, "token");
                    return ok(u);
            }
        } catch (Fail f) {
            return status(f.status, f.getMessage());
        }
    }

    private JsonObject login(Map<String, String> p) {
        String email = required(p, "email");
        User u = byEmail(email);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.email = email;
            u.name = p.getOrDefault("name", "");
            u.phone = p.getOrDefault("phone", "");
            u.pic = p.getOrDefault("profile_pic_url", "");
            u.signupType = p.getOrDefault("signup_type", "");
            u.comments = signupComments;
            users.put(u.id, u);
        }
        if (u.blocked) throw new Fail(401, "Your account is blocked");
        return ok(u);
    }

    private JsonObject refer(Map<String, String> p) {
        String device = required(p, "device_id");
        User referrer = user(p.get("u"));
        if (!referredDevices.add(device)) throw new Fail(400, "This device was already referred");
        referrer.comments += referComments;
        return status(200, "Referral credited");
    }

    private JsonObject homeFeed(User u, int page, long now) {
        JsonArray list = new JsonArray();
        for (Contest c : page(sorted(now), page, PAGE_SIZE)) list.add(competitionJson(c, u, now));
        JsonObject out = ok(u);
        out.add("back_config", backConfig);
        out.add("text_config", textConfig);
        out.add("packages", packages);
        out.add("apps_promote", appsPromote);
        out.add("competitions", list);
        return out;
    }

    private JsonObject join(User u, Contest c, long now) {
        if (c.end <= now) throw new Fail(400, "This competition has ended");
        if (!c.members.contains(u.id)) {
            int cost = c.premium ? c.premiumCredits : 0;
            if (u.comments <= 0 || u.comments < cost) {
                throw new Fail(402, "You don't have enough comments to join. Earn comments to continue.");
            }
            u.comments -= cost;
            c.members.add(u.id);
        }
        return ok(u);
    }

    private JsonObject comments(User u, Contest c, int page) {
        int to = c.comments.size() - (page - 1) * COMMENT_PAGE_SIZE;
        int from = Math.max(0, to - COMMENT_PAGE_SIZE);
        JsonObject out = ok(u);
        out.add("comments", array(to <= 0 ? List.of() : c.comments.subList(from, to)));
        return out;
    }

    private JsonObject addComment(User u, Contest c, String text, long now) {
        text = text == null ? "" : text.trim();
        if (text.isEmpty()) {
            // The room's countdown can reach zero up to a second early: an end call within 2 s of the end waits for it.
            for (long left; (left = c.end - now) > 0 && left <= 2000; now = System.currentTimeMillis()) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            settle(now);
            if (c.end > now) throw new Fail(400, "Competition is still running");
            for (JsonObject e : earnings) {
                if (e.get("competition_id").getAsInt() == c.id && e.get("user_id").getAsInt() == u.id) {
                    return ok(u, "Congratulations! You won Rs" + e.get("amount").getAsString() + " at position "
                            + e.get("position").getAsInt() + " in " + c.name);
                }
            }
            return ok(u, "The competition is over. Never give up, better luck next time!");
        }
        if (c.end <= now) throw new Fail(400, "This competition has ended");
        if (!c.members.contains(u.id)) throw new Fail(400, "Please join the competition first");
        if (u.comments <= 0) throw new Fail(402, "You have no comments left. Earn comments to continue.");
        u.comments--;
        JsonObject comment = comment(u, c, text, now);
        c.comments.add(comment);
        JsonObject out = ok(u);
        out.addProperty("comment_id", comment.get("id").getAsInt());
        return out;
    }

    private JsonObject withdraw(User u, Map<String, String> p, long now) {
        String amountText = required(p, "payout_amount").trim();
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            throw new Fail(400, "Please enter a valid amount");
        }
        double minimum = backConfig.get("minimum_withdraw_balance").getAsDouble();
        if (amount <= 0 || amount < minimum) throw new Fail(400, "Minimum withdraw amount is Rs" + backConfig.get("minimum_withdraw_balance").getAsString());
        if (amount > u.wallet) throw new Fail(400, "Insufficient balance");
        u.wallet -= amount;
        JsonObject payout = new JsonObject();
        payout.addProperty("id", nextPayoutId++);
        payout.addProperty("user_id", u.id);
        payout.addProperty("status", "pending");
        payout.addProperty("payout_dt", DT.format(Instant.ofEpochMilli(now)));
        payout.addProperty("pay_comments", "");
        payout.addProperty("payout_amount", amountText);
        payout.addProperty("pay_type", required(p, "pay_type"));
        payout.addProperty("mobile", p.getOrDefault("mobile", ""));
        payout.addProperty("vpa", p.getOrDefault("vpa", ""));
        payout.addProperty("transaction_id", "");
        payouts.add(payout);
        JsonObject out = ok(u, "Your withdrawal request is submitted");
        out.add("payout", payout);
        return out;
    }

    private JsonObject promo(User u, String code) {
        for (JsonElement e : promoCodes) {
            JsonObject o = e.getAsJsonObject();
            String known = o.get("code").getAsString();
            if (!known.equalsIgnoreCase(code == null ? "" : code.trim())) continue;
            if (!u.codes.add(known)) throw new Fail(400, "Promo code already used");
            u.comments += o.get("comments").getAsInt();
            return ok(u, "Promo code applied");
        }
        throw new Fail(404, "Invalid promo code");
    }

    private void purchase(User u, String token) {
        if (token == null || token.isEmpty()) throw new Fail(400, "purchase_token is required");
        if (!u.purchases.add(token)) throw new Fail(400, "Already credited");
    }

    /** Winners of each contest that has ended: the last distinct commenters, credited once. */
    private void settle(long now) {
        for (Contest c : contests.values()) {
            if (c.settled || c.end > now) continue;
            c.settled = true;
            List<Integer> last = new ArrayList<>();
            for (int i = c.comments.size() - 1; i >= 0; i--) {
                int id = c.comments.get(i).get("user_id").getAsInt();
                if (!last.contains(id)) last.add(id);
            }
            int position = 0;
            for (JsonElement e : c.prices) {
                JsonObject tier = e.getAsJsonObject();
                int count = Integer.parseInt(tier.get("member_count").getAsString());
                String amount = tier.get("price_amount").getAsString();
                for (int k = 0; k < count && position < last.size(); k++) {
                    User w = users.get(last.get(position++));
                    w.wallet += Double.parseDouble(amount);
                    JsonObject earning = new JsonObject();
                    earning.addProperty("id", nextEarningId++);
                    earning.addProperty("user_id", w.id);
                    earning.addProperty("user_name", w.name);
                    earning.addProperty("competition_id", c.id);
                    earning.addProperty("competition_name", c.name);
                    earning.addProperty("amount", amount);
                    earning.addProperty("position", position);
                    earnings.add(earning);
                }
            }
        }
    }

    /** Running contests first (soonest end first), then ended ones (latest end first). */
    private List<Contest> sorted(long now) {
        List<Contest> list = new ArrayList<>(contests.values());
        list.sort(Comparator.comparing((Contest c) -> c.end <= now)
                .thenComparingLong(c -> c.end > now ? c.end : -c.end));
        return list;
    }

    private JsonObject competitionJson(Contest c, User u, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("description", c.description);
        o.addProperty("end_date", DT.format(Instant.ofEpochMilli(c.end)));
        o.addProperty("price", c.price);
        o.addProperty("joined", c.members.contains(u.id) ? "1" : "0");
        o.addProperty("status", c.end > now ? "ongoing" : "ended");
        o.addProperty("remaining_ts", remaining(c.end, now));
        o.addProperty("member_price_json", c.prices.toString());
        o.addProperty("is_premium", c.premium ? 1 : 0);
        o.addProperty("premium_credits", c.premiumCredits);
        return o;
    }

    private JsonObject comment(User u, Contest c, String text, long at) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextCommentId++);
        o.addProperty("user_id", u.id);
        o.addProperty("competition_id", c.id);
        o.addProperty("comment_text", text);
        o.addProperty("comment_dt", DT.format(Instant.ofEpochMilli(at)));
        o.addProperty("user_name", u.name);
        o.addProperty("profile_pic_url", u.pic);
        return o;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private User user(String id) {
        User u;
        try {
            u = users.get(Integer.parseInt(id == null ? "" : id.trim()));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Invalid user id");
        }
        if (u == null) throw new Fail(404, "User not found");
        if (u.blocked) throw new Fail(401, "Your account is blocked");
        return u;
    }

    /** The id as sent by IdEncoder (URL-safe Base64 of the id's text), or plain digits. */
    private Contest contest(String raw) {
        Contest c;
        try {
            String text = raw.trim();
            if (!text.matches("-?\\d+")) {
                text = new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8).trim();
            }
            c = contests.get(Integer.parseInt(text));
        } catch (RuntimeException e) {
            throw new Fail(400, "Invalid competition id");
        }
        if (c == null) throw new Fail(404, "Competition not found");
        return c;
    }

    private static long remaining(long end, long now) {
        return Math.max(0, (end - now + 999) / 1000);
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Invalid page");
        }
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, name + " is required");
        return v;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(User u) {
        return ok(u, "OK");
    }

    private static JsonObject ok(User u, String msg) {
        JsonObject o = status(200, msg);
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("name", u.name);
        j.addProperty("email", u.email);
        j.addProperty("phone", u.phone);
        j.addProperty("profile_pic_url", u.pic);
        j.addProperty("signup_type", u.signupType);
        j.addProperty("wallet_amount", u.wallet);
        j.addProperty("comments_left", u.comments);
        o.add("user", j);
        return o;
    }

    /** The user's entries of a list, newest first. */
    private static List<JsonObject> newestOf(List<JsonObject> list, int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).get("user_id").getAsInt() == userId) mine.add(list.get(i));
        }
        return mine;
    }
}
