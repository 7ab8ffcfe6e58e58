/*
 * Builds HostnameVerifier and SSLContext objects for HTTPS connections. One verifier passes the
 * given hostname to the platform default verifier. The others switch on
 * CAppGlobalSetting.getRunMode() and check the session against the configured default server
 * address. The contexts either wrap the platform default X509 trust manager from getTrustManager,
 * or trust a certificate loaded from the app assets through getKeyStore and
 * getSslContextForCertificateFile.
 */
package com.cytetra.paramind.Platform.Security;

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

public class CPfSecuritySslBuilder {
    // hostname verifier using the default platform check on the given hostname
    public static HostnameVerifier getHostnameVerifierOnHostname(){
        // The default verifier is fetched at verify time, so a later change to
        // HttpsURLConnection's default verifier is picked up by verifiers already handed out.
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
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The hostname argument is not used. "debugdocker" and "debuglocal" accept any
                // host. Every other mode checks the session against the configured default server
                // address, so only that server's certificate matches.
                switch (CAppGlobalSetting.getRunMode()){
                    case "debugdocker": return true;
                    case "debuglocal":  return true;
                    default:{
                        HostnameVerifier hv =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    }
                }
            }
        };
        return hostnameVerifier;
    }

    public static HostnameVerifier getHostnameVerifierByDefaultV01(){
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Behaves like getHostnameVerifierByDefault for the two debug modes and the listed
                // release modes. Any other mode, including an unrecognised one, returns false for
                // every session.
                switch (CAppGlobalSetting.getRunMode()){
                    case "debugdocker": return true;
                    case "debuglocal":  return true;
                    case "releaseV1": return HttpsURLConnection.getDefaultHostnameVerifier()
                            .verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releaseV2": return HttpsURLConnection.getDefaultHostnameVerifier()
                            .verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releaseV3": return HttpsURLConnection.getDefaultHostnameVerifier()
                            .verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releaseV5": return HttpsURLConnection.getDefaultHostnameVerifier()
                            .verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releasePublic": return HttpsURLConnection.getDefaultHostnameVerifier()
                            .verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    default:{
                        return false;
                    }
                }
            }
        };
        return hostnameVerifier;
    }

    public static HostnameVerifier getHostnameVerifierByDefaultV00(){
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Every mode, listed or not, runs the same check against the default server
                // address, so the run mode does not change the result.
                switch (CAppGlobalSetting.getRunMode()){
                    case "debugdocker": return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "debuglocal":  return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releaseV1": return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releaseV2": return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releaseV3": return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releaseV5": return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    case "releasePublic": return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                    default: return HttpsURLConnection.getDefaultHostnameVerifier().verify(CAppGlobalSetting.getNetworkServerDefaultAddr(), session);
                }
            }
        };
        return hostnameVerifier;
    }

    // TLS context whose trust manager checks server x509 certificates against the platform trust anchors
    public static SSLContext getSslContextInTlsOnX509(){
        SSLContext sslCtx = null;
        try {
            sslCtx = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // The custom trust manager is passed as the only one, so the context's server checks
            // go through the code below.
            sslCtx.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(
                        X509Certificate[] chain,
                        String authType) throws CertificateException {
                    // Client certificate chains are returned from without any check.
                    return;
                }

                @Override
                public void checkServerTrusted(
                        X509Certificate[] chain,
                        String authType) throws CertificateException {
                    // Builds a fresh default trust manager on each call and delegates to it. It
                    // throws CertificateException when the chain does not lead to an installed
                    // trust anchor.
                    getTrustManager().checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // An empty array tells the peer that no particular issuers are requested.
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());

        } catch (KeyManagementException e) {
            e.printStackTrace();
            // A KeyManagementException from init yields null instead of a context.
            return null;
        }
        return sslCtx;
    }

    // default app local server context, trusts the certificate file stored in assets folder
    public static SSLContext getSslContextInTlsLocal113(Context olContext){
        // The asset name is fixed, and the file must parse as an X.509 certificate;
        // CertificateFactory accepts both DER and PEM encoding.
        SSLContext sslCtx = getSslContextForCertificateFile(olContext, "my_site.der.crt");
        return sslCtx;
    }

    // context for certificate in keyStore
    public static SSLContext getSslContextForCertificateFile(Context context, String fileName) {
        try {
            KeyStore keyStore = getKeyStore(context, fileName);
            // The trust managers come from a factory initialised with the keystore from
            // getKeyStore, so server chains are checked against the certificate entry it holds.
            // Any failure is logged and rethrown as RuntimeException without the original
            // exception attached.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            Log.e("SslUtilsAndroid", "Error during creating SslContext for certificate from assets", e);
            throw new RuntimeException("Error during creating SslContext for certificate from assets");
        }
    }

    // retrieve trust anchors from default keyStore
    public static X509TrustManager getTrustManager() {
        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // Initialising with a null KeyStore makes the factory use the platform's installed
            // trust anchors.
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one X509TrustManager is expected; anything else throws IllegalStateException
        // listing the managers found.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    // initial trust store file for https
    private static KeyStore getKeyStore(Context context, String fileName) {
        KeyStore keyStore = null;
        InputStream caInput = null;
        try {
            AssetManager assetManager = context.getAssets();
            // Create a KeyStore containing our trusted CAs
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            caInput = assetManager.open(fileName);
            Certificate ca = null;
            try {
                ca = cf.generateCertificate(caInput);
                // Logs the subject of the loaded certificate. The cast matches the X.509 factory
                // that produced it.
                Log.d("SslUtilsAndroid", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                // The asset stream is closed even when parsing throws.
                caInput.close();
            }

            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty in-memory store before the single entry, aliased
            // "ca", is added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            // Any failure is logged and null is returned in place of the keystore.
            Log.e("SslUtilsAndroid", "Error during getting keystore", e);
        }
        return keyStore;
    }
}
