/*
 * Immutable pair of an error code and a message; ThrowableUtil builds it from ExceptionHandle.
 */
package com.galmetra.android.defaults.app.business.domain;

public class AppErrorInfo {

    private int errorCode;
    private String errorMsg;

    public AppErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
