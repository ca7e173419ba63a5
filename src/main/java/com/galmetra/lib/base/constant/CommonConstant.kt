/*
 * Directory paths rebuilt on every read from the application context. If getExternalFilesDir
 * returns null, the !! throws.
 */
package com.galmetra.lib.base.constant

import com.galmetra.lib.base.BaseApplication

object CommonConstant {

    /**
     * 保存图片的目录
     */
    val TBC_IMG_DIR: String
        get() = BaseApplication.context.getExternalFilesDir(null)!!.absolutePath + "/images/"

    /**
     * 短视频播放缓存目录
     */
    val TBC_ENDLESS_DIR: String
        get() = BaseApplication.context.cacheDir.absolutePath + "/endless/"
}
