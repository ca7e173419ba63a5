// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media), which no registry serves:
// the player's states and listeners.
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
}
