package com.cytetra.paramind.App.Web;

import com.cytetra.paramind.App.Network.IAppNetRestUserRequest;
import com.cytetra.paramind.Platform.Security.CPfSecurityAuthInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class CAppWebRestRetrofit {

    private static IAppNetRestUserRequest instance;

    private static String serAddr;
    private static String serPort;

    public String getSerAddr()
    {
        return serAddr;
    }
    public void setSerAddr(String serAddr)
    {
        this.serAddr = serAddr;
    }
    public String getSerPort()
    {
        return serPort;
    }
    public void setSerPort(String serPort)
    {
        this.serPort = serPort;
    }

    /**
     * Returns the lazily created request interface, built from the
     * server address and port currently stored in this class.
     *
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest getInstance()
    {

        if(instance == null)
        {
            instance = setBuildDefaultRetrofitObject();
        }
        return instance;
    }

    /**
     * Builds an OkHttpClient using the given SSL socket factory, trust manager
     * and hostname verifier, with the REST auth token added by an interceptor.
     *
     * @param sRestAuthToken REST auth token
     * @param trustManager X509 trust manager
     * @param sslSocketFactory SSL socket factory
     * @param verifier hostname verifier
     * @return OkHttpClient
     */
    public static OkHttpClient setCreateHttpClientOfLogIntercepterV3(String sRestAuthToken,
                                                                     X509TrustManager trustManager,
                                                                     SSLSocketFactory sslSocketFactory,
                                                                     HostnameVerifier verifier) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()

                .sslSocketFactory(sslSocketFactory,trustManager)
                .hostnameVerifier(verifier)

                .addInterceptor(new CPfSecurityAuthInterceptor(sRestAuthToken))


                .build();

        return client;
    }

    /**
     * Builds an OkHttpClient with the REST auth token added by an interceptor.
     * The logging interceptor created here is not attached to the client.
     *
     * @param sRestAuthToken REST auth token
     * @return OkHttpClient
     */
    public static OkHttpClient setCreateHttpClientOfLogIntercepterV1(String sRestAuthToken) throws IOException{
        /** Log interceptor */
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new CPfSecurityAuthInterceptor(sRestAuthToken));
        return  httpClient.build();
    }

    /**
     * Builds a logging OkHttpClient with the given connect and read timeouts
     * in seconds; returns null if either timeout is not positive.
     */
    public static OkHttpClient setCreateHttpClientOfLogIntercepterV01(int iNetConnTimeout, int iNetReadTimeout )
            throws IOException{
                if(iNetConnTimeout <=0 )
                    return null;

                if(iNetReadTimeout <=0 )
                    return null;

                /** Log interceptor */
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request newRequest  = chain.request().newBuilder()
                                        .header("Interceptor-Header", "xyz")
                                        .build();
                                return chain.proceed(newRequest);
                            }
                        })
                        .connectTimeout(iNetConnTimeout, TimeUnit.SECONDS)
                        .readTimeout(iNetReadTimeout,    TimeUnit.SECONDS)
                        .addInterceptor(interceptor).build();
                return  client;
    }


    /**
     * Builds an OkHttpClient with a custom header interceptor and
     * a body-level logging interceptor.
     *
     * @return OkHttpClient
     */
    public static OkHttpClient setCreateHttpClientOfLogIntercepter() throws IOException{
        /** Log interceptor */
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest  = chain.request().newBuilder()
                                .header("Interceptor-Header", "xyz")
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .addInterceptor(interceptor).build();
        return  client;
    }

    /**
     * Builds an OkHttpClient with a custom header interceptor and a body-level
     * logging interceptor, using the given SSL socket factory together with
     * the platform's default X509 trust manager.
     *
     * @param sslSocketFactory SSL/TLS socket factory
     * @return OkHttpClient
     */
    public static OkHttpClient setCreateHttpClientOfLogIntercepterV2(
            SSLSocketFactory sslSocketFactory) throws IOException {

        /** Log interceptor */
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm());

        }   catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        try {
            trustManagerFactory.init((KeyStore) null);
        }
        catch (KeyStoreException e) {
            e.printStackTrace();
        }

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException(
                    "Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory,trustManager)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest  = chain.request().newBuilder()
                                .header("Interceptor-Header", "xyz")
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .addInterceptor(interceptor).build();
        return  client;
    }

    /**
     * Builds the request interface over plain http using serAddr and serPort,
     * with a Gson converter that serializes nulls.
     *
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObject(){
        Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();

        return new Retrofit.Builder()
                .baseUrl("http://"+serAddr+":"+serPort+"/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(IAppNetRestUserRequest.class);

    }

    /**
     * Builds the request interface over plain http using serAddr and serPort,
     * with a Gson converter that uses CAppRetrofitJsonModelDeserializer.
     *
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectV1(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        return new Retrofit.Builder()

                .baseUrl("http://" + serAddr + ":" + serPort + "/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(IAppNetRestUserRequest.class);

    }


    /**
     * Same as setBuildDefaultRetrofitObjectV1(), but using the client
     * from setCreateHttpClientOfLogIntercepter().
     *
     * @return IAppNetRestUserRequest
     */
    public static IAppNetRestUserRequest setBuildDefaultRetrofitObjectV2() throws IOException {
        OkHttpClient client = setCreateHttpClientOfLogIntercepter();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CAppRetrofitJsonModel.class, new CAppRetrofitJsonModelDeserializer())
                .create();

        return new Retrofit.Builder()

                .baseUrl("http://" + serAddr + ":" + serPort + "/")

                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(IAppNetRestUserRequest.class);
    }

    public CAppWebRestRetrofit(String serAddr, String serPort) {
        CAppWebRestRetrofit.serAddr = serAddr;
        CAppWebRestRetrofit.serPort = serPort;
    }

    public CAppWebRestRetrofit() {}

}
