// Part of the backend stand-in: stands in for the app's backend (HTTPS REST on server.example:443 and
// the secure websocket service), started once per JVM.
//
// TLS material in stubs/tls, made once with keytool (run in stubs/tls):
//   keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=server.example"
//           -ext "SAN=dns:server.example" -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
//   keytool -exportcert -alias server -keystore server.p12 -storetype PKCS12 -storepass changeit
//           -file ../../src/main/assets/my_site.der.crt
//   keytool -importcert -noprompt -alias server -file ../../src/main/assets/my_site.der.crt
//           -keystore truststore.p12 -storetype PKCS12 -storepass changeit
// A client JVM needs -Djdk.net.hosts.file=stubs/tls/hosts -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12
// -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12.
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    public static final int REST_PORT = 443;

    private static Backend instance;

    private final Store store = new Store();
    private Ws ws;

    private Backend() {
    }

    /** Starts the REST and websocket servers once; later calls return the running instance. */
    public static synchronized Backend start() throws Exception {
        if (instance != null) return instance;
        Backend b = new Backend();
        SSLContext ssl = b.loadSslContext();
        // sets up the JDK's TLS classes now, before Robolectric puts Conscrypt first among the
        // security providers (the JDK's TLS then fails to start its elliptic-curve groups)
        ssl.createSSLEngine();
        b.ws = new Ws(b.store, ssl);
        SearchKinds.register(b.ws, b.store);
        HistoryKinds.register(b.ws, b.store);
        LearnKinds.register(b.ws, b.store);
        ChatKinds.register(b.ws, b.store);
        DataKinds.register(b.ws, b.store);
        b.ws.startAndWait();
        new Rest(b.store, b.ws.getPort()).start(ssl, REST_PORT);
        log("REST on https://server.example:" + REST_PORT + "/, websocket on wss://server.example:" + b.ws.getPort() + "/");
        instance = b;
        return b;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Users, tokens, reset codes, settings and the latest app version. */
    public Store getStore() {
        return store;
    }

    /** The websocket server: its port, and register(...) for more request kinds. */
    public Ws getWs() {
        return ws;
    }

    public int getWsPort() {
        return ws.getPort();
    }

    /** server.p12 from stubs/tls, relative to the project folder (the working directory). */
    private SSLContext loadSslContext() throws Exception {
        File p12 = new File("stubs/tls/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        // SunJSSE, so the server side does not change when Robolectric installs Conscrypt first
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void log(String text) {
        System.out.println("[backend] " + text);
    }
}
