/*
 * Generic server reply: a success flag, an error message and a typed result, readable through
 * getters only.
 */
package com.galmetra.android.defaults.app.core.net.domain;

/**
 * 服务端统一返回结构
 */
public class ResponseModel<T> {

    private boolean success;
    private String errorMsg;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getResult() {
        return result;
    }
}
