/*
 * Retrofit endpoints that return yes/no company switches for the current user, each wrapped in a
 * ResponseModel and delivered as an RxJava 1 Observable.
 */
package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 首页：当前用户所在公司的开关
 */
public interface HomeService {

    @GET("home/checkIsZoDZCorp")
    Observable<ResponseModel<Boolean>> checkIsZoDZCorp();

    @GET("home/getEnableWaterMark")
    Observable<ResponseModel<Boolean>> getEnableWaterMark();
}
