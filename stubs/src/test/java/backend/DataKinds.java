// Part of the backend stand-in: stands in for the backend's request kinds of the data centre's knowledge tree (child nodes of a node, the classes and sections under a node).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree of a user's private space: domain, root, then one node per learned document (its title
 * in letters and digits). A document's node path is "Domain Root Title"; its class is the path
 * joined by "_" with the document id as the last part ("Science_Physics_Lightwaves_1001"), and its
 * sections are the document's passages. The public space holds nothing in this stand-in.
 */
final class DataKinds {
    private DataKinds() {
    }

    static void register(Ws ws, Store store) {
        ws.register("fastsearchv20", req -> fastsearchV20(req, store));
        ws.register("GetSpecificDataSpacev01", req -> getSpecificDataSpaceV01(req, store));
    }

    /**
     * curin {"target","ScopeStart","ScopeEnd"}: the nodes below the target path (every depth),
     * from ScopeStart to ScopeEnd (1-based) of them, with the count of all such nodes and of the
     * sections under the target.
     */
    private static void fastsearchV20(Ws.Request req, Store store) {
        JsonObject in = JsonParser.parseString(req.curin).getAsJsonObject();
        String target = in.get("target").getAsString().trim();
        int start = in.get("ScopeStart").getAsInt();
        int end = in.get("ScopeEnd").getAsInt();
        List<String> want = List.of(target.split("\\s+"));
        List<String> below = new ArrayList<>();
        int sections = 0;
        synchronized (store) {
            for (Store.Doc d : docsOf(req)) {
                List<String> path = pathOf(d);
                if (!startsWith(path, want)) continue;
                sections += d.sections.size();
                for (int n = want.size() + 1; n <= path.size(); n++) {
                    // the target as the app sent it, then the stored names below it
                    String node = target + " " + String.join(" ", path.subList(want.size(), n));
                    if (!below.contains(node)) below.add(node);
                }
            }
        }
        List<String> page = new ArrayList<>();
        for (int i = Math.max(start, 1); i <= Math.min(end, below.size()); i++) page.add(below.get(i - 1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("curin", req.curin);
        out.put("candidates", page);
        out.put("nrofmsg", String.valueOf(sections));
        out.put("nrofm", String.valueOf(below.size()));
        out.put("actionType", req.actionType);
        req.reply(out);
    }

    /**
     * curin is a node path ("Science Physics"): one class per document at or below it, with its
     * sections; a path with nothing below it gets an issue report.
     */
    private static void getSpecificDataSpaceV01(Ws.Request req, Store store) {
        List<String> want = List.of(req.curin.trim().split("\\s+"));
        List<Object> classes = new ArrayList<>();
        synchronized (store) {
            for (Store.Doc d : docsOf(req)) {
                List<String> path = pathOf(d);
                if (!startsWith(path, want)) continue;
                List<Object> sections = new ArrayList<>();
                for (Store.Section s : d.sections) {
                    Map<String, Object> sec = new LinkedHashMap<>();
                    sec.put("secid", String.valueOf(s.secid));
                    sec.put("msg", List.of(s.text));
                    sections.add(sec);
                }
                Map<String, Object> cls = new LinkedHashMap<>();
                cls.put("class", String.join("_", path) + "_" + d.id);
                cls.put("sections", sections);
                classes.add(cls);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("curin", req.curin);
        if (classes.isEmpty()) {
            out.put("candidates", List.of("Nothing learned under " + req.curin.trim() + " in the "
                    + req.actionType + " space"));
        } else {
            out.put("candidates", classes);
        }
        req.reply(out);
    }

    /** The documents of the request's space: the user's own in "Private", none elsewhere. */
    private static List<Store.Doc> docsOf(Ws.Request req) {
        return "Private".equals(req.actionType) ? req.user.docs : List.of();
    }

    /** Domain words, root words and the title's letters and digits, from node "Root (Domain)". */
    private static List<String> pathOf(Store.Doc d) {
        int open = d.node.lastIndexOf('(');
        String root = open > 0 ? d.node.substring(0, open).trim() : d.node;
        String domain = open > 0 ? d.node.substring(open + 1, d.node.lastIndexOf(')')).trim() : d.node;
        List<String> path = new ArrayList<>(List.of(domain.split("\\s+")));
        path.addAll(List.of(root.split("\\s+")));
        String title = d.title.replaceAll("[^A-Za-z0-9]", "");
        path.add(title.isEmpty() ? String.valueOf(d.id) : title);
        return path;
    }

    /** Whether the path begins with the wanted words, letter case aside. */
    private static boolean startsWith(List<String> path, List<String> want) {
        if (want.size() > path.size()) return false;
        for (int i = 0; i < want.size(); i++) {
            if (!path.get(i).equalsIgnoreCase(want.get(i))) return false;
        }
        return true;
    }
}
