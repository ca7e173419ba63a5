/*
 * Loads one page of a user's videos, either their works or the videos they liked, and passes the
 * page back with the same type so the view knows which list it fills.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface EndlessUserContract {

    interface Presenter : IPresenter<View> {

        /**
         * type：0 作品，1 点赞过的
         */
        fun getUserVideoList(pageBean: PageBean, type: Int, userId: String?)
    }

    interface View : IBaseView {

        fun getUserVideoListResult(type: Int, videoListBean: UserVideoListBean)
    }
}
