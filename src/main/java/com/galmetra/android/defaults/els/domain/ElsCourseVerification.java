/*
 * Read-only check result; when canLoad is true, sourceId and providerCorpCode match the parameters
 * of the same names that ElsDetailAliPresenter takes to fetch chapters and records.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 能否学习课程的校验结果：不能时 message 为原因，能时带课程资源的 sourceId 和提供方公司
 */
public class ElsCourseVerification {
    private boolean canLoad;
    private String message;
    private String sourceId;
    private String providerCorpCode;

    public boolean isCanLoad() {
        return canLoad;
    }

    public String getMessage() {
        return message;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getProviderCorpCode() {
        return providerCorpCode;
    }
}
