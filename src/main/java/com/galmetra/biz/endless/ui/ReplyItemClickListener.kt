/*
 * Opens an action sheet for a tapped reply on the reply page. The second action is added only when
 * the reply's creator id equals the logged-in user's id.
 */
package com.galmetra.biz.endless.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.biz.endless.ui.popup.BottomActionSheetPopup
import com.galmetra.lib.base.GlobalData

/**
 * 点一条回复：弹出操作列表，自己的回复可删除
 */
class ReplyItemClickListener(private val activity: EndlessCommentReplyActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = activity.replyList[position]
        // With no user info the id is null, and it never equals the non-null createBy, so only one
        // action is offered.
        val actions = if (item.createBy == GlobalData.getInstance().userInfo?.userId) listOf("\u56de\u590d", "\u5220\u9664") else listOf("\u56de\u590d")
        BottomActionSheetPopup(activity.mContext, actions, ReplyActionClickListener(activity, item)).showPopupWindow()
    }
}
