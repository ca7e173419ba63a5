// Stand-in for the CC component framework (com.billy.cc.core.component), which no registry serves: the answer of a component call.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {

    private final boolean success;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(boolean success) {
        this.success = success;
    }

    public static CCResult success() {
        return new CCResult(true);
    }

    /** A success carrying one value under the no-key key, read back by getDataItemWithNoKey. */
    public static CCResult successWithNoKey(Object value) {
        CCResult result = success();
        result.data.put(CC.NO_KEY, value);
        return result;
    }

    /** A failed call; the app reads only isSuccess, so the message is not kept. */
    public static CCResult error(String message) {
        return new CCResult(false);
    }

    public static CCResult errorUnsupportedActionName() {
        return new CCResult(false);
    }

    public boolean isSuccess() {
        return success;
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
