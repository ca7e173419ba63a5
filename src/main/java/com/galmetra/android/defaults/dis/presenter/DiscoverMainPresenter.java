/*
 * Loads the colleague circle summary for the discover page, stores its background URL in the
 * shared CircleAdapter field and passes the summary to DiscoverMainView on the main thread.
 */
package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;

public class DiscoverMainPresenter {

    private final DiscoverMainView mView;

    public DiscoverMainPresenter(DiscoverMainView view) {
        mView = view;
    }

    /**
     * 取同事圈概况，记下背景图后交给页面；失败时不提示
     */
    public void getWorkmateCircle() {
        ServiceManager.getService(DiscoverService.class)
                .getWorkmateCircle()
                .compose(RxJavaUtil.<WorkmateCircle>applySchedulersAndHandleError())
                .subscribe(circle -> {
                    // Written before notifying the view so code run from showWorkmateCircle
                    // already sees the new URL.
                    CircleAdapter.circleBgUrl = circle.getCircleBgUrl();
                    mView.showWorkmateCircle(circle);
                }, e -> {
                });
    }
}
