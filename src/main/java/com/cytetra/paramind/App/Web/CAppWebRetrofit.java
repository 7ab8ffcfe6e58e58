/*
 * Builds Retrofit request interfaces of type IAppNetRestUserRequest for the default server address
 * in CAppGlobalSetting. The plain http variants add the configured REST port, and the https
 * variants add no port. Each method builds its own OkHttpClient, either directly or through the
 * inherited client helpers, then a Gson converter and then the Retrofit object, and returns a new
 * proxy on every call with nothing cached. The https variants first get a trust manager, TLS
 * context and hostname verifier from CAppSecuritySslBuilder. Static methods with parent names hide
 * rather than override them, so the parent's getInstance still uses the parent's builder and its
 * serAddr and serPort.
 */
package com.cytetra.paramind.App.Web;

import android.content.Context;

import com.cytetra.paramind.App.Network.IAppNetRestUserRequest;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.security.CAppSecuritySslBuilder;
import com.cytetra.paramind.Platform.Security.CPfSecurityAuthInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The inherited static client builders are called here without qualification, but no method below
 * reads the parent's serAddr or serPort; the address always comes from CAppGlobalSetting.
 */
public class CAppWebRetrofit extends CAppWebRestRetrofit {

    /**
     * This function performs three steps:
     * 1. Get the x509 trust manager, SSL context and hostname verifier.
     * 2. Use them to create an OkHttpClient object with the auth token interceptor.
     * 3. Use this client object to build the Retrofit object and return the request interface.
     *
     * @param sRestAuthToken REST auth token
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitSslObjectV5(String sRestAuthToken) throws IOException {

        // The three TLS pieces are fetched first because OkHttp's sslSocketFactory(factory,
        // trustManager) takes the factory and its trust manager together, and the hostname
        // verifier replaces OkHttp's default host check.
        X509TrustManager x509TrustManager = CAppSecuritySslBuilder.getTrustManager();

        SSLContext sslContext = CAppSecuritySslBuilder.getSslContextInTlsOnX509();

        HostnameVerifier hostnameVerifier = CAppSecuritySslBuilder.getHostnameVerifierByDefault();


        // The V3 helper puts CPfSecurityAuthInterceptor with this token on every request made
        // through the returned interface; it sets no timeouts, so OkHttp's defaults apply.
        OkHttpClient client = setCreateHttpClientOfLogIntercepterV3(sRestAuthToken,
                                                                    x509TrustManager,
                                                                    sslContext.getSocketFactory(),
                                                                    hostnameVerifier);

        // The custom deserializer is registered only for CAppRetrofitJsonModel; every other
        // response type is still parsed by Gson's default reflection-based adapters.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        // No port is appended, so the https scheme's default port 443 is used; the trailing slash
        // is required because Retrofit rejects a base url whose path does not end in a slash.
        return new Retrofit.Builder()

                .baseUrl("https://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }

    /**
     * Builds the request interface over plain http using the default server
     * address and REST port from the global settings.
     *
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObject()
    {
        // serializeNulls makes request bodies keep null fields as JSON null instead of dropping
        // them, so a field left null is sent as "field":null.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        // No client is supplied, so Retrofit creates a default OkHttpClient with no interceptors;
        // because this static method only hides the parent's method of the same name, the parent's
        // getInstance never reaches it.
        return new Retrofit.Builder()
                .baseUrl("http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ CAppGlobalSetting.getWebRestAppServerDefaultPort()+"/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(IAppNetRestUserRequest.class);
    }


    /**
     * Same as setBuildDefaultRetrofitObject(), but with a Gson converter
     * that uses CAppRetrofitJsonModelDeserializer.
     *
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectV1()
    {
        // Unlike setBuildDefaultRetrofitObject, nulls are not serialized here, and only
        // CAppRetrofitJsonModel goes through the custom deserializer.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        return new Retrofit.Builder()
                .baseUrl("http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ CAppGlobalSetting.getWebRestAppServerDefaultPort()+"/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(IAppNetRestUserRequest.class);
    }

    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectNoSslRestPortV5(
            int iNetConnTimeout,
            int iNetReadTimeout) throws IOException {

        // The V01 helper returns null when either timeout is 0 or less, for example (0, 30), and
        // Retrofit.Builder.client then rejects the null with a NullPointerException, so callers
        // must pass positive seconds.
        OkHttpClient client = setCreateHttpClientOfLogIntercepterV01(
                iNetConnTimeout,
                iNetReadTimeout);

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        return new Retrofit.Builder()

                .baseUrl("http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ CAppGlobalSetting.getWebRestAppServerDefaultPort()+"/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }


    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectNoSslRestPortV2()
            throws IOException {

        // This client adds the fixed Interceptor-Header and a body-level logging interceptor, and
        // keeps OkHttp's default timeouts.
        OkHttpClient client = setCreateHttpClientOfLogIntercepter();


        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        return new Retrofit.Builder()

                .baseUrl("http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ CAppGlobalSetting.getWebRestAppServerDefaultPort()+"/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }


    /** Uses the "AuthToken" entry of the map as the REST auth token. */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectNoSsl80PortV3(HashMap<String,String> para)
            throws IOException {


        // para must not be null; if it has no "AuthToken" key, get returns null and that null is
        // what the interceptor receives.
        OkHttpClient client = setCreateHttpClientOfLogIntercepterV1(
                        para.get("AuthToken"));


        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();


        // The port is always taken from getWebRestAppServerDefaultPort and always appended, so the
        // request goes to port 80 only when that setting is 80.
        return new Retrofit.Builder()

                .baseUrl("http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ CAppGlobalSetting.getWebRestAppServerDefaultPort()+"/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }

    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectNoSsl80PortV2p01(
            int iNetConnTimeout,
            int iNetReadTimeout) throws IOException {

        // The same rule as the REST-port variant applies: a timeout of 0 or less leaves client
        // null, and the client(client) call below then fails.
        OkHttpClient client = setCreateHttpClientOfLogIntercepterV01(
                        iNetConnTimeout,
                        iNetReadTimeout);


        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();


        return new Retrofit.Builder()

                .baseUrl("http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ CAppGlobalSetting.getWebRestAppServerDefaultPort()+"/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }


    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectNoSsl80PortV2()
            throws IOException {

        OkHttpClient client = setCreateHttpClientOfLogIntercepter();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        return new Retrofit.Builder()

                .baseUrl("http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ CAppGlobalSetting.getWebRestAppServerDefaultPort()+"/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }


    /**
     * Builds the request interface over plain http with the given REST auth token;
     * the port is left out of the base url when it is 80.
     *
     * @param sRestAuthToken REST auth token
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectV3(String sRestAuthToken)
            throws IOException {
        // The V1 helper attaches only the auth interceptor; the logging interceptor it creates is
        // never added to the client.
        OkHttpClient client = setCreateHttpClientOfLogIntercepterV1(
                sRestAuthToken);

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        int iPortNum = CAppGlobalSetting.getWebRestAppServerDefaultPort();
        String RestBaseUrlPathName;

        if(iPortNum == 80)
            RestBaseUrlPathName = "http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/";
        else
            RestBaseUrlPathName = "http://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+":"+ iPortNum+"/";


        return new Retrofit.Builder()

                .baseUrl(RestBaseUrlPathName)

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }

    /** Builds the https request interface with the given connect and read timeouts in seconds. */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectSslAllowAllV7p01(HashMap<String,String> para,
                                                                                       int iNetConnTimeout,
                                                                                       int iNetReadTimeout)
            throws IOException
    {

        // This variant adds no auth interceptor and uses a plain Gson converter, so
        // CAppRetrofitJsonModel responses are parsed by default Gson rather than
        // CAppRetrofitJsonModelDeserializer.
        X509TrustManager x509TrustManager = CAppSecuritySslBuilder.getTrustManager();

        SSLContext sslContext = CAppSecuritySslBuilder.getSslContextInTlsOnX509();

        HostnameVerifier hostnameVerifier = CAppSecuritySslBuilder.getHostnameVerifierByDefault();

        // The timeouts go straight to OkHttp without the positivity check of the V01 helper: 0
        // means no timeout, and a negative value makes OkHttp throw IllegalArgumentException.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(),x509TrustManager)
                .connectTimeout(iNetConnTimeout,TimeUnit.SECONDS)
                .readTimeout(iNetReadTimeout,TimeUnit.SECONDS)
                .hostnameVerifier(hostnameVerifier)
            .build();

        /*
         * Construct the user request interface from the Retrofit created with proper
         * baseUrl and DataParser parameter in hand.
         * */

        return new Retrofit.Builder()
                .baseUrl("https://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }

    /** Builds the https request interface without an auth token interceptor. */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectSslAllowAllV7(HashMap<String,String> para)
            throws IOException
    {

        X509TrustManager x509TrustManager = CAppSecuritySslBuilder.getTrustManager();

        SSLContext sslContext = CAppSecuritySslBuilder.getSslContextInTlsOnX509();

        HostnameVerifier hostnameVerifier = CAppSecuritySslBuilder.getHostnameVerifierByDefault();

        // No timeouts are set, so OkHttp's defaults apply, and no interceptors are added, so
        // requests go out without CPfSecurityAuthInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(),x509TrustManager)

                .hostnameVerifier(hostnameVerifier)
            .build();

        /*
         * Construct the user request interface from the Retrofit created with proper
         * baseUrl and DataParser parameter in hand.
         * */

        return new Retrofit.Builder()
                .baseUrl("https://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }



    /** Builds the https request interface using the "AuthToken" entry of the map as the REST auth token. */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectSslAllowAllV6(HashMap<String,String> para)
            throws IOException
    {

        // The token is read once and held final; a missing key yields null. This method and
        // setBuildDefaultRetrofitSslObjectV5 are the only https builders here that add the auth
        // interceptor.
        final String sRestAuthToken = para.get("AuthToken");

        X509TrustManager x509TrustManager = CAppSecuritySslBuilder.getTrustManager();

        SSLContext sslContext = CAppSecuritySslBuilder.getSslContextInTlsOnX509();

        HostnameVerifier hostnameVerifier = CAppSecuritySslBuilder.getHostnameVerifierByDefault();

        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(),x509TrustManager)
                .addInterceptor(new CPfSecurityAuthInterceptor(sRestAuthToken))
                .hostnameVerifier(hostnameVerifier)

                .build();

        /*
         * Construct the user request interface from the Retrofit created with proper
         * baseUrl and DataParser parameter in hand.
         * */
        return new Retrofit.Builder()
                .baseUrl("https://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }

    /** Builds the https request interface with the given connect and read timeouts in seconds. */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectSslAllowAllV5p01(
            Context context,
            int iNetConnTimeout,
            int iNetReadTimeout)
            throws IOException
    {

        X509TrustManager x509TrustManager = CAppSecuritySslBuilder.getTrustManager();

        SSLContext sslContext = CAppSecuritySslBuilder.getSslContextInTlsOnX509();

        HostnameVerifier hostnameVerifier = CAppSecuritySslBuilder.getHostnameVerifierByDefault();

        // This builds the same client as the V7p01 variant: timeouts in seconds are passed
        // unchecked, there are no interceptors, and the Gson converter is the default one.
        OkHttpClient client = new OkHttpClient.Builder()

                .sslSocketFactory(sslContext.getSocketFactory(),x509TrustManager)
                .connectTimeout(iNetConnTimeout,TimeUnit.SECONDS)
                .readTimeout(iNetReadTimeout,TimeUnit.SECONDS)
                .hostnameVerifier(hostnameVerifier)

                .build();

        /*
         * Construct the user request interface from the Retrofit created with proper
         * baseUrl and DataParser parameter in hand.
         * */
        return new Retrofit.Builder()
                .baseUrl("https://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }

    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectSslAllowAllV5(
            Context context)
            throws IOException {

        X509TrustManager x509TrustManager = CAppSecuritySslBuilder.getTrustManager();

        SSLContext sslContext = CAppSecuritySslBuilder.getSslContextInTlsOnX509();

        HostnameVerifier hostnameVerifier = CAppSecuritySslBuilder.getHostnameVerifierByDefault();

        // Only the TLS socket factory and hostname verifier are set, with default timeouts and no
        // interceptors.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(),x509TrustManager)
                .hostnameVerifier(hostnameVerifier)

                .build();

        /*
         * Construct the user request interface from the Retrofit created with proper
         * baseUrl and DataParser parameter in hand.
         * */
        return new Retrofit.Builder()
                .baseUrl("https://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(IAppNetRestUserRequest.class);

    }

}
