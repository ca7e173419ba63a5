/*
 * Feeds the full-screen video list with a page of videos and with one video looked up by id. It
 * also reports how many seconds of a video were watched, and that report has no view callback.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface EndlessVideoContract {

    interface Presenter : IPresenter<View> {

        fun getVideoInfoList(pageBean: PageBean)

        fun getVideoInfoById(resourceId: String)

        fun saveVideoViewedAndTime(viewedSeconds: Int, videoId: String)
    }

    interface View : IBaseView {

        fun getVideoInfoListResult(list: MutableList<VideoInfoBean>)

        fun getVideoInfoByIdResult(videoInfo: VideoInfoBean?)
    }
}
