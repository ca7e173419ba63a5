// Stand-in for the CC component framework (com.billy.cc.core.component), which no registry serves: the answer of a component call.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {

    private final boolean success;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(true, null);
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
        return new CCResult(false, message);
    }

    public static CCResult errorUnsupportedActionName() {
        return error("unsupported action name");
    }

    public boolean isSuccess() {
        return success;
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
