// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), which no registry serves: the view
// a TXVodPlayer renders into; the stand-in player decodes nothing, so it stays empty.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the rendering surface; there is none here. */
    public void onDestroy() {
    }
}
