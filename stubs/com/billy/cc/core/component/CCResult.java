// Stand-in for the CC component framework (com.billy.cc.core.component), which no registry serves: the answer of a component call.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_BUSINESS = -1;
    public static final int CODE_ERROR_UNSUPPORTED_ACTION_NAME = -2;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    public static final int CODE_ERROR_TIMEOUT = -9;
    public static final int CODE_ERROR_CALLBACK_NOT_INVOKED = -10;

    private final int code;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(CODE_SUCCESS, null);
    }

    /** A success carrying one value under the no-key key, read back by getDataItemWithNoKey. */
    public static CCResult successWithNoKey(Object value) {
        CCResult result = success();
        result.data.put(CC.NO_KEY, value);
        return result;
    }

    /** Adds a value, read back by getDataItem. */
    public CCResult addData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public static CCResult error(String message) {
        return new CCResult(CODE_ERROR_BUSINESS, message);
    }

    public static CCResult errorUnsupportedActionName() {
        return new CCResult(CODE_ERROR_UNSUPPORTED_ACTION_NAME, "unsupported action name");
    }

    static CCResult error(int code, String message) {
        return new CCResult(code, message);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }

    public <T> T getDataItemWithNoKey() {
        return getDataItem(CC.NO_KEY);
    }

    public <T> T getDataItemWithNoKey(T defaultValue) {
        T value = getDataItem(CC.NO_KEY);
        return value == null ? defaultValue : value;
    }
}
