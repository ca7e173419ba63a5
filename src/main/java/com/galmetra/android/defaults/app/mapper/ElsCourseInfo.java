/*
 * Serializable holder for a course id, so it can be written out whole with standard Java
 * serialization.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * 课程
 */
public class ElsCourseInfo implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
