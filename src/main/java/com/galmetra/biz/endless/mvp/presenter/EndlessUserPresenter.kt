/*
 * Loads a user's video grid page by page, as works or as liked videos, and passes each page to the
 * attached view with the type that was requested.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.biz.endless.mvp.contract.EndlessUserContract
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.request

class EndlessUserPresenter : EndlessUserContract.Presenter {

    private var view: EndlessUserContract.View? = null
    private val api = RetrofitManager.createApiService(EndlessApiService::class.java)

    override fun attachView(view: EndlessUserContract.View) {
        this.view = view
    }

    override fun getUserVideoList(pageBean: PageBean, type: Int, userId: String?) {
        // userId 为空时查当前用户
        val body = mapOf("userId" to (userId ?: ""), "type" to type, "pageNo" to pageBean.pageNo, "pageSize" to pageBean.pageSize)
        api.listMyVideoOrAgreeVideoList(body).request(view) {
            // A null response still reaches the view as an empty UserVideoListBean. Passing type
            // back lets one view tell the two lists apart.
            view?.getUserVideoListResult(type, it ?: UserVideoListBean(0, 0, null))
        }
    }
}
