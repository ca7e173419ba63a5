/*
 * Knowledge item detail exposing only getters: the id, name and type, the file type, and the file
 * and cover addresses.
 */
package com.galmetra.android.defaults.km.domain;

/**
 * 知识详情
 */
public class KmKnowledgeDetail {

    private String knowledgeId;
    private String knowledgeName;
    private String knowledgeType;
    private String fileType;
    private String fileUrl;
    private String coverPath;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getKnowledgeType() {
        return knowledgeType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
