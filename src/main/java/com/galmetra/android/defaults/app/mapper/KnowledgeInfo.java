/*
 * Mutable row object for the km_knowledge table of the download database, with one field for each
 * of its eleven columns; fileSize and downloadSize track how much of a document has been fetched.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 已下载(或下载中)的知识文档，保存在本地库 km_knowledge 表
 */
public class KnowledgeInfo {

    /**
     * Primary key of km_knowledge; AppPathUtil builds the document's local directory from the same
     * id, ending in /download/document/<knowledgeId>.
     */
    private String knowledgeId;
    private String knowledgeName;
    private String knowledgeType;
    private String fileType;
    private String fileUrl;
    private String fileLocalPath;
    private String coverPath;
    /**
     * Kept as a byte while the status column is INTEGER, so only values in -128..127 fit here.
     */
    private byte status;
    private long createTime;
    /**
     * fileSize and downloadSize are int counts whose columns default to 0, so a new row starts at
     * 0 of 0; for example downloadSize 1024 with fileSize 4096 means a quarter has been fetched.
     */
    private int fileSize;
    private int downloadSize;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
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

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }
}
