/*
 * Holds the model's current request subscription so detachModel can cancel it while it is still
 * active.
 */
package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

public class BaseMVPModel {

    protected Subscription mSubscription;

    /**
     * 取消未完成的请求
     */
    protected void detachModel() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
