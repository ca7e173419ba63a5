/*
 * Loads the pages of the full-screen video feed, fetches one video by id and records watch time.
 * Results go to the attached view, and the watch-time response is ignored.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.biz.endless.mvp.contract.EndlessVideoContract
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.request

class EndlessVideoPresenter : EndlessVideoContract.Presenter {

    private var view: EndlessVideoContract.View? = null
    private val api = RetrofitManager.createApiService(EndlessApiService::class.java)

    override fun attachView(view: EndlessVideoContract.View) {
        this.view = view
    }

    override fun getVideoInfoList(pageBean: PageBean) {
        // pageBean itself is the request body. A null list becomes an empty mutable list that the
        // view can add to.
        api.listVideoInfo(pageBean).request(view) { view?.getVideoInfoListResult(it.orEmpty().toMutableList()) }
    }

    override fun getVideoInfoById(resourceId: String) {
        // The id is sent under the key videoId, and the result, which may be null, is passed on
        // unchanged.
        api.getVideoInfo(mapOf("videoId" to resourceId)).request(view) { view?.getVideoInfoByIdResult(it) }
    }

    override fun saveVideoViewedAndTime(viewedSeconds: Int, videoId: String) {
        api.saveOneRecordViewAndTime(mapOf("videoId" to videoId, "viewTime" to viewedSeconds)).request(view) {}
    }
}
