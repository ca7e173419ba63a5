// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), which no registry serves: the event
// codes the stand-in TXVodPlayer reports (the stand-in's own values).
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Playback has begun (on startPlay with auto-play, or on resume). */
    public static final int PLAY_EVT_PLAY_BEGIN = 1;
    /** The video is loaded and ready to play. */
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2;
}
