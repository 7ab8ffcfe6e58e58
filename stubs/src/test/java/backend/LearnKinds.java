// Part of the backend stand-in: stands in for the backend's request kinds of learning (the learning queue, learning from text, URLs, PDFs and answers, learning history).
//
// What a user teaches is stored with Store.addDoc under a node "root (domain)" taken from the
// store path the app sends ("domain root class ..."), and charged with Store.charge at the rate
// the app shows (0.1 coin per 1000 tokens, tokens being the words of the content). It fetches
// nothing from the network: for a list of URLs it stores the text of the URLs themselves. A PDF
// arrives as one binary frame after atltargetv10; its text is taken with iText 5, as the app does.
package backend;

import static backend.Ws.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.java_websocket.WebSocket;

import java.net.URI;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LearnKinds {

    /** Coins per 1000 tokens, the rates the app tells the user before learning. */
    static final double RATE = 0.1;
    static final double VIP_RATE = 0.02;

    /** Words left out of a suggested store node. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList(
            "the", "and", "for", "are", "was", "were", "with", "that", "this", "these", "those", "from",
            "into", "onto", "about", "have", "has", "had", "not", "but", "which", "its", "their", "they",
            "them", "there", "been", "being", "than", "then", "such", "also", "can", "will", "would",
            "could", "should", "may", "might", "all", "any", "each", "more", "most", "other", "some",
            "what", "when", "where", "who", "why", "how", "our", "your", "you", "his", "her", "she",
            "him", "one", "two", "out", "over", "under", "very", "only", "own", "same", "both", "does",
            "did", "doing", "http", "https", "www", "com", "org", "net", "html", "htm", "php", "index"));

    /** What the stand-in keeps of a learned document beside Store.Doc. */
    private static final class Learned {
        String path;       // the store path as the app shows it, e.g. "physics energy notes"
        int pages;         // -1 when the source has no pages
        long size;         // bytes of the source
        double cost;
    }

    /** A learning task that is not a stored document: a PDF waiting for its bytes, or a failed one. */
    private static final class Task {
        String name;
        String path;
        String status;     // registered, onprocessing, failed
        long length;
        int pages;
        long created = System.currentTimeMillis() / 1000;
        long reqId;
        String transfer;
    }

    private final Store store;
    private final Map<Long, Learned> learned = new HashMap<>();        // by document id
    private final Map<String, List<Task>> tasks = new HashMap<>();     // by user name
    private long lastTransfer = 0;

    private LearnKinds(Store store) {
        this.store = store;
    }

    static void register(Ws ws, Store store) {
        LearnKinds k = new LearnKinds(store);
        ws.register("GetContextOfLearningQueueV1", k::getQueue);
        ws.register("atlhcsv02", k::suggestNode);
        ws.register("atldcMsgMng", k::learnMessage);
        ws.register("atltargetva0", k::learnUrls);
        ws.register("atltargetv10", k::startPdf);
        ws.setBinary(k::learnPdf);
        ws.register("GetLearningFileHistory", k::getHistory);
        ws.register("SetSwitchToNode", k::switchToNode);
        ws.register("setHashSearchSpace", k::rebuildSearchSpace);
    }

    // ---- request kinds ----

    /** The learning queue: each learned document as a finished task, then the open and failed ones. */
    private void getQueue(Ws.Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store) {
            for (Store.Doc d : req.user.docs) {
                Learned l = learned.get(d.id);
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("name", d.title);
                t.put("fp", l == null ? d.node : l.path);
                t.put("status", "succeed");
                t.put("size", l == null ? 0 : l.size);
                t.put("createtime", String.valueOf(seconds(d.time)));
                t.put("threadstate", "done");
                t.put("nrOfPage", l == null ? 0 : Math.max(l.pages, 0));
                list.add(t);
            }
            for (Task task : tasksOf(req.user)) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("name", task.name);
                t.put("fp", task.path);
                t.put("status", task.status);
                t.put("size", task.length);
                t.put("createtime", String.valueOf(task.created));
                t.put("threadstate", task.status.equals("failed") ? "done" : "waiting");
                t.put("nrOfPage", task.pages);
                list.add(t);
            }
        }
        Map<String, Object> up = new HashMap<>();
        up.put("tasks", list);
        Map<String, Object> out = new HashMap<>();
        out.put("curin", req.curin);
        out.put("status", "succeed");
        out.put("resp", list.size() + " learning task(s)");
        out.put("up", up);
        req.reply(out);
    }

    /** A store node from the most frequent words of the content: {"target","objtype","ifKwRequired"}. */
    private void suggestNode(Ws.Request req) {
        JsonObject in = parse(req.curin);
        if (in == null) {
            fail(req, "Request is not valid JSON");
            return;
        }
        String target = texts(str(in, "target") == null ? "" : str(in, "target"));
        if ("urlbatch".equals(str(in, "objtype"))) target = paths(Arrays.asList(target.split("\n")));
        progress(req, "Reading content:::50");
        Map<String, Object> node = new HashMap<>();
        node.put("storename", suggest(target));
        Map<String, Object> out = new HashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", List.of(node));
        req.reply(out);
    }

    /**
     * Inner {"type","node","sectionid","ct"}: atlnewmsgv02 (and newmsg) learns a note under the
     * given node, atlnewmsg / atlnewmsgv01 learn a search answer; atlpdfa12signa tells that the
     * user goes to the system file picker, which the app does not wait an answer for.
     */
    private void learnMessage(Ws.Request req) {
        JsonObject in = parse(req.curin);
        String type = in == null ? null : str(in, "type");
        if (type == null) {
            fail(req, "Request is not valid JSON");
            return;
        }
        switch (type) {
            case "atlnewmsgv02":
            case "newmsg":
                learnText(req, str(in, "node"), str(in, "ct"), "text");
                break;
            case "atlnewmsg":
            case "atlnewmsgv01":
                learnText(req, str(in, "node"), str(in, "ct"), "answer");
                break;
            case "atlpdfa12signa":
                Backend.log("WS  " + req.user.username + " goes to the file picker (" + str(in, "ct") + ")");
                break;
            default:
                fail(req, "Unknown request: " + type);
                break;
        }
    }

    private void learnText(Ws.Request req, String path, String text, String source) {
        if (text == null || text.isBlank()) {
            fail(req, "No content to learn");
            return;
        }
        List<String> nodes = path == null || path.isBlank() ? suggest(text) : split(path);
        progress(req, "Analysing notes:::50");
        Map<String, Object> res = new HashMap<>();
        synchronized (store) {
            int tokens = Store.words(text).size();
            Store.Doc d = store.addDoc(req.user, title(text), source, nodeName(nodes), text);
            double cost = cost(req.user, tokens);
            store.charge(req.user, d.title, source, cost);
            keep(d, nodes, -1, text.getBytes().length, cost);
            List<String> ids = new ArrayList<>();
            for (Store.Section s : d.sections) ids.add(String.valueOf(s.secid));
            res.put("nrOfToken", tokens);
            res.put("nrofobj", d.sections.size());
            res.put("cls", nodes);
            res.put("cost", cost);
            res.put("id", ids);
        }
        Map<String, Object> out = new HashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", List.of(res));
        req.reply(out);
    }

    /**
     * {"storenode","objtype":"urls","target","lstarget"}: the URLs that are http(s) addresses are
     * the targets learned; their text is what is stored and counted (nothing is fetched).
     */
    private void learnUrls(Ws.Request req) {
        JsonObject in = parse(req.curin);
        if (in == null) {
            fail(req, "Request is not valid JSON");
            return;
        }
        List<String> urls = list(in, "lstarget");
        List<String> good = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String u = urls.get(i).trim();
            progress(req, "Reading " + u + ":::" + (i + 1) * 90 / urls.size());
            if (isWebAddress(u)) good.add(u);
        }
        if (good.isEmpty()) {
            fail(req, "None of the " + urls.size() + " url(s) is a web address");
            return;
        }
        List<String> nodes = list(in, "storenode");
        String text = String.join("\n", good);
        if (nodes.isEmpty()) nodes = suggest(paths(good));
        Map<String, Object> res = new HashMap<>();
        synchronized (store) {
            int tokens = Store.words(text).size();
            Store.Doc d = store.addDoc(req.user, title(good.get(0)) + (good.size() > 1 ? " and " + (good.size() - 1) + " more" : ""),
                    "url", nodeName(nodes), text);
            double cost = cost(req.user, tokens);
            store.charge(req.user, d.title, "url", cost);
            keep(d, nodes, -1, text.getBytes().length, cost);
            res.put("cn", String.join(" ", nodes));
            res.put("gold", String.valueOf(req.user.gold));
            res.put("nrOfSuccessTarget", String.valueOf(good.size()));
            res.put("nrOfTarget", String.valueOf(urls.size()));
            res.put("state", "succeed");
            res.put("nrOfToken", String.valueOf(tokens));
            res.put("nrOfMsg", String.valueOf(d.sections.size()));
            res.put("cost", String.valueOf(cost));
        }
        Map<String, Object> out = new HashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", List.of(res));
        req.reply(out);
    }

    /** Registers a PDF of {"length","filename","classnode","nrOfPage",...} and asks for its bytes. */
    private void startPdf(Ws.Request req) {
        JsonObject in = parse(req.curin);
        Map<String, Object> out = new HashMap<>();
        out.put("actionType", req.actionType);
        out.put("curin", req.curin);
        out.put("candidates", new ArrayList<String>());
        out.put("nrofm", "0");
        out.put("nrofmsg", "0");
        String name = in == null ? null : str(in, "filename");
        long length = in == null || !in.has("length") ? 0 : in.get("length").getAsLong();
        if (name == null || name.isBlank() || length <= 0) {
            out.put("status", "failed");
            out.put("resp", "No file to learn");
            req.reply(out);
            return;
        }
        Task t = new Task();
        t.name = name;
        t.path = str(in, "classnode") == null ? "" : str(in, "classnode");
        t.status = "registered";
        t.length = length;
        t.pages = in.has("nrOfPage") ? in.get("nrOfPage").getAsInt() : 0;
        t.reqId = req.id;
        synchronized (store) {
            t.transfer = "tx" + (++lastTransfer);
            tasksOf(req.user).add(t);
        }
        out.put("status", "continue");
        out.put("resp", t.transfer);
        req.reply(out);
    }

    /** The bytes of the user's oldest registered PDF: reads its text, stores and charges it. */
    private void learnPdf(WebSocket conn, Store.User user, ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        Task t = null;
        synchronized (store) {
            for (Task x : tasksOf(user)) {
                if (x.status.equals("registered") && (t == null || x.length == data.length && t.length != data.length)) t = x;
            }
            if (t == null) {
                Backend.log("WS  " + user.username + " sent bytes for no registered file");
                return;
            }
            t.status = "onprocessing";
        }
        Ws.Request req = new Ws.Request(conn, user, t.reqId, "", t.path, "atltargetv10");
        StringBuilder text = new StringBuilder();
        int pages;
        try {
            PdfReader reader = new PdfReader(data);
            pages = reader.getNumberOfPages();
            for (int i = 1; i <= pages; i++) {
                status(req, t, i * 80 / pages, "Reading page " + i + "/" + pages + ":::" + i * 100 / pages);
                text.append(PdfTextExtractor.getTextFromPage(reader, i).trim()).append("\n\n");
            }
            reader.close();
        } catch (Exception e) {
            synchronized (store) {
                t.status = "failed";
            }
            status(req, t, 100, "Failed to master the content from " + t.name + ": not a readable PDF (" + e.getMessage() + ")");
            return;
        }
        if (text.toString().isBlank()) {
            synchronized (store) {
                t.status = "failed";
            }
            status(req, t, 100, "Failed to master the content from " + t.name + ": no text found in " + pages + " page(s)");
            return;
        }
        List<String> nodes = t.path.isBlank() ? suggest(text.toString()) : split(t.path);
        String done;
        synchronized (store) {
            int tokens = Store.words(text.toString()).size();
            Store.Doc d = store.addDoc(user, t.name, "pdf", nodeName(nodes), text.toString());
            double cost = cost(user, tokens);
            store.charge(user, d.title, "pdf", cost);
            keep(d, nodes, pages, data.length, cost);
            tasksOf(user).remove(t);
            done = "Successfully mastered the content from " + t.name + ". The storage node is: "
                    + String.join(" ", nodes) + "; " + pages + " page(s), " + d.sections.size() + " section(s), "
                    + tokens + " tokens, cost " + cost + " coins";
        }
        status(req, t, 100, done);
    }

    /** One page of the learned documents, newest first: curin {"reqid","pi","nrrp"} or "". */
    private void getHistory(Ws.Request req) {
        JsonObject in = parse(req.curin);
        int page = in != null && in.has("pi") ? in.get("pi").getAsInt() : 0;
        int per = in != null && in.has("nrrp") ? in.get("nrrp").getAsInt() : 30;
        List<Map<String, Object>> items = new ArrayList<>();
        int total;
        synchronized (store) {
            List<Store.Doc> docs = req.user.docs;
            total = docs.size();
            Store.Doc current = current(req.user);
            for (int i = total - 1 - page * per; i >= 0 && i > total - 1 - (page + 1) * per; i--) {
                Store.Doc d = docs.get(i);
                Learned l = learned.get(d.id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("histLearnName", d.title);
                item.put("histLearnPage", String.valueOf(l == null ? -1 : l.pages));
                item.put("histLearnSize", String.valueOf(l == null ? 0 : l.size));
                item.put("histLearnState", d.enabled ? "succeed" : "switched off");
                item.put("histLearnCost", String.valueOf(l == null ? -1 : l.cost));
                item.put("storeParentClass", l == null ? d.node : l.path);
                item.put("histLearnCreatedTime", d.time);
                item.put("histLearnLastModTime", d.time);
                item.put("ifCurrent", d == current ? 1 : 0);
                item.put("id", String.valueOf(d.id));
                item.put("nid", String.valueOf(d.id));
                items.add(item);
            }
        }
        Map<String, Object> out = new HashMap<>();
        out.put("resp", total == 0 ? "No learning history found" : "");
        out.put("nrOfRecords", total);
        out.put("lsLearnHistory", items);
        req.reply(out);
    }

    /**
     * Makes the document curin (its nid) the current node: it and the documents learned before it
     * are switched on, the ones learned after it switched off.
     */
    private void switchToNode(Ws.Request req) {
        Map<String, Object> out = new HashMap<>();
        Map<String, Object> item = new HashMap<>();
        synchronized (store) {
            List<Store.Doc> docs = req.user.docs;
            int k = -1;
            for (int i = 0; i < docs.size(); i++) {
                if (String.valueOf(docs.get(i).id).equals(req.curin)) k = i;
            }
            if (k < 0) {
                out.put("status", "failed");
                out.put("resp", "No learned document " + req.curin);
                item.put("current", "");
            } else {
                for (int i = 0; i < docs.size(); i++) docs.get(i).enabled = i <= k;
                out.put("status", "succeed");
                out.put("resp", "Switched to '" + docs.get(k).title + "': " + (k + 1) + " of " + docs.size()
                        + " learned document(s) are on");
                item.put("current", req.curin);
            }
        }
        out.put("baSwitchNodeRespItem", item);
        req.reply(out);
    }

    /** Rebuilds the private data-domain tree from the documents that are switched on. */
    private void rebuildSearchSpace(Ws.Request req) {
        Map<String, Object> out = new HashMap<>();
        synchronized (store) {
            Store.Domain priv = req.user.domains.get("Private");
            priv.domain.clear();
            priv.root.clear();
            priv.rootd.clear();
            int on = 0;
            int sections = 0;
            for (Store.Doc d : req.user.docs) {
                if (!d.enabled) continue;
                on++;
                sections += d.sections.size();
                int open = d.node.lastIndexOf('(');
                String root = open > 0 ? d.node.substring(0, open).trim() : d.node;
                String domain = open > 0 ? d.node.substring(open + 1, d.node.lastIndexOf(')')).trim() : d.node;
                if (!priv.domain.contains(domain)) priv.domain.add(domain);
                if (!priv.root.contains(d.node)) priv.root.add(d.node);
                if (!priv.rootd.contains(root)) priv.rootd.add(root);
            }
            out.put("status", "succeed");
            out.put("resp", "Your private search space has been rebuilt from " + on + " document(s), "
                    + sections + " section(s), in " + priv.root.size() + " node(s)");
        }
        req.reply(out);
    }

    // ---- helpers ----

    private List<Task> tasksOf(Store.User u) {
        return tasks.computeIfAbsent(u.username, k -> new ArrayList<>());
    }

    private void keep(Store.Doc d, List<String> nodes, int pages, long size, double cost) {
        Learned l = new Learned();
        l.path = String.join(" ", nodes);
        l.pages = pages;
        l.size = size;
        l.cost = cost;
        learned.put(d.id, l);
    }

    /** The newest document that is switched on. */
    private static Store.Doc current(Store.User u) {
        for (int i = u.docs.size() - 1; i >= 0; i--) {
            if (u.docs.get(i).enabled) return u.docs.get(i);
        }
        return null;
    }

    /** Store path "domain root class ..." as the node "root (domain)". */
    private static String nodeName(List<String> nodes) {
        return nodes.size() < 2 ? nodes.get(0) : nodes.get(1) + " (" + nodes.get(0) + ")";
    }

    /** Up to three of the most frequent words of the text (at least two), in order of frequency. */
    static List<String> suggest(String text) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (String w : Store.words(text)) {
            if (w.length() < 3 || !w.matches("[a-z][a-z0-9]*") || COMMON.contains(w)) continue;
            count.merge(w, 1, Integer::sum);
        }
        List<String> words = new ArrayList<>(count.keySet());
        words.sort((a, b) -> count.get(b) - count.get(a));
        List<String> out = new ArrayList<>(words.subList(0, Math.min(3, words.size())));
        for (String w : new String[]{"my", "notes"}) {
            if (out.size() < 2 && !out.contains(w)) out.add(w);
        }
        return out;
    }

    /** Coins for the tokens at the user's rate, rounded up to the cent. */
    private static double cost(Store.User u, int tokens) {
        double rate = "vip".equalsIgnoreCase(u.permission) ? VIP_RATE : RATE;
        return Math.ceil(tokens * rate / 1000 * 100) / 100;
    }

    /** The first line of the text, shortened. */
    private static String title(String text) {
        String t = text.trim().split("\\r?\\n")[0].trim();
        return t.length() <= 60 ? t : t.substring(0, 57) + "...";
    }

    private static boolean isWebAddress(String s) {
        try {
            URI u = new URI(s);
            return ("http".equalsIgnoreCase(u.getScheme()) || "https".equalsIgnoreCase(u.getScheme()))
                    && u.getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The paths and queries of the URLs, where the topic of a page is named (not its host). */
    private static String paths(List<String> urls) {
        List<String> out = new ArrayList<>();
        for (String u : urls) {
            try {
                URI uri = new URI(u.trim());
                out.add((uri.getPath() == null ? "" : uri.getPath()) + " " + (uri.getQuery() == null ? "" : uri.getQuery()));
            } catch (Exception e) {
                out.add(u);
            }
        }
        String text = String.join("\n", out);
        return text.isBlank() ? String.join("\n", urls) : text;
    }

    private static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String w : path.trim().split("\\s+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /** The strings of a JSON array text joined by lines, or the text itself. */
    private static String texts(String target) {
        try {
            JsonArray a = JsonParser.parseString(target).getAsJsonArray();
            List<String> out = new ArrayList<>();
            for (JsonElement e : a) out.add(e.getAsString());
            return String.join("\n", out);
        } catch (Exception e) {
            return target;
        }
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A msgupdatev11 progress frame {"req","r":{"type":"progress","r":[text]}} of the request. */
    private static void progress(Ws.Request req, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("type", "progress");
        JsonArray a = new JsonArray();
        a.add(text);
        r.add("r", a);
        Map<String, Object> out = new HashMap<>();
        out.put("req", String.valueOf(req.id));
        out.put("r", r.toString());
        req.send("msgupdatev11", out);
        pause();
    }

    /** A msgupdate frame {"objname","type","progress","statusDesp"} of a PDF. */
    private static void status(Ws.Request req, Task t, int progress, String text) {
        Map<String, Object> out = new HashMap<>();
        out.put("objname", t.name);
        out.put("type", "learning");
        out.put("progress", progress);
        out.put("statusDesp", text);
        req.send("msgupdate", out);
        pause();
    }

    /** The app handles the newest frame per wake-up: frames are spaced a little. */
    private static void pause() {
        try {
            Thread.sleep(60);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void fail(Ws.Request req, String reason) {
        Map<String, Object> out = new HashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", List.of(reason));
        req.reply(out);
    }

    private static JsonObject parse(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        }
        return out;
    }
}
