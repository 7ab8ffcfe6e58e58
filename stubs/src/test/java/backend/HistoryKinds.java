// Part of the backend stand-in: stands in for the backend's request kinds of the search histories and settings
// (clouddataV01: the user's search records saved in the cloud: save, open the outline or one record, delete).
package backend;

import static backend.Ws.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HistoryKinds {

    /** One saved search record: what the app sent with "save", with its id and time. */
    public static class Record {
        public final int id;
        public final String ts;
        public final String ss;
        public final String type;
        public final String chatid;
        public final String target;
        public final String focus;
        public final String opt;
        /** The saved answers and links: {"note":[…],"link":[…],"lsBaIntraItems":[…]}. */
        public final JsonObject data;

        Record(int id, JsonObject in) {
            this.id = id;
            this.ts = Store.now();
            this.ss = str(in, "ss");
            this.type = str(in, "type");
            this.chatid = str(in, "chatid");
            this.target = str(in, "target");
            this.focus = str(in, "focus");
            this.opt = str(in, "opt");
            JsonElement core = in.get("coreData");
            this.data = core != null && core.isJsonObject() ? core.getAsJsonObject() : new JsonObject();
        }
    }

    private static final Map<String, List<Record>> RECORDS = new HashMap<>();
    private static int lastId = 0;

    private HistoryKinds() {
    }

    static void register(Ws ws, Store store) {
        ws.register("clouddataV01", HistoryKinds::clouddata);
    }

    /** The user's saved records, oldest first (a copy). */
    public static synchronized List<Record> records(String username) {
        return new ArrayList<>(RECORDS.getOrDefault(username, new ArrayList<>()));
    }

    /**
     * Keeps a record for the user from the JSON the app sends as "data" of a "save" request
     * ({"chatid","ss","type","target","focus","opt","coreData"}).
     */
    public static synchronized Record save(String username, String data) {
        Record r = new Record(++lastId, JsonParser.parseString(data).getAsJsonObject());
        RECORDS.computeIfAbsent(username, k -> new ArrayList<>()).add(r);
        return r;
    }

    /** curin = {"type":"save"|"open"|"del","data":"<JSON text>"}. */
    private static void clouddata(Ws.Request req) {
        JsonObject in;
        JsonObject data;
        try {
            in = JsonParser.parseString(req.curin).getAsJsonObject();
            data = JsonParser.parseString(str(in, "data")).getAsJsonObject();
        } catch (Exception e) {
            req.reply(result("failed", "Request is not valid JSON", null));
            return;
        }
        String username = req.user.username;
        synchronized (HistoryKinds.class) {
            switch (String.valueOf(str(in, "type"))) {
                case "save": {
                    save(username, str(in, "data"));
                    Map<String, Object> up = new LinkedHashMap<>();
                    up.put("nrofsession", records(username).size());
                    up.put("cost", 0.0);   // the stand-in takes no fee for saving
                    req.reply(result("succeed", "Search record saved", up));
                    break;
                }
                case "open":
                    if ("single".equals(str(data, "ot"))) {
                        openSingle(req, username, str(data, "oid"));
                    } else {
                        openOutline(req, username);
                    }
                    break;
                case "del":
                    delete(req, username, data);
                    break;
                default:
                    req.reply(result("failed", "Unknown operation " + str(in, "type"), null));
            }
        }
    }

    /** {"outline":[{"obj","ss","opt","ts","id"}]}, newest first. */
    private static void openOutline(Ws.Request req, String username) {
        List<Map<String, Object>> outline = new ArrayList<>();
        for (Record r : records(username)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("obj", r.target);
            o.put("ss", r.ss);
            o.put("opt", r.opt);
            o.put("ts", r.ts);
            o.put("id", String.valueOf(r.id));
            outline.add(0, o);
        }
        Map<String, Object> up = new LinkedHashMap<>();
        up.put("outline", outline);
        req.reply(result("succeed", outline.isEmpty() ? "No search record saved yet" : outline.size() + " records", up));
    }

    /** {"meta":{"ss","type","chatid","target","focus","opt","ts"},"data":{…}}. */
    private static void openSingle(Ws.Request req, String username, String oid) {
        for (Record r : records(username)) {
            if (String.valueOf(r.id).equals(oid)) {
                Map<String, Object> meta = new LinkedHashMap<>();
                meta.put("ss", r.ss);
                meta.put("type", r.type);
                meta.put("chatid", r.chatid);
                meta.put("target", r.target);
                meta.put("focus", r.focus);
                meta.put("opt", r.opt);
                meta.put("ts", r.ts);
                Map<String, Object> up = new LinkedHashMap<>();
                up.put("meta", meta);
                up.put("data", r.data);
                req.reply(result("succeed", "", up));
                return;
            }
        }
        req.reply(result("failed", "Record " + oid + " not found", null));
    }

    /** data = {"dt":"list"|"all","ls":[ids]}: "list" deletes the ids given, "all" every record. */
    private static void delete(Ws.Request req, String username, JsonObject data) {
        List<Integer> ids = new ArrayList<>();
        if (data.has("ls") && data.get("ls").isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray("ls")) ids.add(e.getAsInt());
        }
        boolean all = "all".equals(str(data, "dt"));
        List<Integer> deleted = new ArrayList<>();
        List<Record> own = RECORDS.getOrDefault(username, new ArrayList<>());
        for (Iterator<Record> it = own.iterator(); it.hasNext(); ) {
            Record r = it.next();
            if (all || ids.contains(r.id)) {
                it.remove();
                deleted.add(r.id);
            }
        }
        if (deleted.isEmpty()) {
            req.reply(result("failed", "No record deleted", null));
            return;
        }
        Map<String, Object> up = new LinkedHashMap<>();
        up.put("deleted", deleted);
        req.reply(result("succeed", deleted.size() + " records deleted", up));
    }

    /** CAppBASearchRecordV01: {"status","resp","up"} with "up" as JSON text. */
    private static Map<String, Object> result(String status, String resp, Object up) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("resp", resp);
        if (up != null) out.put("up", Ws.GSON.toJson(up));
        return out;
    }
}
