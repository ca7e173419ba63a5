/*
 * Recursive tree node: children holds items of the same type and can be null or empty for leaves,
 * and finishStatus is compared as a plain string.
 */
package com.galmetra.android.defaults.els.domain;

import java.util.List;

/**
 * 章节或章节下的条目，finishStatus 为 "COMPLETED" 表示已完成
 */
public class ElsCourseChapterItem {
    private String resourceTitle;
    private String finishStatus;
    private List<ElsCourseChapterItem> children;

    public String getResourceTitle() {
        return resourceTitle;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public List<ElsCourseChapterItem> getChildren() {
        return children;
    }
}
