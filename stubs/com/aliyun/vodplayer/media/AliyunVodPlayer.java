// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media), which no registry serves:
// a player that keeps play state and position but decodes nothing. The position follows the clock
// while Started, checked every second, and the play completes at the duration.
//
// The duration and expiry come from the play auth the server issued: Base64 of a JSON object
//   {"VideoMeta": {"Duration": <seconds>}, "ExpireTime": <epoch ms, optional>}
// An auth past its ExpireTime reports onTimeExpiredError; one that can't be read gives duration 0,
// and the play then runs on without completing.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import org.json.JSONObject;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    private static final long TICK_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerState mState = PlayerState.Idle;
    private boolean mAutoPlay;
    private boolean mCirclePlay;
    private long mDuration;
    // Position in ms at the last start, pause or seek, and the clock time Started began from there.
    private long mPosition;
    private long mStartedAt;
    private OnPreparedListener mPreparedListener;
    private OnStoppedListener mStoppedListener;
    private OnCompletionListener mCompletionListener;
    private OnTimeExpiredErrorListener mTimeExpiredErrorListener;
    private OnSeekCompleteListener mSeekCompleteListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mDuration > 0 && getCurrentPosition() >= mDuration) {
                if (mCirclePlay) {
                    mPosition = 0;
                    mStartedAt = SystemClock.uptimeMillis();
                } else {
                    mPosition = mDuration;
                    mState = PlayerState.Completed;
                    if (mCompletionListener != null) {
                        mCompletionListener.onCompletion();
                    }
                    return;
                }
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    /** Reads the play auth and, on the main thread, reports Prepared (or the auth expired). */
    public void prepareAsync(AliyunPlayAuth auth) {
        mHandler.removeCallbacksAndMessages(null);
        mState = PlayerState.Idle;
        mPosition = 0;
        final JSONObject info = readAuth(auth.getPlayAuth());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.optLong("ExpireTime", Long.MAX_VALUE) < System.currentTimeMillis()) {
                    mState = PlayerState.Error;
                    if (mTimeExpiredErrorListener != null) {
                        mTimeExpiredErrorListener.onTimeExpiredError();
                    }
                    return;
                }
                JSONObject meta = info == null ? null : info.optJSONObject("VideoMeta");
                mDuration = meta == null ? 0 : (long) (meta.optDouble("Duration", 0) * 1000);
                mState = PlayerState.Prepared;
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
                if (mAutoPlay) {
                    start();
                }
            }
        });
    }

    private static JSONObject readAuth(String playAuth) {
        try {
            return new JSONObject(new String(Base64.decode(playAuth, Base64.DEFAULT), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** Plays from Prepared or Paused, and from the start again once Completed. */
    public void start() {
        if (mState == PlayerState.Completed) {
            mPosition = 0;
        } else if (mState != PlayerState.Prepared && mState != PlayerState.Paused) {
            return;
        }
        mState = PlayerState.Started;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void pause() {
        if (mState != PlayerState.Started) {
            return;
        }
        mPosition = getCurrentPosition();
        mState = PlayerState.Paused;
        mHandler.removeCallbacks(mTick);
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        mState = PlayerState.Stopped;
        if (mStoppedListener != null) {
            mStoppedListener.onStopped();
        }
    }

    public void seekTo(int ms) {
        mPosition = mDuration > 0 ? Math.max(0, Math.min(ms, mDuration)) : Math.max(0, ms);
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public long getCurrentPosition() {
        if (mState != PlayerState.Started) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    public long getDuration() {
        return mDuration;
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        mCirclePlay = circlePlay;
    }

    /** Nothing is downloaded, so nothing is cached. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        mStoppedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
        mTimeExpiredErrorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }
}
