// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), which no registry serves: the cache
// settings of the stand-in TXVodPlayer, which downloads nothing and so caches nothing.
package com.tencent.rtmp;

public class TXVodPlayConfig {

    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }
}
