// Part of the backend stand-in: stands in for the backend's request kinds of chat, the data centre, the user centre and money.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Chat (anychat, chat sessions through GetGeneral/SetGeneral), the user centre (GetUserFullProfile,
 * setUserFullProfile, setUnsubscribe) and money (GetUserPaymentHistory, getUserSpendV01). It is not
 * a language model: a chat answer is the user's stored passages that share the most words with the
 * question, or says that there are none. It takes no payment: a user's purchases come only from
 * test code (addPurchase).
 */
public final class ChatKinds {

    /** One chat session: its rounds of question and stored answers (JSON texts of the answer). */
    static class Session {
        final String sid;
        String name;
        final String ctime = Store.now();
        final List<Round> rounds = new ArrayList<>();

        Session(String sid, String name) {
            this.sid = sid;
            this.name = name;
        }
    }

    static class Round {
        final String q;
        final List<String> res = new ArrayList<>();

        Round(String q) {
            this.q = q;
        }
    }

    /** One purchase: order id, title, amount, tax and time, as the app lists them. */
    static class Purchase {
        final String oid;
        final String title;
        final String amount;
        final String tax;
        final String time = Store.now();

        Purchase(String oid, String title, String amount, String tax) {
            this.oid = oid;
            this.title = title;
            this.amount = amount;
            this.tax = tax;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final long STREAM_GAP_MS = 300;   // between streamed frames, so each is handled

    /** Chat sessions by user name, oldest first. */
    private static final Map<String, Map<String, Session>> sessions = new HashMap<>();
    /** Purchases by user name, oldest first. */
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static long lastOrder = 5000;

    private ChatKinds() {
    }

    static void register(Ws ws, Store store) {
        ws.register("anychat", req -> anyChat(req, store));
        ws.register("GetGeneral", req -> getGeneral(req, store));
        ws.register("SetGeneral", ChatKinds::setGeneral);
        ws.register("GetUserFullProfile", req -> getUserFullProfile(req, store));
        ws.register("setUserFullProfile", req -> setUserFullProfile(req, store));
        ws.register("setUnsubscribe", req -> setUnsubscribe(req, store));
        ws.register("GetUserPaymentHistory", ChatKinds::getUserPaymentHistory);
    }

    /** Test code only: records a purchase of the user, as if paid through the payment service. */
    public static void addPurchase(String username, String title, double amount, double tax) {
        synchronized (purchases) {
            purchases.computeIfAbsent(username, k -> new ArrayList<>()).add(new Purchase("P" + (++lastOrder),
                    title, String.format(Locale.ROOT, "%.2f", amount), String.format(Locale.ROOT, "%.2f", tax)));
        }
    }

    // ---- chat ----

    /**
     * Streams a progress line and the answer text as msgupdatev11 frames, then the final reply; a
     * stop request (eliminateGeneratorV01) ends the stream and no final reply follows. The
     * answer is taken from the Private space (the user's stored passages); other spaces hold nothing
     * here. The round is kept in the session of the request's chat id.
     */
    private static void anyChat(Ws.Request req, Store store) {
        JsonObject in = parse(req.curin);
        String question = in == null ? "" : str(in, "req").trim();
        String chatId = in == null ? "" : str(in, "chatid");
        if (question.isEmpty() || chatId.isEmpty()) {
            req.reply(issue(req.curin, "No question or chat id in the request"));
            return;
        }
        List<String> spaces = new ArrayList<>();
        JsonElement lsds = in.get("lsds");
        if (lsds != null && lsds.isJsonArray()) {
            for (JsonElement e : lsds.getAsJsonArray()) spaces.add(e.getAsString());
        }
        String mode = str(in, "strGenerativeMode").equals("gen") ? "gen" : "ref";
        String ds = spaces.contains("Private") ? "Private" : (spaces.isEmpty() ? "Private" : spaces.get(0));

        Map<String, Object> ans = new LinkedHashMap<>();
        List<Map<String, Object>> corrans = new ArrayList<>();
        synchronized (store) {
            List<Store.Section> hits = ds.equals("Private") ? store.search(req.user, question) : List.of();
            if (hits.isEmpty()) {
                ans.put("msg", "I have no stored content in the " + ds + " data space that matches your question.");
            } else {
                ans.put("msg", hits.get(0).text);
                for (Store.Section s : hits.subList(0, Math.min(3, hits.size()))) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("class", s.doc.node);
                    c.put("secid", String.valueOf(s.secid));
                    c.put("msg", List.of(s.text));
                    c.put("ref", s.doc.title);
                    corrans.add(c);
                }
            }
        }
        ans.put("ref", "");
        ans.put("gm", mode);

        Session session;
        synchronized (sessions) {
            Map<String, Session> mine = sessions.computeIfAbsent(req.user.username, k -> new LinkedHashMap<>());
            session = mine.get(chatId);
            if (session == null) {
                String sn = str(in, "sn").trim();
                String name = sn.isEmpty() || sn.equalsIgnoreCase("New Chat")
                        ? (question.length() > 30 ? question.substring(0, 30) : question) : sn;
                session = new Session(chatId, name);
                mine.put(chatId, session);
            }
        }
        Map<String, Object> candidate = new LinkedHashMap<>();
        candidate.put("ds", ds);
        candidate.put("title", session.name);
        candidate.put("ans", ans);
        candidate.put("corrans", corrans);
        candidate.put("excanonline", List.of());
        Round round = new Round(question);
        round.res.add(Ws.GSON.toJson(candidate));
        synchronized (sessions) {
            session.rounds.add(round);
        }

        Map<String, Object> out = new LinkedHashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", List.of(candidate));
        String text = (String) ans.get("msg");
        SearchKinds.setStopped(req.user.username, false);
        new Thread(() -> {
            send(req, progress("Searching the " + ds + " data space:::50"));
            for (String chunk : chunks(text, 3)) send(req, chunk);
            pause();
            if (!SearchKinds.isStopped(req.user.username)) req.reply(out);
        }, "anychat-" + req.id).start();
    }

    /** getChatSessionListV01, getChatSpecificSessionV01 and getUserSpendV01. */
    private static void getGeneral(Ws.Request req, Store store) {
        JsonObject in = parse(req.curin);
        String objtype = in == null ? "" : str(in, "objtype");
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("t", objtype);
        List<Map<String, Object>> ls = new ArrayList<>();
        switch (objtype) {
            case "getChatSessionListV01":
                synchronized (sessions) {
                    for (Session s : mine(req).values()) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("name", s.name);
                        item.put("sid", s.sid);
                        item.put("ctime", s.ctime);
                        ls.add(item);
                    }
                }
                break;
            case "getChatSpecificSessionV01": {
                JsonObject content = parse(str(in, "content"));
                String sid = content == null ? "" : str(content, "sid");
                synchronized (sessions) {
                    Session s = mine(req).get(sid);
                    resp.put("sid", s == null ? "" : s.sid);
                    resp.put("title", s == null ? "" : s.name);
                    if (s != null) {
                        for (Round r : s.rounds) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("q", r.q);
                            item.put("res", new ArrayList<>(r.res));
                            ls.add(item);
                        }
                    }
                }
                break;
            }
            case "getUserSpendV01":
                synchronized (store) {
                    List<Store.Charge> charges = req.user.charges;
                    for (int i = charges.size() - 1; i >= 0; i--) {   // newest first
                        Store.Charge c = charges.get(i);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("oid", "C" + (i + 1));
                        item.put("spending", money(c.price));
                        item.put("balance", money(c.balance));
                        item.put("time", c.time);
                        item.put("objtype", c.objtype);
                        item.put("name", c.name);
                        item.put("token", "");
                        item.put("price", money(c.price));
                        ls.add(item);
                    }
                }
                break;
            default:
                req.reply(issue(req.curin, "Unknown request: " + objtype));
                return;
        }
        resp.put("lsresp", ls);
        req.reply(getter(resp));
    }

    /** setRenameChatSessionV01 and setDeleteChatSessionV01 of a session of the user. */
    private static void setGeneral(Ws.Request req) {
        JsonObject in = parse(req.curin);
        String objtype = in == null ? "" : str(in, "objtype");
        String sid = in == null ? "" : str(in, "sid");
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("t", objtype);
        resp.put("sid", sid);
        synchronized (sessions) {
            Session s = mine(req).get(sid);
            if (s == null || !(objtype.equals("setRenameChatSessionV01") || objtype.equals("setDeleteChatSessionV01"))) {
                req.reply(issue(req.curin, s == null ? "No chat session " + sid : "Unknown request: " + objtype));
                return;
            }
            if (objtype.equals("setRenameChatSessionV01")) {
                String name = str(in, "newname").trim();
                if (name.isEmpty()) {
                    req.reply(issue(req.curin, "No new name"));
                    return;
                }
                s.name = name;
                resp.put("name", name);
            } else {
                mine(req).remove(sid);
            }
        }
        req.reply(getter(resp));
    }

    private static Map<String, Session> mine(Ws.Request req) {
        return sessions.computeIfAbsent(req.user.username, k -> new LinkedHashMap<>());
    }

    // ---- user centre ----

    private static void getUserFullProfile(Ws.Request req, Store store) {
        Map<String, Object> up = new LinkedHashMap<>();
        synchronized (store) {
            Store.User u = req.user;
            double spent = 0;
            for (Store.Charge c : u.charges) spent += c.price;
            up.put("username", u.username);
            up.put("email", u.email);
            up.put("gold", money(u.gold));
            up.put("diamond", "0");
            up.put("currentcharge", spent);
            up.put("permission", u.permission);
            up.put("createtime", u.creation);
            up.put("pmendtime", "");
            up.put("contact", "");
            up.put("introduction", "");
            up.put("nickname", "");
            up.put("favorite", "");
            up.put("socialnet", "");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "succeed");
        out.put("resp", "");
        out.put("up", up);
        req.reply(out);
    }

    /** objtype "email": target {orgemail, newemail, username}; the new address must be well formed and free. */
    private static void setUserFullProfile(Ws.Request req, Store store) {
        JsonObject in = parse(req.curin);
        JsonObject target = in == null ? null : parse(str(in, "target"));
        if (target == null || !str(in, "objtype").equals("email")) {
            req.reply(common("Failed: unknown profile update"));
            return;
        }
        String old = str(target, "orgemail");
        String neu = str(target, "newemail").trim();
        synchronized (store) {
            Store.User u = req.user;
            Store.User other = store.getUserByEmail(neu);
            String resp;
            if (!old.equalsIgnoreCase(u.email)) {
                resp = "Failed: " + old + " is not your email";
            } else if (!EMAIL.matcher(neu).matches()) {
                resp = "Failed: " + neu + " is not a valid email";
            } else if (other != null && other != u) {
                resp = "Failed: " + neu + " is already in use";
            } else {
                u.email = neu;
                resp = "Successfully changed your email to " + neu;
            }
            req.reply(common(resp));
        }
    }

    /** Ends the user's subscription ("VIP" permission); a user without one is told so. */
    private static void setUnsubscribe(Ws.Request req, Store store) {
        JsonObject in = parse(req.curin);
        String email = in == null ? "" : str(in, "email");
        synchronized (store) {
            Store.User u = req.user;
            if (!email.equalsIgnoreCase(u.email)) {
                req.reply(issue(req.curin, email + " is not your email"));
            } else if (!u.permission.equals("VIP")) {
                req.reply(issue(req.curin, "No subscription to end for " + email));
            } else {
                u.permission = "free";
                req.reply(common("Successfully unsubscribed " + email + "; no further renewals will be charged"));
            }
        }
    }

    // ---- money ----

    /** One page {reqid, pi (from 0), nrrp} of the user's purchases, newest first. */
    private static void getUserPaymentHistory(Ws.Request req) {
        JsonObject in = parse(req.curin);
        int page = in == null || !in.has("pi") ? 0 : in.get("pi").getAsInt();
        int perPage = in == null || !in.has("nrrp") ? 30 : Math.max(1, in.get("nrrp").getAsInt());
        List<Purchase> all;
        synchronized (purchases) {
            all = new ArrayList<>(purchases.getOrDefault(req.user.username, List.of()));
        }
        List<Purchase> newest = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) newest.add(all.get(i));
        int from = Math.min(page * perPage, newest.size());
        List<Map<String, Object>> ls = new ArrayList<>();
        for (Purchase p : newest.subList(from, Math.min(from + perPage, newest.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("oid", p.oid);
            item.put("title", p.title);
            item.put("amount", p.amount);
            item.put("tax", p.tax);
            item.put("time", p.time);
            ls.add(item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resp", newest.isEmpty() ? "No purchase record found" : ls.isEmpty() ? "No purchase record in page " + (page + 1) : "");
        out.put("nrOfRecords", newest.size());
        out.put("paymentHistory", ls);
        req.reply(out);
    }

    // ---- helpers ----

    /** {status, resp} with resp the JSON text of the getter/setter answer. */
    private static Map<String, Object> getter(Map<String, Object> resp) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "succeed");
        out.put("resp", Ws.GSON.toJson(resp));
        return out;
    }

    private static Map<String, Object> common(String resp) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", resp.startsWith("Successfully") ? "succeed" : "failed");
        out.put("resp", resp);
        return out;
    }

    /** The issue report {curin, candidates:[reason]}. */
    private static Map<String, Object> issue(String curin, String reason) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("curin", curin);
        out.put("candidates", List.of(reason));
        return out;
    }

    private static String progress(String text) {
        JsonObject p = new JsonObject();
        p.addProperty("type", "progress");
        JsonArray r = new JsonArray();
        r.add(text);
        p.add("r", r);
        return p.toString();
    }

    /** One msgupdatev11 frame {req, r} with the request's id, after a short gap; none once stopped. */
    private static void send(Ws.Request req, String r) {
        pause();
        if (SearchKinds.isStopped(req.user.username)) return;
        Map<String, Object> upd = new LinkedHashMap<>();
        upd.put("req", String.valueOf(req.id));
        upd.put("r", r);
        req.send("msgupdatev11", upd);
    }

    /** The text in about n pieces cut at spaces; joined they give the text again. */
    private static List<String> chunks(String text, int n) {
        List<String> out = new ArrayList<>();
        int size = Math.max(1, text.length() / n);
        int start = 0;
        while (start < text.length()) {
            int end = Math.min(text.length(), start + size);
            int space = text.indexOf(' ', end);
            end = end >= text.length() || space < 0 ? text.length() : space + 1;
            out.add(text.substring(start, end));
            start = end;
        }
        return out;
    }

    private static void pause() {
        try {
            Thread.sleep(STREAM_GAP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null ? "" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
