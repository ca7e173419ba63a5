/*
 * RxJava transformers for network calls: applySchedulersAndHandleError unwraps each ResponseModel,
 * turning a failed one into an ApiException, then reuses applySchedulers so the request runs on
 * the io scheduler and results arrive on the main thread.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.lib.base.net.exception.ApiException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxJavaUtil {

    /**
     * io 线程请求，主线程回调
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拆开 ResponseModel：成功时发出 result，失败时以服务端的错误信息结束
     */
    public static <T> Observable.Transformer<ResponseModel<T>, T> applySchedulersAndHandleError() {
        return observable -> observable.map(response -> {
            if (!response.isSuccess()) {
                // Throwing inside map ends the stream through onError, so subscribers receive the
                // server's message in their error callback instead of a result.
                throw new ApiException(response.getErrorMsg());
            }
            return response.getResult();
        }).compose(RxJavaUtil.<T>applySchedulers());
    }
}
