/*
 * Handles a choice from the action sheet for one reply. The first action text opens the activity's
 * input popup, addressed to the reply's author. The second action text asks for confirmation and
 * then has the activity's presenter delete the reply as type REPLY.
 */
package com.galmetra.biz.endless.ui

import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.ui.popup.BottomActionSheetPopup
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.StringFormatUtils

class ReplyActionClickListener(
    private val activity: EndlessCommentReplyActivity,
    private val item: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean
) : BottomActionSheetPopup.OnActionClickListener {
    override fun onActionClick(actionText: String, position: Int) {
        // Any other action text falls through without effect, since the when has no else branch.
        when (actionText) {
            "\u56de\u590d" -> {
                // The parent comment stays the thread id, while item.createBy and item.replyId
                // name the user and reply being answered.
                activity.showInputEditPopup(
                    "@${item.createUserName}",
                    activity.bean.commentId, item.createBy, item.replyId
                )
            }

            "\u5220\u9664" -> {
                // Nothing is deleted until the positive button is pressed.
                MaterialDialogUtils(activity.mContext)
                    .message(R.string.biz_endless_comment_delete_confirm)
                    .positiveButton(
                        StringFormatUtils.formatColorCharSequence(
                            R.string.okay, R.color.red_remind
                        )
                    ) { _, _ ->
                        activity.replyPresenter.deleteComment(item.replyId, "REPLY")
                    }
                    .negativeButton(
                        StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9)
                    )
                    .show()
            }
        }
    }
}
