/*
 * Wraps an AliyunVodPlayer in a view with a play/pause button, a seek bar and a speed label.
 * setAuthInfo resets the drag limit and the finish flag, prepares the stream, seeks to the start
 * position once prepared, and starts a main-thread loop that calls updateProgress every second
 * until onDestroy removes it. updateProgress and seekTo share mMaxPlayed, which bounds user seeks
 * when dragging is off. onStop and onResume pair through mPausedByStop, so they undo only a pause
 * that onStop itself made.
 */
package com.galmetra.android.defaults.alivc.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.constans.AliyunScreenMode;

/**
 * 点播播放器视图：播放/暂停按钮、进度条和倍速入口。
 * 不允许拖动时只能拖到播放过的最远位置以内，往后拖会被拒绝并回调 OnSeekShowToastListener；
 * 播放到时长的 90% 时回调一次 OnTimeToFinishListener。位置、时长均为毫秒，setAuthInfo 的起播位置为秒。
 */
public class AliyunVodPlayerView extends FrameLayout {

    /**
     * Period of the progress loop, so the seek bar and the finish check update once per second.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;
    /**
     * Fraction of the duration at which the finish callback fires; a 600000 ms video triggers it
     * at 540000 ms.
     */
    private static final double FINISH_RATE = 0.9;

    private final AliyunVodPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mPlayBtn;
    private final SeekBar mSeekBar;
    private final TextView mSpeedView;

    /**
     * Set only by setAuthInfo; when false, seekTo refuses targets beyond mMaxPlayed.
     */
    private boolean mAllowDrag;
    // 播放过的最远位置
    private long mMaxPlayed;
    /**
     * Limits TimeToFinish to one call per setAuthInfo, which resets it.
     */
    private boolean mFinishNotified;
    /**
     * True only while the pause came from onStop, so onResume does not restart a video the user
     * paused.
     */
    private boolean mPausedByStop;

    private OnTimeToFinishListener mTimeToFinishListener;
    private OnPlayStateBtnClickListener mPlayStateBtnClickListener;
    private OnSeekShowToastListener mSeekShowToastListener;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself, so the loop runs until removeCallbacks in setAuthInfo or onDestroy.
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new AliyunVodPlayer(context);
        inflate(context, R.layout.alivc_player_view, this);
        mPlayBtn = findViewById(R.id.alivc_play_btn);
        mSeekBar = findViewById(R.id.alivc_seek_bar);
        mSpeedView = findViewById(R.id.alivc_speed);
        // Only Started and Paused toggle; in any other state the click changes nothing, but the
        // view still refreshes and the listener gets the unchanged state.
        mPlayBtn.setOnClickListener(v -> {
            IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
            if (state == IAliyunVodPlayer.PlayerState.Started) {
                mPlayer.pause();
            } else if (state == IAliyunVodPlayer.PlayerState.Paused) {
                mPlayer.start();
            }
            updateProgress();
            if (mPlayStateBtnClickListener != null) {
                mPlayStateBtnClickListener.onPlayBtnClick(mPlayer.getPlayerState());
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, because updateProgress sets the bar's max to the
                // duration.
                seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * 准备播放：从 position 秒处开始（小于等于 0 从头开始）
     */
    public void setAuthInfo(AliyunPlayAuth auth, int position, boolean allowDrag, boolean allowHighSpeed) {
        mAllowDrag = allowDrag;
        mSpeedView.setVisibility(allowHighSpeed ? VISIBLE : GONE);
        // Seconds to milliseconds, with negatives clamped: 30 gives 30000 and -5 gives 0.
        final int startMs = Math.max(position, 0) * 1000;
        // Starting the limit at the start position lets a resumed video be sought anywhere up to
        // where it starts.
        mMaxPlayed = startMs;
        mFinishNotified = false;
        // The seek waits for the prepared callback after prepareAsync; with a start of 0, no seek
        // is made.
        mPlayer.setOnPreparedListener(() -> {
            if (startMs > 0) {
                mPlayer.seekTo(startMs);
            }
        });
        mPlayer.prepareAsync(auth);
        // Removing the loop first keeps a second setAuthInfo call from running two loops at once.
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    private void seekTo(int ms) {
        // Refreshed with the live position, so playback since the last tick counts toward the
        // limit.
        mMaxPlayed = Math.max(mMaxPlayed, mPlayer.getCurrentPosition());
        // With dragging off and mMaxPlayed at 40000, a drop at 55000 is refused and the bar snaps
        // back to the current position; a drop at 20000 seeks normally.
        if (!mAllowDrag && ms > mMaxPlayed) {
            mSeekBar.setProgress((int) mPlayer.getCurrentPosition());
            if (mSeekShowToastListener != null) {
                mSeekShowToastListener.onSeekShowToast();
            }
            return;
        }
        mPlayer.seekTo(ms);
    }

    private void updateProgress() {
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        mMaxPlayed = Math.max(mMaxPlayed, position);
        // Both values are cast to int, so the bar counts in milliseconds.
        mSeekBar.setMax((int) duration);
        mSeekBar.setProgress((int) position);
        mPlayBtn.setText(mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started
                ? R.string.alivc_pause : R.string.alivc_play);
        // duration > 0 stops the check firing while duration is 0, when any position would pass;
        // position / 1000 reports whole seconds, so 541999 ms gives 541.
        if (!mFinishNotified && duration > 0 && position >= duration * FINISH_RATE) {
            mFinishNotified = true;
            if (mTimeToFinishListener != null) {
                mTimeToFinishListener.TimeToFinish((int) (position / 1000));
            }
        }
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /** 播放完成后从头再播 */
    public void rePlay() {
        mPlayer.start();
    }

    /** 页面不可见时暂停，onResume 时接着播 */
    public void onStop() {
        // Only a playing video is paused and marked; an already paused video leaves mPausedByStop
        // false, so onResume keeps it paused.
        if (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            mPlayer.pause();
            mPausedByStop = true;
        }
    }

    public void onResume() {
        if (mPausedByStop) {
            mPausedByStop = false;
            mPlayer.start();
        }
    }

    public void onDestroy() {
        // The loop is removed before the player stops, so no later tick runs.
        mHandler.removeCallbacks(mProgress);
        mPlayer.stop();
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        mPlayer.setPlayingCache(enable, saveDir, maxDuration, maxSize);
    }

    public void setCirclePlay(boolean circlePlay) {
        mPlayer.setCirclePlay(circlePlay);
    }

    public void setAutoPlay(boolean autoPlay) {
        mPlayer.setAutoPlay(autoPlay);
    }

    /** 网络状态不做监听，此监听不会回调 */
    public void setNetConnectedListener(NetConnectedListener listener) {
    }

    /** 没有横竖屏切换按钮，此监听不会回调 */
    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        mPlayer.setOnStoppedListener(listener);
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener listener) {
        mPlayer.setOnTimeExpiredErrorListener(listener);
    }

    public void setTimeToFinishListener(OnTimeToFinishListener listener) {
        mTimeToFinishListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        mPlayStateBtnClickListener = listener;
    }

    public void setOnSeekShowToastListener(OnSeekShowToastListener listener) {
        mSeekShowToastListener = listener;
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(IAliyunVodPlayer.PlayerState code);
    }

    /** duration 为回调时播放到的秒数 */
    public interface OnTimeToFinishListener {
        void TimeToFinish(int duration);
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnSeekShowToastListener {
        void onSeekShowToast();
    }
}
