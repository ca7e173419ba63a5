// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media), which no registry serves:
// the play credential of a video (the play auth the server issued for it).
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

    private final String mPlayAuth;

    private AliyunPlayAuth(String playAuth) {
        mPlayAuth = playAuth;
    }

    public String getPlayAuth() {
        return mPlayAuth;
    }

    public static class AliyunPlayAuthBuilder {

        private String mPlayAuth;

        public void setPlayAuth(String playAuth) {
            mPlayAuth = playAuth;
        }

        /** The play auth alone names the video here, so the id is not kept. */
        public void setVid(String vid) {
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(mPlayAuth);
        }
    }
}
