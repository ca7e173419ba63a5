/*
 * Mutable row object for the dm_sco table: DmCourseLocalDataSource fills every field from a query
 * and saves all but the two byte counters, which it updates separately while a download runs.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 已下载(或下载中)的课件，保存在本地库 dm_sco 表
 */
public class DmSco {

    private String scoId;
    private String courseId;
    private String scoName;
    private String url;
    private String path;
    /**
     * Kept as a byte while the status column is INTEGER and is narrowed with a byte cast on read,
     * so only values in -128..127 survive a round trip.
     */
    private byte status;
    private long createTime;
    /**
     * Stored as int, so a count is limited to at most 2,147,483,647; both counters start at 0 from
     * the column defaults when a row is saved.
     */
    private int totalBytes;
    private int soFarBytes;

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }
}
