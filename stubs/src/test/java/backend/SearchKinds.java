// Part of the backend stand-in: stands in for the backend's request kinds of search (full search,
// autocomplete, deleting a learned section, stopping a generator, saving a result to the cloud).
// Answers are the user's learned sections that share words with the query; the public space holds
// nothing.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SearchKinds {

    /** Time between the frames of one answer, so the app handles each before the next. */
    private static final long FRAME_GAP_MS = 60;
    private static final int MAX_CANDIDATES = 8;

    /** Users who asked to stop the generator; their running answer sends no more progress. */
    private static final Map<String, Boolean> stopped = new HashMap<>();

    private SearchKinds() {
    }

    static void register(Ws ws, Store store) {
        ws.register("fullsearchv01", req -> fullSearch(store, req));
        ws.register("fullsearchInNaturalSts", req -> fullSearch(store, req));
        ws.register("fastsearchv01", req -> fastSearch(store, req));
        ws.register("eliminateGeneratorV01", req -> stop(req));
        ws.register("atldcMsgMng", "msgdel", req -> deleteSection(store, req));
    }


    // ---- full search ----

    /**
     * curin is the app's search request {"ins","type","cm","gn",...}; the answer is sent after two
     * progress frames, in the shape the app reads for the kind and the data space.
     */
    private static void fullSearch(Store store, Ws.Request req) {
        JsonObject in = json(req.curin);
        String query = text(in, "ins");
        String space = req.actionType != null && !req.actionType.isEmpty() ? req.actionType : text(in, "type");
        boolean gen = "gen".equals(text(in, "gn"));
        setStopped(req.user.username, false);
        // the public space holds nothing in this stand-in
        List<Store.Section> hits = space.equals("Public") ? new ArrayList<>() : store.search(req.user, query);
        new Thread(() -> {
            progress(req, "Searching your " + space + " space:::30");
            progress(req, hits.size() + " passage(s) share words with your query:::80");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("curin", req.curin);
            boolean natural = req.type.equals("fullsearchInNaturalSts");
            if (space.equals("Online") || (natural && space.equals("AIG"))) {
                out.put("candidates", List.of(online(hits, gen)));
            } else if (natural) {
                out.put("candidates", List.of(bas(hits, gen)));
            } else if (hits.isEmpty()) {
                out.put("candidates", List.of("Nothing in your " + space + " space shares a word with: " + query));
            } else {
                out.put("candidates", items(hits, MAX_CANDIDATES));
            }
            req.reply(out);
        }, "search-" + req.id).start();
    }

    /** A msgupdatev11 frame {"req","r"} with a progress update "text:::percent". */
    private static void progress(Ws.Request req, String text) {
        if (isStopped(req.user.username)) return;
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("type", "progress");
        update.put("r", List.of(text));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("req", String.valueOf(req.id));
        out.put("r", Ws.GSON.toJson(update));
        req.send("msgupdatev11", out);
        sleep(FRAME_GAP_MS);
    }

    /** Online shape: the best passage as answer, the passages as reference answers, no links. */
    private static Map<String, Object> online(List<Store.Section> hits, boolean gen) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ans", answer(hits, gen));
        c.put("corrans", corrAnswers(hits));
        c.put("excanonline", new ArrayList<>());
        return c;
    }

    /** The shape of chat mode in the Public and Private spaces: answer, reference answers, passages. */
    private static Map<String, Object> bas(List<Store.Section> hits, boolean gen) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ans", answer(hits, gen));
        c.put("corrans", corrAnswers(hits));
        c.put("excan", items(hits, MAX_CANDIDATES));
        return c;
    }

    private static Map<String, Object> answer(List<Store.Section> hits, boolean gen) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("msg", hits.isEmpty() ? "" : hits.get(0).text);
        a.put("ref", "");
        a.put("gm", gen ? "gen" : "ref");
        return a;
    }

    private static List<Map<String, Object>> corrAnswers(List<Store.Section> hits) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items(hits, 3)) {
            item.put("ref", "");
            out.add(item);
        }
        return out;
    }

    /** {"class": node path, "secid", "msg": [text]} for the first max hits. */
    private static List<Map<String, Object>> items(List<Store.Section> hits, int max) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Section s : hits.subList(0, Math.min(max, hits.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("class", nodePath(s.doc));
            item.put("secid", String.valueOf(s.secid));
            item.put("msg", List.of(s.text));
            out.add(item);
        }
        return out;
    }

    // ---- autocomplete ----

    /**
     * curin is the typed text; each candidate is the text with its last word completed by a word
     * of the user's learned content, most frequent first (none in the empty public space).
     */
    private static void fastSearch(Store store, Ws.Request req) {
        String typed = req.curin == null ? "" : req.curin;
        int cut = typed.lastIndexOf(' ') + 1;
        String head = typed.substring(0, cut);
        String last = typed.substring(cut).toLowerCase();
        Map<String, Integer> count = new HashMap<>();
        synchronized (store) {
            if (!last.isEmpty() && !"Public".equals(req.actionType)) {
                for (Store.Doc d : req.user.docs) {
                    if (!d.enabled) continue;
                    for (Store.Section s : d.sections) {
                        for (String w : Store.words(d.title + " " + s.text)) {
                            if (w.startsWith(last) && !w.equals(last)) count.merge(w, 1, Integer::sum);
                        }
                    }
                }
            }
        }
        List<String> words = new ArrayList<>(count.keySet());
        words.sort((a, b) -> count.get(b) - count.get(a) != 0 ? count.get(b) - count.get(a) : a.compareTo(b));
        List<String> candidates = new ArrayList<>();
        for (String w : words.subList(0, Math.min(MAX_CANDIDATES, words.size()))) candidates.add(head + w);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", candidates);
        req.reply(out);
    }

    // ---- stop, delete, save ----

    /** Stops the progress of the user's running answer (a search or a chat); the app reads no reply. */
    private static void stop(Ws.Request req) {
        setStopped(req.user.username, true);
    }

    /** curin {"type":"msgdel","node": node path,"sectionid"}: removes that learned section. */
    private static void deleteSection(Store store, Ws.Request req) {
        JsonObject in = json(req.curin);
        String node = text(in, "node");
        String secid = text(in, "sectionid");
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (store) {
            Store.Section found = null;
            for (Store.Doc d : req.user.docs) {
                if (!nodePath(d).equals(node)) continue;
                for (Store.Section s : d.sections) {
                    if (String.valueOf(s.secid).equals(secid)) found = s;
                }
            }
            if (found == null) {
                result.put("state", "Failed");
                result.put("details", "No section " + secid + " in " + node + ".");
            } else {
                found.doc.sections.remove(found);
                if (found.doc.sections.isEmpty()) req.user.docs.remove(found.doc);
                result.put("state", "Deleted");
                result.put("details", "Section " + secid + " of \"" + found.doc.title + "\" is deleted from " + node + ".");
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", List.of(result));
        req.reply(out);
    }

    // ---- helpers ----

    /**
     * The document's node path "Domain Root Title" (the title's letters and digits), from its node
     * "Root (Domain)", as the data centre's tree names it.
     */
    static String nodePath(Store.Doc d) {
        int open = d.node.lastIndexOf('(');
        String root = open > 0 ? d.node.substring(0, open).trim() : d.node.trim();
        String domain = open > 0 ? d.node.substring(open + 1, d.node.lastIndexOf(')')).trim() : d.node.trim();
        String title = d.title.replaceAll("[^A-Za-z0-9]", "");
        return domain + " " + root + " " + (title.isEmpty() ? String.valueOf(d.id) : title);
    }

    static synchronized void setStopped(String username, boolean stop) {
        stopped.put(username, stop);
    }

    static synchronized boolean isStopped(String username) {
        return stopped.getOrDefault(username, false);
    }

    private static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
