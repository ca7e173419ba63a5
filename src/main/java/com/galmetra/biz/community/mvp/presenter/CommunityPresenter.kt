/*
 * Fetches the circle list and coin count from CommunityApi and forwards each result to the
 * attached view, passing an empty bean or 0 when the response data is null.
 */
package com.galmetra.biz.community.mvp.presenter

import com.galmetra.biz.community.api.CommunityApi
import com.galmetra.biz.community.mvp.contract.CommunityContract
import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.request

class CommunityPresenter : CommunityContract.Presenter {

    /**
     * Set by attachView; while it is null, the success lambdas below call nothing.
     */
    private var view: CommunityContract.View? = null
    private val api = RetrofitManager.createApiService(CommunityApi::class.java)

    override fun attachView(view: CommunityContract.View) {
        this.view = view
    }

    override fun getCommunityList(page: PageBean) {
        api.listWorkmateCircle(page).request(view) { view?.getCommunityListResult(it ?: CommunityListBean()) }
    }

    override fun getUserTbcCoinCount() {
        api.getUserTbcCoinCount().request(view) { view?.getUserTbcCoinCountResult(it ?: 0) }
    }
}
