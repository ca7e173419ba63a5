// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media), which no registry serves:
// the play credential of a video (its id and the play auth the server issued for it).
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

    private final String mPlayAuth;
    private final String mVid;

    private AliyunPlayAuth(String playAuth, String vid) {
        mPlayAuth = playAuth;
        mVid = vid;
    }

    public String getPlayAuth() {
        return mPlayAuth;
    }

    public String getVid() {
        return mVid;
    }

    public static class AliyunPlayAuthBuilder {

        private String mPlayAuth;
        private String mVid;

        public void setPlayAuth(String playAuth) {
            mPlayAuth = playAuth;
        }

        public void setVid(String vid) {
            mVid = vid;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(mPlayAuth, mVid);
        }
    }
}
