/*
 * Read-only profile of the signed-in user: there are no setters, so every field, including the
 * adminRole flag, is set only when stored data is parsed into this type.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 当前登录用户，登录后以 JSON 保存在 CURRENTUSER 下
 */
public class UserInfo {

    private String userId;
    private String corpCode;
    private String nickName;
    private String faceUrl;
    private String customClgBgUrl;
    private boolean adminRole;

    public String getUserId() {
        return userId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getCustomClgBgUrl() {
        return customClgBgUrl;
    }

    public boolean isAdminRole() {
        return adminRole;
    }
}
