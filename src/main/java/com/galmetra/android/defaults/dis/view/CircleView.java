/*
 * Callbacks CirclePresenter invokes on the main thread: a reward result carrying the sent
 * RewardInfo, and an error to display.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.RewardInfo;

/**
 * 同事圈页面：打赏结果
 */
public interface CircleView {

    /**
     * 列表第 position 条打赏成功
     */
    void rewardSuccess(int position, RewardInfo rewardInfo);

    void showError(AppErrorInfo appErrorInfo);
}
