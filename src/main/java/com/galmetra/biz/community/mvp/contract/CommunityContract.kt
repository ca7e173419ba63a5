package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * MVP pairing for the circle list: getCommunityList answers through getCommunityListResult, and
 * getUserTbcCoinCount answers through getUserTbcCoinCountResult.
 */
interface CommunityContract {

    interface View : IBaseView {

        fun getCommunityListResult(bean: CommunityListBean)

        fun getUserTbcCoinCountResult(coinAmount: Int)
    }

    interface Presenter : IPresenter<View> {

        fun getCommunityList(page: PageBean)

        fun getUserTbcCoinCount()
    }
}
