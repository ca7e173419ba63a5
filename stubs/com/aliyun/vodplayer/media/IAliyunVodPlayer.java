// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media), which no registry serves:
// the player interface, its states and listeners.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState { Idle, Prepared, Started, Paused, Stopped, Completed, Error }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    /** Reads the play auth and, on the main thread, reports Prepared (or the auth expired). */
    void prepareAsync(AliyunPlayAuth auth);

    void start();

    void pause();

    void stop();

    void seekTo(int ms);

    long getCurrentPosition();

    long getDuration();

    PlayerState getPlayerState();

    void setAutoPlay(boolean autoPlay);

    void setCirclePlay(boolean circlePlay);

    void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnStoppedListener(OnStoppedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
}
