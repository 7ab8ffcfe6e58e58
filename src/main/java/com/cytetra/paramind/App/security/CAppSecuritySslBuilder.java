/*
 * Builds TLS pieces for HTTPS connections: hostname verifiers, SSL contexts and trust managers.
 * Server trust comes from one of two sources. The first is the platform's default trust store,
 * reached through getTrustManager. The second is a single X.509 certificate read from the app
 * assets into an in-memory KeyStore by getKeyStore, which is then fed to a TrustManagerFactory.
 * The custom X509TrustManager wrappers pass server checks to one of these managers, leave client
 * checks empty and report no accepted issuers. Hostname checks reuse HttpsURLConnection's default
 * verifier, and the run mode from CAppGlobalSetting chooses which name it verifies.
 */
package com.cytetra.paramind.App.security;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CAppSecuritySslBuilder {

    /**
     * Looks up the platform default verifier on each verify call, so a later change to
     * HttpsURLConnection's default takes effect.
     */
    public static HostnameVerifier getHostnameVerifierOnHostname() {
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {

                     HostnameVerifier hv =
                    HttpsURLConnection.getDefaultHostnameVerifier();
                     return hv.verify(hostname, session);
                }
            };
        return hostnameVerifier;
    }

    public static HostnameVerifier getHostnameVerifierByDefault(){
        HostnameVerifier allHostsValid = new HostnameVerifier() {
            public boolean verify(String hostnameSelf, SSLSession sesseion) {
                // For the listed run modes, the host actually dialled is verified. Any other mode
                // verifies the session against the configured default server address, so the
                // server certificate must match that address whatever host was used.
                switch (CAppGlobalSetting.getRunMode()){
                    case "debuglocal":
                    case "releasePublic":
                    case "debugdocker":
                    case "releaseV1":
                    case "releaseV2":
                    case "releaseV3":
                    case "releaseV5":
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostnameSelf, sesseion);
                        default:
                            HostnameVerifier hv =
                                    HttpsURLConnection.getDefaultHostnameVerifier();
                            return hv.verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), sesseion);
                }
            }
        };

        return allHostsValid;
    }

    // re-initialises the certificate file context with a trust manager that checks server certificates against that file
    public static SSLContext getSslContextInTlsLocal113(Context context){
        // The context built here from the asset is initialised again below, which replaces its
        // first trust managers. If building it fails, getSslContextForCertificateFile throws
        // RuntimeException before the try block is reached.
        SSLContext sslContext = CAppSecuritySslBuilder.getSslContextForCertificateFile(context, "my_site.der.crt");
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Loads the asset a second time into a fresh KeyStore. If that load fails, getKeyStore
            // returns null, and init with null makes the factory use the platform default trust
            // store.
            trustManagerFactory.init(getKeyStore(context, "my_site.der.crt"));
            // Only the first manager is used, assuming the default algorithm yields a single
            // X509TrustManager; getTrustManager checks the same assumption explicitly.
            final X509TrustManager fileTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext.init(null, new X509TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                        throws CertificateException {
                    // Throws CertificateException when the chain does not lead to the trusted
                    // certificates, which aborts the handshake.
                    fileTrustManager.checkServerTrusted(arg0, arg1);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            return sslContext;
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
            // Returns null on these failures, so callers must check the result before using the
            // context.
            return null;
        }
    }

    /**
     * Uses the same wrapper shape as above, but server chains are checked against the platform's
     * default trust store.
     */
    public static SSLContext getSslContextInTlsOnX509(){
        SSLContext sslContext = null;

        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            sslContext.init(null, new X509TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                        throws CertificateException {
                    // Builds a new default trust manager through getTrustManager on every server
                    // check.
                    getTrustManager().checkServerTrusted(arg0, arg1);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return null;
        }

        return  sslContext;
    }

    public static SSLContext getSslContextForCertificateFile(Context context, String fileName) {
        try {
            KeyStore keyStore = getKeyStore(context, fileName);
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is offered; only server trust is
            // configured.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            Log.e("SslUtilsAndroid", "Error during creating SslContext for certificate from assets", e);
            // Failures are logged with their cause, then rethrown as an unchecked RuntimeException
            // that does not carry the cause.
            throw new RuntimeException("Error during creating SslContext for certificate from assets");
        }
    }

    /**
     * A null KeyStore passed to init makes the factory use the platform's default trusted
     * certificates.
     */
    public static X509TrustManager getTrustManager() {
        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // Exactly one X509TrustManager is expected; anything else is reported with the array's
        // contents in the exception message.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Reads one certificate from the asset at certPath, parses it as X.509 and stores it under the
     * alias "ca" in an empty KeyStore of the default type. Any failure is logged, and null is
     * returned.
     */
    private static KeyStore getKeyStore(Context context, String certPath) {
        KeyStore keyStore = null;
        try {
            AssetManager assetManager = context.getAssets();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = assetManager.open(certPath);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
                Log.d("SslUtilsAndroid", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                // Closing in finally releases the asset stream even when parsing throws.
                caInput.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty keystore, which is required before
            // entries can be added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            Log.e("SslUtilsAndroid", "Error during getting keystore", e);
        }
        return keyStore;
    }

}
