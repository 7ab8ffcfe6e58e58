/*
 * Declares the app's REST calls as a Retrofit interface. Retrofit builds the implementation, and
 * each method returns a Call that only reaches the server once it is executed or enqueued. Each
 * relative path is resolved against the base URL of the Retrofit instance. The v1/auth endpoints
 * take a string map, which the configured converter writes as the request body, while the per-user
 * endpoints put an id into the path. Search and result calls decode into CAppNetRestRespDefault;
 * the others return the raw ResponseBody for the caller to parse.
 */
package com.cytetra.paramind.App.Network;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IAppNetRestUserRequest {
    @POST("v1/auth/register")
    Call<ResponseBody>
    setPostRegister(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/login")
    Call<ResponseBody>
    setPostLogin(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/activate_user")
    Call<ResponseBody>
    setPostActivateAccount(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/refresh")
    Call<ResponseBody>
    setPostRefresh(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/logout")
    Call<ResponseBody>
    setPostLogout(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/versioncheck")
    Call<ResponseBody>
    setPostVersionCheck(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/resetpasswordvc")
    Call<ResponseBody>
    setPostRequestVc(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/resetpasswordvcaa")
    Call<ResponseBody>
    setPostRequestVcAA(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/resetpasswordFinalByvc")
    Call<ResponseBody>
    setPostRequestResetPasswordByVc(@Body HashMap<String, String> pdataheader);

    @POST("v1/auth/password_reset")
    Call<ResponseBody>
    setPostResetPassword(@Body HashMap<String, String> pdataheader);

    /**
     * Unlike its auth neighbours, this sends a plain String body, so how it is written depends on
     * the converter that handles String.
     */
    @POST("v1/auth/reqOnlineSearch")
    Call<ResponseBody>
    setPostAuthSearch(@Body String pinput);

    /**
     * The outcomeid argument fills the {username} segment, and encoded = true inserts it without
     * URL-encoding, so a slash or space in it reaches the path unchanged.
     */
    @GET("v1/auth/retrieveOutcomeOfOnlinesearch/{username}")
    Call<ResponseBody>
    getPostAuthRetrieveOutcome(@Path(value = "username", encoded = true) String outcomeid);

    @GET("FetchResult/{userid}")
    Call<ResponseBody>
    getFetchResult(@Path(value = "userid", encoded = true) String userid);

    @POST("UserDataStore/{userid}")
    Call<ResponseBody>
    setPostStoreUserData(@Path(value = "userid", encoded = true) String userid);

    @POST("UserSetting/{userid}")
    Call<ResponseBody>
    setPostUserSetting(@Path(value = "userid", encoded = true) String userid);

    @FormUrlEncoded
    @POST("searchReq/{userid}")
    Call<CAppNetRestRespDefault>
    setSearchPost(@Path(value = "userid", encoded = true) String userid, @Field("title") String stitle, @Field("content") String scontent);

    @POST("searchReq/root")
    Call<CAppNetRestRespDefault>
    setSearchPostV1(@Body String pinput);

    /**
     * Overloaded with the next method on the same path: this one posts with no body, and the other
     * adds the map as the body.
     */
    @POST("searchReq/{userid}")
    Call<CAppNetRestRespDefault>
    setSearchPostDefault(@Path(value = "userid", encoded = true) String userid);

    @POST("searchReq/{userid}")
    Call<CAppNetRestRespDefault>
    setSearchPostDefault(@Path(value = "userid", encoded = true) String userid, @Body HashMap<String, String> pinput);

    /**
     * Two overloads share SearchOverObj, and Java picks between them by the static type of the
     * second argument, String or HashMap.
     */
    @POST("SearchOverObj/{userid}")
    Call<ResponseBody>
    setPostSearchOverObj(@Path(value = "userid", encoded = true) String userid, @Body String pinput);

    @POST("SearchOverObj/{userid}")
    Call<ResponseBody>
    setPostSearchOverObj(@Path(value = "userid", encoded = true) String userid, @Body HashMap<String, String> pinput);

    @GET("resultReq/{userid}")
    Call<CAppNetRestRespDefault>
    getSearchResultDefault(@Path(value = "userid", encoded = true) String userid);

    /**
     * Each map entry becomes a query parameter, so {"page":"2"} turns resultReq/u1 into
     * resultReq/u1?page=2. V2 calls the same path but returns the raw body.
     */
    @GET("resultReq/{userid}")
    Call<CAppNetRestRespDefault>
    getSearchResultDefaultV1(@Path(value = "userid", encoded = true) String userid, @QueryMap HashMap<String, String> pinput);

    @GET("resultReq/{userid}")
    Call<ResponseBody>
    getSearchResultDefaultV2(@Path(value = "userid", encoded = true) String userid);
}
