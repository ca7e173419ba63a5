/*
 * Root of the chapter tree; each child is an ElsCourseChapterItem that can hold nested children of
 * its own.
 */
package com.galmetra.android.defaults.els.domain;

import java.util.List;

/**
 * 课程的步骤树：children 为各章节
 */
public class ElsCourseChapter {
    private List<ElsCourseChapterItem> children;

    public List<ElsCourseChapterItem> getChildren() {
        return children;
    }
}
