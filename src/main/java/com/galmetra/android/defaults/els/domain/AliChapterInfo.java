/*
 * Carries one chapter of a course as returned by ElsService.getVideoList, together with that
 * chapter's videos in videoDTOS. The class holds state only: every getter returns its field and
 * every setter stores the given value, with no checks or copies. It is Serializable, so it can be
 * passed whole through Java serialization, which also needs each AliVideoInfo in videoDTOS to be
 * serializable.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;
import java.util.List;

public class AliChapterInfo implements Serializable {
    private String id;
    private String providerCorpCode;
    private String chapterName;
    private String corpCode;
    private String createBy;
    /**
     * Primitive long, so an absent value reads as 0, unlike the Integer fields, which stay null.
     */
    private long createTime;
    private long lastModifyTime;
    private String optTime;
    /**
     * Integer rather than int, so null means not set, and unboxing it without a check throws a
     * NullPointerException; the same holds for chapterPosition and allowDrag.
     */
    private Integer allowHighSpeed;
    private String lastModifyBy;
    private Integer chapterPosition;
    private String courseId;
    private String chapterOperate;
    private Integer allowDrag;
    private String settingId;
    /**
     * Stored and returned as the same list reference, so edits made through getVideoDTOS change
     * this object; it is null until a list is set.
     */
    private List<AliVideoInfo> videoDTOS;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public Integer getAllowHighSpeed() {
        return allowHighSpeed;
    }

    public void setAllowHighSpeed(Integer allowHighSpeed) {
        this.allowHighSpeed = allowHighSpeed;
    }

    public String getLastModifyBy() {
        return lastModifyBy;
    }

    public void setLastModifyBy(String lastModifyBy) {
        this.lastModifyBy = lastModifyBy;
    }

    /**
     * May return null, so code that orders chapters by position has to handle a missing value.
     */
    public Integer getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(Integer chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterOperate() {
        return chapterOperate;
    }

    public void setChapterOperate(String chapterOperate) {
        this.chapterOperate = chapterOperate;
    }

    public List<AliVideoInfo> getVideoDTOS() {
        return videoDTOS;
    }

    public void setVideoDTOS(List<AliVideoInfo> videoDTOS) {
        this.videoDTOS = videoDTOS;
    }

    public Integer getAllowDrag() {
        return allowDrag;
    }

    public void setAllowDrag(Integer allowDrag) {
        this.allowDrag = allowDrag;
    }

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public String getProviderCorpCode() {
        return providerCorpCode;
    }

    public void setProviderCorpCode(String providerCorpCode) {
        this.providerCorpCode = providerCorpCode;
    }


}
