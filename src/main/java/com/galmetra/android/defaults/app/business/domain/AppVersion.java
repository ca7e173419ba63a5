/*
 * Latest version name, release notes, download URL and forced-upgrade flag. The fields have
 * getters only, so nothing outside can change them.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * 应用的最新版本
 */
public class AppVersion {

    private String version;
    private String releaseNotes;
    private String url;
    private boolean forceUpgrade;

    public String getVersion() {
        return version;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public String getUrl() {
        return url;
    }

    public boolean getForceUpgrade() {
        return forceUpgrade;
    }
}
