// Part of the backend stand-in: stands in for the backend's HTTPS REST service on
// https://server.example/ (v1/auth/... account calls and the update download).
package backend;

import static backend.Ws.str;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class Rest {

    static final String DOWNLOAD_PATH = "/v1/download/";

    private final Store store;
    private final int wsPort;
    private final Gson gson = new Gson();
    private HttpsServer server;

    /** An HTTP status with a JSON body. */
    private static class Reply {
        final int code;
        final Map<String, String> body;

        Reply(int code, Map<String, String> body) {
            this.code = code;
            this.body = body;
        }
    }

    Rest(Store store, int wsPort) {
        this.store = store;
        this.wsPort = wsPort;
    }

    void start(SSLContext sslContext, int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith(DOWNLOAD_PATH) && ex.getRequestMethod().equals("GET")) {
                sendDownload(ex, path.substring(DOWNLOAD_PATH.length()));
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject in;
            try {
                JsonElement el = JsonParser.parseString(text);
                in = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                in = new JsonObject();
            }
            Backend.log("REST " + path + " " + text);
            Reply r;
            switch (path) {
                case "/v1/auth/versioncheck":           r = versionCheck(in); break;
                case "/v1/auth/register":               r = register(in); break;
                case "/v1/auth/login":                  r = login(in); break;
                case "/v1/auth/resetpasswordvc":        r = resetPasswordVc(in); break;
                case "/v1/auth/resetpasswordFinalByvc": r = resetPasswordFinal(in); break;
                case "/v1/auth/password_reset":         r = passwordReset(in, bearer(ex)); break;
                case "/v1/auth/logout":                 r = logout(in, bearer(ex)); break;
                case "/v1/auth/refresh":                r = refresh(in); break;
                default:                                r = error(404, "Unknown request " + path);
            }
            send(ex, r.code, gson.toJson(r.body).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(message(e.toString())).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private Reply versionCheck(JsonObject in) {
        String version = str(in, "version");
        String latest = store.getLatestVersion();
        Map<String, String> out = new LinkedHashMap<>();
        if (latest == null || version == null || !isNewer(latest, version)) {
            out.put("status", "ok");
            return new Reply(200, out);
        }
        String pub = store.getLatestPubVersion() != null ? store.getLatestPubVersion() : latest;
        String url = "https://server.example" + DOWNLOAD_PATH + updateFileName(pub);
        out.put("status", "NotLatest");
        out.put("desp", "Version " + pub + " is available; you have " + str(in, "pubversion") + ".");
        out.put("intraver", latest);
        out.put("manualUpdAddr", url);
        out.put("pubver", pub);
        out.put("updAddr", url);
        out.put("updImd", "1");
        return new Reply(200, out);
    }

    private Reply register(JsonObject in) {
        String username = str(in, "username");
        String email = str(in, "email");
        String password = str(in, "password");
        if (username == null || username.isEmpty() || email == null || email.isEmpty()
                || password == null || password.isEmpty()) {
            return error(400, "Username, email and password are required");
        }
        if (store.getUser(username) != null) return error(409, "Username " + username + " is already taken");
        if (store.getUserByEmail(email) != null) return error(409, "Email " + email + " is already registered");
        store.addUser(username, email, password);
        return status("success");
    }

    private Reply login(JsonObject in) {
        String username = str(in, "username");
        String password = str(in, "password");
        String email = str(in, "email");
        Store.User user = store.getUser(username);
        // A guest logs in with <12 hex chars> and <same>@guest; the first login opens the account.
        if (user == null && username != null && email != null && email.equals(username + "@guest")
                && password != null) {
            user = store.addUser(username, email, password);
        }
        if (user == null) return error(401, "User " + username + " does not exist");
        if (!user.password.equals(password)) return error(401, "Wrong password");
        Store.Session s = store.newSession(user.username);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("access_token", s.accessToken);
        out.put("refresh_token", s.refreshToken);
        out.put("permission", user.permission);
        out.put("username", user.username);
        out.put("email", user.email);
        out.put("creation", user.creation);
        out.put("perStarttime", user.creation);
        out.put("perEndtime", "");
        out.put("server", "server.example");
        out.put("serverport", String.valueOf(wsPort));
        out.put("gold", String.valueOf(user.gold));
        out.put("fee", String.valueOf(user.fee));
        out.put("unit", String.valueOf(user.unit));
        out.put("vt", s.vt);
        out.put("farsp", s.farsp);
        return new Reply(200, out);
    }

    private Reply resetPasswordVc(JsonObject in) {
        String email = str(in, "email");
        if (store.getUserByEmail(email) == null) return error(404, "Email " + email + " is not registered");
        store.newResetCode(email);
        return status("success");
    }

    private Reply resetPasswordFinal(JsonObject in) {
        String email = str(in, "email");
        String code = str(in, "verificationcode");
        String newPassword = str(in, "newpassword");
        Store.User user = store.getUserByEmail(email);
        if (user == null) return error(404, "Email " + email + " is not registered");
        String kept = store.getResetCode(email);
        if (kept == null || !kept.equals(code)) return error(400, "Invalid verification code");
        if (newPassword == null || newPassword.isEmpty()) return error(400, "New password is required");
        user.password = newPassword;
        store.removeResetCode(email);
        return status("success");
    }

    private Reply passwordReset(JsonObject in, String token) {
        Store.Session s = store.getSessionByAccess(token);
        if (s == null) return error(401, "Not logged in");
        Store.User user = store.getUser(s.username);
        String username = str(in, "username");
        if (username != null && !username.equals(user.username)) return error(403, "Token does not belong to " + username);
        if (!user.password.equals(str(in, "old_pass"))) return error(400, "Old password is wrong");
        String newPassword = str(in, "new_pass");
        if (newPassword == null || newPassword.isEmpty()) return error(400, "New password is required");
        user.password = newPassword;
        return status("success");
    }

    private Reply logout(JsonObject in, String token) {
        Store.Session s = store.getSessionByRefresh(str(in, "refresh_token"));
        if (s == null) s = store.getSessionByAccess(token);
        if (s == null) return error(401, "Not logged in");
        store.removeSession(s);
        return status("invalidated");
    }

    private Reply refresh(JsonObject in) {
        Store.Session s = store.getSessionByRefresh(str(in, "refresh_token"));
        if (s == null) return error(401, "Invalid refresh token");
        store.renewAccessToken(s);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("status", "success");
        out.put("access_token", s.accessToken);
        return new Reply(200, out);
    }

    /** The update file the version check points at: a small text naming the version. */
    private void sendDownload(HttpExchange ex, String name) throws IOException {
        String pub = store.getLatestPubVersion() != null ? store.getLatestPubVersion() : store.getLatestVersion();
        if (pub == null || !name.equals(updateFileName(pub))) {
            send(ex, 404, gson.toJson(message("No such file " + name)).getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        Backend.log("REST download " + name);
        String text = "update package " + pub + " (inner version " + store.getLatestVersion() + ")\n";
        send(ex, 200, text.getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
    }

    static String updateFileName(String pubVersion) {
        return "app-" + pubVersion + ".apk";
    }

    /** True when version a is newer than b: as numbers ("1.25"), else dot-separated parts in turn. */
    static boolean isNewer(String a, String b) {
        try {
            return new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim())) > 0;
        } catch (NumberFormatException e) {
            // dotted form like "1.2.5"
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
            long nb = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
            if (na != nb) return na > nb;
        }
        return false;
    }

    /** The token of the header whose value reads "bearer <token>", whatever the header is named. */
    private static String bearer(HttpExchange ex) {
        for (List<String> values : ex.getRequestHeaders().values()) {
            for (String v : values) {
                if (v != null && v.regionMatches(true, 0, "bearer ", 0, 7)) return v.substring(7).trim();
            }
        }
        return null;
    }

    private static Map<String, String> message(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("message", text);
        return m;
    }

    private static Reply error(int code, String text) {
        return new Reply(code, message(text));
    }

    private static Reply status(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", text);
        return new Reply(200, m);
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

}
