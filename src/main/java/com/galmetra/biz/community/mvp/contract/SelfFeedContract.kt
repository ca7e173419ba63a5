package com.galmetra.biz.community.mvp.contract

import android.content.Context

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/**
 * MVP pairing for the user's own messages, where each Presenter request has one View success
 * callback. The refresh flag passes unchanged from request to response, so the view knows which
 * kind of load a page answers. position passes through delete, and context and from pass through
 * getToDetail, so the view gets back what it supplied.
 */
interface SelfFeedContract {

    interface View : IBaseView {

        fun getToDetailSuccess(workmateCircleItem: WorkmateCircleItem, context: Context, from: String)

        fun deleteSingleItemSuccess(position: Int)

        fun deleteAllSuccess()

        fun responseSelfFeedSuccess(resultPage: OpenPage<ColleagueComment>, refresh: Boolean)

        fun responseSystemFeed(resultPage: OpenPage<ColleagueComment>, refresh: Boolean)
    }

    interface Presenter : IPresenter<View> {

        fun requestSelfFeed(bean: RequestSelfFeedBean, refresh: Boolean)

        fun requestSystemFeed(bean: RequestSelfFeedBean, refresh: Boolean)

        fun deleteSingleItem(commentId: String?, position: Int)

        fun deleteAll()

        fun getToDetail(messageId: String?, context: Context, from: String)
    }
}
