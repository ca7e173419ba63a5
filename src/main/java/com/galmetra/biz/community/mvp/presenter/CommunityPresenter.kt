package com.galmetra.biz.community.mvp.presenter

import com.galmetra.biz.community.api.CommunityApi
import com.galmetra.biz.community.mvp.contract.CommunityContract
import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.exception.ApiException
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * 在主线程交回结果；失败（success 为 false 或请求出错）时把原因提示给 view
 */
internal fun <T> Observable<BaseResponse<T>>.request(view: IBaseView?, onSuccess: (T?) -> Unit) {
    compose(SchedulerUtils.ioToMain()).subscribe({
        if (it.success) onSuccess(it.bizResult) else view?.showToast(ExceptionHandle.handleMessage(ApiException(it.msg)))
    }, {
        view?.showToast(ExceptionHandle.handleMessage(it))
    })
}

class CommunityPresenter : CommunityContract.Presenter {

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
