/*
 * Retrofit endpoints for the user center: form-encoded login and app deregistration, queries for
 * the latest app version and the pop-up ads, and event upload under the ck/ path. Every result is
 * wrapped in a ResponseModel. All of them return an RxJava 1 Observable except uploadEvents, which
 * returns a Call that the caller must execute or enqueue.
 */
package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 用户中心
 */
public interface UcService {

    /**
     * 登录：用户、会话号、密钥和公司的设置(settings、screenSwitches、cloudSetting、mobileApps)
     */
    @FormUrlEncoded
    @POST("uc/login")
    Observable<ResponseModel<JsonObject>> login(@Field("corpCode") String corpCode,
                                                @Field("loginName") String loginName,
                                                @Field("password") String password);

    /**
     * Sends the three ids as form fields and gets a Boolean back.
     */
    @FormUrlEncoded
    @POST("uc/deregisterMobileAppRel")
    Observable<ResponseModel<Boolean>> deregisterMobileAppRel(@Field("appId") String appId,
                                                              @Field("customerId") String customerId,
                                                              @Field("userId") String userId);

    /**
     * Sent as query parameters, so the values are URL-encoded into the query string.
     */
    @GET("uc/getLatestAppVersion")
    Observable<ResponseModel<AppVersion>> getLatestAppVersion(@Query("appCode") String appCode,
                                                              @Query("platform") String platform,
                                                              @Query("versionName") String versionName);

    @GET("uc/getAdListPopUpInfo")
    Observable<ResponseModel<List<AdWindowInfo>>> getAdListPopUpInfo();

    /**
     * 上报行为事件(JSON 数组)
     */
    @FormUrlEncoded
    @POST("ck/uploadEvents")
    Call<ResponseModel<Integer>> uploadEvents(@Field("events") String events);
}
