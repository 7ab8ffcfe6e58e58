// Part of the backend stand-in: stands in for the backend's user database and session store
// (accounts, login tokens, reset codes, per-user settings and data-domain trees), all in memory.
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** One account. */
    public static class User {
        public String username;
        public String email;
        public String password;
        public double gold = 0;          // a new account has no coins
        public int fee = 1;              // coins per block of `unit` pages
        public int unit = 10;
        public String permission = "free";
        public String creation;
        public Setting setting = new Setting();
        public final Map<String, Domain> domains = new HashMap<>();
        /** What the user has taught, in the order learned: what search and the data views find. */
        public final List<Doc> docs = new ArrayList<>();
        /** What the stand-in charged the user, oldest first (it takes no payment). */
        public final List<Charge> charges = new ArrayList<>();

        User(String username, String email, String password) {
            this.username = username;
            this.email = email;
            this.password = password;
            this.creation = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            domains.put("Public", new Domain());
            domains.put("Private", new Domain());
        }
    }

    /** A login: the tokens handed out by v1/auth/login. */
    public static class Session {
        public final String username;
        public String accessToken;
        public final String refreshToken;
        public final String vt;
        public final String farsp;

        Session(String username) {
            this.username = username;
            this.accessToken = newToken(40);
            this.refreshToken = newToken(40);
            this.vt = newToken(16);
            this.farsp = newToken(32);
        }
    }

    /** The user's search setting; field names are the keys of the websocket payload. */
    public static class Setting {
        public String chatmode = "S";
        public String GenMode = "S";
        public String ss = "Private";
        public String focus = "";
        public List<String> focushist = new ArrayList<>();
        public int onlineDepth = 3;
        public String Model = "intra";
        public String Gr = "intra";
        public int limitedTimeOfQa = 0;
        public int ltoe = 0;
        public double tpe = 0.08;
        public List<String> shist = new ArrayList<>();
        public boolean ifGoChatDirectly = false;
        public int maxSavItem = 5;
    }

    /** Outline of one data space: domains, extended roots and root details. */
    public static class Domain {
        public List<String> domain = new ArrayList<>();
        public List<String> root = new ArrayList<>();
        public List<String> rootd = new ArrayList<>();
    }

    /** One learned document, stored under a node "root (domain)" of the user's private space. */
    public static class Doc {
        public final long id;
        public final String title;
        public final String source;      // "text", "url", "pdf", "answer"
        public final String node;        // e.g. "Physics (Science)"
        public final String time;
        public boolean enabled = true;   // switched off documents are left out of search
        public final List<Section> sections = new ArrayList<>();

        Doc(long id, String title, String source, String node) {
            this.id = id;
            this.title = title;
            this.source = source;
            this.node = node;
            this.time = now();
        }
    }

    /** One passage of a learned document. */
    public static class Section {
        public final long secid;
        public final Doc doc;
        public final String text;

        Section(long secid, Doc doc, String text) {
            this.secid = secid;
            this.doc = doc;
            this.text = text;
        }
    }

    /** One charge: what for, how much, and the balance after it. */
    public static class Charge {
        public final String name;
        public final String objtype;
        public final double price;
        public final double balance;
        public final String time = now();

        Charge(String name, String objtype, double price, double balance) {
            this.name = name;
            this.objtype = objtype;
            this.price = price;
            this.balance = balance;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();   // by access token
    private final Map<String, String> resetCodes = new HashMap<>();  // by email
    private long lastId = 1000;
    private String latestVersion;
    private String latestPubVersion;

    static String newToken(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    public synchronized User getUser(String username) {
        return username == null ? null : users.get(username);
    }

    public synchronized User getUserByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    /** Adds the account; null when the name or the email is taken. */
    public synchronized User addUser(String username, String email, String password) {
        if (users.containsKey(username) || getUserByEmail(email) != null) return null;
        User u = new User(username, email, password);
        users.put(username, u);
        return u;
    }

    public synchronized void setGold(String username, double gold) {
        getUser(username).gold = gold;
    }

    public synchronized Session newSession(String username) {
        Session s = new Session(username);
        sessions.put(s.accessToken, s);
        return s;
    }

    public synchronized Session getSessionByAccess(String accessToken) {
        return accessToken == null ? null : sessions.get(accessToken);
    }

    public synchronized Session getSessionByRefresh(String refreshToken) {
        if (refreshToken == null) return null;
        for (Session s : sessions.values()) {
            if (refreshToken.equals(s.refreshToken)) return s;
        }
        return null;
    }

    /** The live session of the user whose access token begins with the websocket credential. */
    public synchronized Session getSessionByCredential(String username, String credential) {
        if (username == null || credential == null || credential.isEmpty()) return null;
        for (Session s : sessions.values()) {
            String expected = s.accessToken.length() >= 23 ? s.accessToken.substring(0, 23) : s.accessToken;
            if (s.username.equals(username) && expected.equals(credential)) return s;
        }
        return null;
    }

    public synchronized void renewAccessToken(Session s) {
        sessions.remove(s.accessToken);
        s.accessToken = newToken(40);
        sessions.put(s.accessToken, s);
    }

    public synchronized void removeSession(Session s) {
        sessions.remove(s.accessToken);
    }

    /** Makes a fresh six-digit code for the email and keeps it. */
    public synchronized String newResetCode(String email) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        resetCodes.put(email.toLowerCase(), code);
        return code;
    }

    /** The last reset code made for the email, or null. */
    public synchronized String getResetCode(String email) {
        return resetCodes.get(email.toLowerCase());
    }

    public synchronized void removeResetCode(String email) {
        resetCodes.remove(email.toLowerCase());
    }

    /**
     * Stores a learned document under node "root (domain)" of the user's private space, one
     * section per paragraph, and adds the node to the private data-domain tree.
     */
    public synchronized Doc addDoc(User u, String title, String source, String node, String text) {
        Doc d = new Doc(++lastId, title, source, node);
        for (String para : text.split("\\n\\s*\\n|\\r?\\n")) {
            if (!para.isBlank()) d.sections.add(new Section(++lastId, d, para.trim()));
        }
        u.docs.add(d);
        Domain priv = u.domains.get("Private");
        int open = node.lastIndexOf('(');
        String root = open > 0 ? node.substring(0, open).trim() : node;
        String domain = open > 0 ? node.substring(open + 1, node.lastIndexOf(')')).trim() : node;
        if (!priv.domain.contains(domain)) priv.domain.add(domain);
        if (!priv.root.contains(node)) priv.root.add(node);
        if (!priv.rootd.contains(root)) priv.rootd.add(root);
        return d;
    }

    /** The enabled sections of the user, best first by the number of query words they share. */
    public synchronized List<Section> search(User u, String query) {
        List<String> words = words(query);
        List<Section> hits = new ArrayList<>();
        Map<Section, Integer> score = new HashMap<>();
        for (Doc d : u.docs) {
            if (!d.enabled) continue;
            for (Section s : d.sections) {
                List<String> sw = words(s.text + " " + d.title);
                int n = 0;
                for (String w : words) if (sw.contains(w)) n++;
                if (n > 0) {
                    hits.add(s);
                    score.put(s, n);
                }
            }
        }
        hits.sort((a, b) -> score.get(b) - score.get(a));
        return hits;
    }

    /** Lower-case words of two or more letters or digits. */
    public static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (w.length() >= 2) out.add(w);
        }
        return out;
    }

    /** Takes the price from the user's coins and records it. */
    public synchronized Charge charge(User u, String name, String objtype, double price) {
        u.gold -= price;
        Charge c = new Charge(name, objtype, price, u.gold);
        u.charges.add(c);
        return c;
    }

    /** Sets the newest app version (inner version like "1.25", public version like "1.2.5"). */
    public synchronized void setLatestVersion(String innerVersion, String pubVersion) {
        this.latestVersion = innerVersion;
        this.latestPubVersion = pubVersion;
    }

    public synchronized String getLatestVersion() {
        return latestVersion;
    }

    public synchronized String getLatestPubVersion() {
        return latestPubVersion;
    }
}
