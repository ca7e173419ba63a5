/*
 * Typed get and save on the same SPUtils instance as TbcSPUtils, handling only booleans and
 * strings.
 */
package com.galmetra.android.mc.storage;

import com.blankj.utilcode.util.SPUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * 键值存储，与 TbcSPUtils 共用 "tbc" 文件
 */
public class TbcSharedpreferences {

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SPUtils sp = TbcSPUtils.INSTANCE.getSP();
        // The type is taken from the default: a Boolean default reads a boolean, and anything else
        // is cast to String, so any other default type throws ClassCastException.
        if (def instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) def));
        }
        return (T) sp.getString(key, (String) def);
    }

    /**
     * null 删除该键
     */
    public static void save(String key, Object value) {
        SPUtils sp = TbcSPUtils.INSTANCE.getSP();
        if (value == null) {
            sp.remove(key);
        } else if (value instanceof Boolean) {
            sp.put(key, (Boolean) value);
        } else {
            // Other types, numbers included, are stored as their String.valueOf text and must be
            // read back with a String default.
            sp.put(key, String.valueOf(value));
        }
    }
}
