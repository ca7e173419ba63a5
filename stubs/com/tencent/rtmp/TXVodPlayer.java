// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), which no registry serves: a video
// player that keeps play state and position (by the clock) and reports the play events, but decodes
// nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private boolean mAutoPlay = true;
    private String mUrl;
    private boolean mPlaying;
    // Position in ms at the last start, pause or seek, and the clock time playing began from there.
    private long mPosition;
    private long mPlayingSince;

    public TXVodPlayer(Context context) {
    }

    // Nothing is decoded, so there is nothing to render, scale or cache.
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /** Loads the url and reports it prepared; with auto-play it also begins. -1 for no url. */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        stopPlay(true);
        mUrl = url;
        post(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        if (mAutoPlay) {
            resume();
        }
        return 0;
    }

    public void resume() {
        if (mUrl == null || mPlaying) {
            return;
        }
        mPlaying = true;
        mPlayingSince = SystemClock.uptimeMillis();
        post(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
    }

    public void pause() {
        mPosition = position();
        mPlaying = false;
    }

    public void seek(int seconds) {
        mPosition = seconds * 1000L;
        mPlayingSince = SystemClock.uptimeMillis();
    }

    /** Stops and forgets the url; there is no last frame to clear. */
    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mUrl = null;
        mPlaying = false;
        mPosition = 0;
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private long position() {
        return mPlaying ? mPosition + SystemClock.uptimeMillis() - mPlayingSince : mPosition;
    }

    // Events reach the listener on the main thread, after the call that caused them.
    private void post(final int event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(TXVodPlayer.this, event, new Bundle());
                }
            }
        });
    }
}
