/*
 * Keeps the user's spendable coin balance for the colleague circle page and sends rewards. The
 * balance comes from three paths that all write the one volatile field: an async fetch, a blocking
 * fetch for worker threads, and the balance returned after a reward. Results and errors of the
 * async calls reach CircleView on the main thread.
 */
package com.galmetra.android.defaults.dis.presenter;

import android.os.Handler;

import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.view.CircleView;

import java.io.IOException;

/**
 * 同事圈：可用现币与打赏
 */
public class CirclePresenter {

    private final CircleView mView;
    //可用现币，取到之前为 0
    private volatile int canUseCoinAmount;

    public CirclePresenter(CircleView view) {
        mView = view;
    }

    /**
     * 取当前用户的可用现币
     */
    public void getUserScoreInfo() {
        ServiceManager.getService(DiscoverService.class)
                .getCanUseCoinAmount()
                .compose(RxJavaUtil.<Integer>applySchedulersAndHandleError())
                .subscribe(amount -> canUseCoinAmount = amount,
                        e -> mView.showError(ThrowableUtil.throwableToAppErrorInfo(e)));
    }

    public int getCanUseCoinAmount() {
        return canUseCoinAmount;
    }

    /**
     * 在工作线程中同步取可用现币，取到后发给 handler（what 为金额）；取不到时返回原值
     */
    public int getCanUseCoinAmount(Handler handler) {
        try {
            // Blocking call, so this method must not run on the main thread.
            ResponseModel<Integer> response = ServiceManager.getCallService(DiscoverService.class)
                    .getCanUseCoinAmountCall().execute().body();
            // Retrofit's body() is null for non-2xx responses, hence the null check before reading
            // the result.
            if (response != null && response.isSuccess()) {
                canUseCoinAmount = response.getResult();
                // The message's what carries the amount; for example a balance of 35 arrives as
                // msg.what == 35.
                handler.sendEmptyMessage(canUseCoinAmount);
            }
        } catch (IOException e) {
            LogUtil.debug("CirclePresenter", String.valueOf(e));
        }
        // On failure returns the last known value, which is 0 if no fetch has succeeded yet.
        return canUseCoinAmount;
    }

    /**
     * 打赏：成功后记下剩余现币，告知页面第 position 条已打赏
     */
    public void imReward(RewardInfo rewardInfo, int position) {
        ServiceManager.getService(DiscoverService.class)
                .imReward(rewardInfo)
                .compose(RxJavaUtil.<Integer>applySchedulersAndHandleError())
                .subscribe(amount -> {
                    // The server's post-reward balance replaces the local value instead of
                    // subtracting rewardAmount locally.
                    canUseCoinAmount = amount;
                    mView.rewardSuccess(position, rewardInfo);
                }, e -> mView.showError(ThrowableUtil.throwableToAppErrorInfo(e)));
    }
}
