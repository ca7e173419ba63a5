// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), which no registry serves: the
// listener of the stand-in TXVodPlayer.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    /** A play event, one of the PLAY_EVT_* codes in TXLiveConstants. */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
