package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 发现模块的接口
 */
public interface DiscoverService {

    /**
     * 公司是否开通无限课程（短视频）
     */
    @GET("dis/isShowEndless")
    Observable<ResponseModel<Boolean>> isShowEndless();

    /**
     * 同事圈概况
     */
    @GET("dis/getWorkmateCircle")
    Observable<ResponseModel<WorkmateCircle>> getWorkmateCircle();

    /**
     * 当前用户可用的现币
     */
    @GET("dis/getCanUseCoinAmount")
    Observable<ResponseModel<Integer>> getCanUseCoinAmount();

    /**
     * 同上，在工作线程中同步执行
     */
    @GET("dis/getCanUseCoinAmount")
    Call<ResponseModel<Integer>> getCanUseCoinAmountCall();

    /**
     * 打赏，返回打赏后的可用现币
     */
    @POST("dis/imReward")
    Observable<ResponseModel<Integer>> imReward(@Body RewardInfo rewardInfo);
}
