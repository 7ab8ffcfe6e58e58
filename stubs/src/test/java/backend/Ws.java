// Part of the backend stand-in: stands in for the backend's secure websocket service
// (wss://server.example:<port>/), which answers the app's requests after login.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLContext;

public class Ws extends WebSocketServer {

    /** One request of the app: {"requestId","actionType","curin","requestType"}. */
    public static class Request {
        public final WebSocket conn;
        public final Store.User user;
        public final long id;
        public final String actionType;
        public final String curin;
        public final String type;

        Request(WebSocket conn, Store.User user, long id, String actionType, String curin, String type) {
            this.conn = conn;
            this.user = user;
            this.id = id;
            this.actionType = actionType;
            this.curin = curin;
            this.type = type;
        }

        /** The final reply: one frame of the request's own type. */
        public void reply(Object payload) {
            send(type, payload);
        }

        /** One frame {"type","id","ver","res"} with the payload as JSON text in "res". */
        public void send(String frameType, Object payload) {
            JsonObject frame = new JsonObject();
            frame.addProperty("type", frameType);
            frame.addProperty("id", id);
            frame.addProperty("ver", "1");
            frame.addProperty("res", GSON.toJson(payload));
            String text = GSON.toJson(frame);
            Backend.log("WS  -> " + user.username + " " + text);
            conn.send(text);
        }
    }

    /** Handles one request kind; calls req.reply(...) once, or not at all. */
    public interface Kind {
        void handle(Request req);
    }

    /** Handles a binary frame (the app sends a PDF as one binary frame with no envelope). */
    public interface Binary {
        void handle(WebSocket conn, Store.User user, ByteBuffer bytes);
    }

    static final Gson GSON = new Gson();

    private final Store store;
    private final Map<String, Kind> kinds = new HashMap<>();
    private Binary binary;
    private final CountDownLatch started = new CountDownLatch(1);

    Ws(Store store, SSLContext sslContext) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext));
        setReuseAddr(true);
        setConnectionLostTimeout(20);   // a Ping frame every 20 s
        register("GetUserSetting", this::getUserSetting);
        register("setUserSetting", this::setUserSetting);
        register("GetUserDataDomainRootV1", this::getUserDataDomainRootV1);
    }

    /** Adds (or replaces) the handler of a request kind. */
    public void register(String requestType, Kind kind) {
        kinds.put(requestType, kind);
    }

    /** Sets the handler of binary frames. */
    public void setBinary(Binary binary) {
        this.binary = binary;
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Lets the upgrade through only with the headers of a login this stand-in issued. */
    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
            ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String username = request.getFieldValue("username");
        Store.Session s = store.getSessionByCredential(username, request.getFieldValue("credential"));
        if (s == null || !s.vt.equals(request.getFieldValue("vt"))
                || !s.farsp.equals(request.getFieldValue("allocatedToken"))) {
            Backend.log("WS  refused upgrade for '" + username + "'");
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "not logged in");
        }
        conn.setAttachment(store.getUser(s.username));
        return builder;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Store.User user = conn.getAttachment();
        Backend.log("WS  open " + user.username);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Store.User user = conn.getAttachment();
        JsonObject in;
        try {
            in = JsonParser.parseString(message).getAsJsonObject();
        } catch (Exception e) {
            Backend.log("WS  <- " + user.username + " text: " + message);
            return;
        }
        Backend.log("WS  <- " + user.username + " " + message);
        Request req = new Request(conn, user, in.get("requestId").getAsLong(), str(in, "actionType"),
                str(in, "curin"), str(in, "requestType"));
        Kind kind = innerKind(req);
        if (kind == null) kind = kinds.get(req.type);
        if (kind == null) {
            Backend.log("WS  no handler for " + req.type);
            return;
        }
        kind.handle(req);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Store.User user = conn.getAttachment();
        Backend.log("WS  <- " + user.username + " binary " + bytes.remaining() + " bytes");
        if (binary != null) binary.handle(conn, user, bytes);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Store.User user = conn.getAttachment();
        Backend.log("WS  closed " + (user == null ? "" : user.username) + " " + code + " " + reason);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Backend.log("WS  error " + ex);
    }

    // ---- request kinds ----

    private void getUserSetting(Request req) {
        Map<String, Object> out = new HashMap<>();
        out.put("status", "succeed");
        out.put("resp", "");
        out.put("curin", req.curin);
        synchronized (store) {
            out.put("up", req.user.setting);
            req.reply(out);
        }
    }

    /** Takes the keys the app sent (numbers may come as text; a negative number means default). */
    private void setUserSetting(Request req) {
        JsonObject in;
        try {
            in = JsonParser.parseString(req.curin).getAsJsonObject();
        } catch (Exception e) {
            Map<String, Object> out = new HashMap<>();
            out.put("curin", req.curin);
            out.put("candidates", List.of("Setting is not valid JSON"));
            req.reply(out);
            return;
        }
        Store.Setting def = new Store.Setting();
        synchronized (store) {
            Store.Setting s = req.user.setting;
            s.chatmode = text(in, "chatmode", s.chatmode);
            s.GenMode = text(in, "GenMode", s.GenMode);
            s.ss = text(in, "ss", s.ss);
            s.focus = text(in, "focus", s.focus);
            s.Model = text(in, "Model", s.Model);
            s.Gr = text(in, "Gr", s.Gr);
            s.onlineDepth = (int) number(in, "onlineDepth", s.onlineDepth, def.onlineDepth);
            s.limitedTimeOfQa = (int) number(in, "limitedTimeOfQa", s.limitedTimeOfQa, def.limitedTimeOfQa);
            s.ltoe = (int) number(in, "ltoe", s.ltoe, def.ltoe);
            s.maxSavItem = (int) number(in, "maxSavItem", s.maxSavItem, def.maxSavItem);
            s.tpe = number(in, "tpe", s.tpe, def.tpe);
            if (in.has("ifGoChatDirectly")) s.ifGoChatDirectly = in.get("ifGoChatDirectly").getAsBoolean();
            s.shist = list(in, "shist", s.shist);
            s.focushist = list(in, "focushist", s.focushist);
            if (!s.focus.isEmpty() && !s.focushist.contains(s.focus)) s.focushist.add(s.focus);
            Map<String, Object> out = new HashMap<>();
            out.put("status", "succeed");
            out.put("resp", "Setting updated");
            out.put("curin", req.curin);
            out.put("up", s);
            req.reply(out);
        }
    }

    /** curin "Public" or "Private" asks for that space only; anything else for both. */
    private void getUserDataDomainRootV1(Request req) {
        Map<String, Object> up = new HashMap<>();
        synchronized (store) {
            for (String space : new String[]{"Public", "Private"}) {
                if (req.curin == null || !(req.curin.equals("Public") || req.curin.equals("Private"))
                        || req.curin.equals(space)) {
                    up.put(space, req.user.domains.get(space));
                }
            }
            Map<String, Object> out = new HashMap<>();
            out.put("curin", req.curin);
            out.put("status", "succeed");
            out.put("resp", "");
            out.put("up", up);
            req.reply(out);
        }
    }

    /**
     * Adds (or replaces) the handler of one operation of a kind whose curin is JSON naming the
     * operation in "type" or "objtype" (e.g. atldcMsgMng "msgdel", clouddataV01 "save"); it is
     * tried before the handler of the whole kind.
     */
    public void register(String requestType, String innerType, Kind kind) {
        kinds.put(requestType + "/" + innerType, kind);
    }

    /** The handler of the request's inner operation, or null. */
    private Kind innerKind(Request req) {
        try {
            JsonObject o = JsonParser.parseString(req.curin).getAsJsonObject();
            String inner = o.has("type") ? str(o, "type") : str(o, "objtype");
            return inner == null ? null : kinds.get(req.type + "/" + inner);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- JSON helpers ----

    /** The key's value as text; null when it is missing or JSON null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String text(JsonObject o, String key, String old) {
        String v = str(o, key);
        return v == null ? old : v;
    }

    private static double number(JsonObject o, String key, double old, double def) {
        String v = str(o, key);
        if (v == null) return old;
        try {
            double d = Double.parseDouble(v);
            return d < 0 ? def : d;
        } catch (NumberFormatException e) {
            return old;
        }
    }

    private static List<String> list(JsonObject o, String key, List<String> old) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) return old;
        List<String> out = new ArrayList<>();
        for (JsonElement item : (JsonArray) e) out.add(item.getAsString());
        return out;
    }
}
