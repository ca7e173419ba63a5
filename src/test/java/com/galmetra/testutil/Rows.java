package com.galmetra.testutil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/** The data rows of a quick adapter, read through getItem (null past the data) as the app reads them. */
public final class Rows {

    private Rows() {
    }

    public static <T> List<T> of(BaseQuickAdapter<T, ?> adapter) {
        List<T> rows = new ArrayList<>();
        for (T item; (item = adapter.getItem(rows.size())) != null; ) {
            rows.add(item);
        }
        return rows;
    }
}
