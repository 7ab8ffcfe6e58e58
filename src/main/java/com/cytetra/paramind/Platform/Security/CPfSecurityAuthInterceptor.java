package com.cytetra.paramind.Platform.Security;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the REST auth header "AuthToken" to every request, with the value given at construction
 * (the callers pass "bearer " + access token).
 */
public class CPfSecurityAuthInterceptor implements Interceptor {

    private final String mAuthToken;

    public CPfSecurityAuthInterceptor(String sAuthToken) {
        this.mAuthToken = sAuthToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("AuthToken", mAuthToken)
                .build();
        return chain.proceed(request);
    }
}
