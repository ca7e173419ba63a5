/*
 * Turns a throwable into AppErrorInfo through the ExceptionHandle singleton.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.lib.base.net.exception.ExceptionHandle;

public class ThrowableUtil {

    /**
     * 按 ExceptionHandle 的规则把异常转成错误码和提示
     */
    public static AppErrorInfo throwableToAppErrorInfo(Throwable e) {
        String message = ExceptionHandle.INSTANCE.handleMessage(e);
        // getErrorCode takes no argument, so it is read after handleMessage has handled this
        // throwable; keep the two calls in this order.
        return new AppErrorInfo(ExceptionHandle.INSTANCE.getErrorCode(), message);
    }
}
