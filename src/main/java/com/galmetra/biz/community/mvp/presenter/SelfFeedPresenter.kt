/*
 * Serves the own-feed screen: loads personal and system messages, deletes one or all messages, and
 * fetches a post's detail. Each call goes through the request extension with the current view, and
 * every success lambda uses view?., so results are dropped while no view is attached.
 */
package com.galmetra.biz.community.mvp.presenter

import android.content.Context

import com.galmetra.biz.community.api.CommunityApi
import com.galmetra.biz.community.mvp.contract.SelfFeedContract
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.request

class SelfFeedPresenter : SelfFeedContract.Presenter {

    private var view: SelfFeedContract.View? = null
    private val api = RetrofitManager.createApiService(CommunityApi::class.java)

    override fun attachView(view: SelfFeedContract.View) {
        this.view = view
    }

    override fun requestSelfFeed(bean: RequestSelfFeedBean, refresh: Boolean) {
        // A null page becomes a default OpenPage (page 1, size 10, total 0, null rows), so the
        // view always gets an object.
        api.listSelfFeed(bean).request(view) { view?.responseSelfFeedSuccess(it ?: OpenPage(), refresh) }
    }

    override fun requestSystemFeed(bean: RequestSelfFeedBean, refresh: Boolean) {
        api.listSystemFeed(bean).request(view) { view?.responseSystemFeed(it ?: OpenPage(), refresh) }
    }

    override fun deleteSingleItem(commentId: String?, position: Int) {
        // position is not sent to the server; it is kept only in the closure and handed back to
        // the view on success.
        api.deleteSelfFeed(mapOf("commentId" to commentId)).request(view) { view?.deleteSingleItemSuccess(position) }
    }

    override fun deleteAll() {
        api.deleteAllSelfFeed().request(view) { view?.deleteAllSuccess() }
    }

    override fun getToDetail(messageId: String?, context: Context, from: String) {
        // Unlike the other calls, a null detail skips the callback entirely, so the view hears
        // nothing.
        api.getWorkmateCircleDetail(mapOf("messageId" to messageId)).request(view) { item ->
            item?.let { view?.getToDetailSuccess(it, context, from) }
        }
    }
}
