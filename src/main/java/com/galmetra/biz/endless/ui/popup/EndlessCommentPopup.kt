/*
 * Shows the current video's comments in a bottom sheet 70 percent of the screen tall. The popup
 * owns the comment list and the total shown in its title. The owning screen fills them through
 * setCommentList, addCommentList and the item methods, and gets refresh and load-more gestures
 * through OnLoadListener. Taps open an action sheet or the input popup, and the resulting requests
 * go out through withCurrentVideo, so the list changes only when those methods are called later.
 */
package com.galmetra.biz.endless.ui.popup

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoItemPresenter
import com.galmetra.biz.endless.ui.EndlessCommentReplyActivity
import com.galmetra.biz.endless.ui.EndlessVideoActivity
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * 视频评论列表弹窗：刷新、加载更多、发表评论、回复、删除自己的评论、查看全部回复
 */
class EndlessCommentPopup(context: Context) : BottomPopup(context,
    View.inflate(context, R.layout.biz_endless_comment_popup, null), ScreenUtils.getScreenHeight() * 7 / 10) {

    interface OnLoadListener {
        fun onLoadMore(refreshLayout: RefreshLayout?)
        fun onRefresh(refreshLayout: RefreshLayout?)
    }

    /**
     * This list is shared with commentAdapter, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private val commentList = ArrayList<CommentListBean>()
    private val commentAdapter = CommentAdapter(commentList)
    private val refresh: SmartRefreshLayout = contentView.findViewById(R.id.refreshEndlessComment)
    private val tvCount: TextView = contentView.findViewById(R.id.tvEndlessCommentCount)
    /**
     * Created lazily and then reused, so showInput resets its hint and submit listener each time.
     */
    private val inputPopup by lazy { InputEditPopup(activity) }
    private var loadListener: OnLoadListener? = null

    // 一级评论总数，显示在标题
    var commentCount = 0
        set(value) {
            field = value
            // Every assignment, including ++ and --, rewrites the title text.
            tvCount.text = ResUtils.getString(R.string.biz_endless_comment_count, value)
        }

    init {
        contentView.findViewById<RecyclerView>(R.id.rvEndlessComment).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = commentAdapter
        }
        refresh.setOnRefreshListener { loadListener?.onRefresh(it) }
        refresh.setOnLoadMoreListener { loadListener?.onLoadMore(it) }
        contentView.findViewById<View>(R.id.tvEndlessCommentInput).setOnClickListener {
            showInput(ResUtils.getString(R.string.biz_endless_comment_hint), "COMMENT", null, null, null)
        }
        // A tap on an item opens the reply and delete sheet. A tap on the replies line is an item
        // child click, handled separately.
        commentAdapter.setOnItemClickListener { _, _, position -> showActions(commentList[position]) }
        // 查看全部回复；回复页关闭时带回改动后的评论（EndlessVideoActivity.onActivityResult -> updateCommentItem）
        commentAdapter.setOnItemChildClickListener { _, _, position ->
            activity.startActivityForResult(Intent(activity, EndlessCommentReplyActivity::class.java)
                .putExtra("CommentListBean", commentList[position]), EndlessVideoActivity.REQUEST_CODE_VIEW_ALL_REPLY)
        }
    }

    fun setOnLoadListener(listener: OnLoadListener) {
        loadListener = listener
    }

    /**
     * Ends both indicators at once, so it can follow either a refresh or a load-more result.
     */
    fun finishRefreshAndLoadMore() {
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    /**
     * Replaces the whole list. Set commentCount first, because addCommentList compares the list
     * size against it.
     */
    fun setCommentList(list: List<CommentListBean>) {
        commentList.clear()
        addCommentList(list)
    }

    fun addCommentList(list: List<CommentListBean>) {
        commentList.addAll(list)
        // For commentCount 45 and pages of 20, 20 and 5, the size reaches 45 on the third page and
        // load-more stops.
        refresh.setNoMoreData(commentList.size >= commentCount)
        commentAdapter.notifyDataSetChanged()
    }

    fun addCommentItem(item: CommentListBean) {
        // New comments go to the top. The no-more-data flag is not recomputed here.
        commentList.add(0, item)
        commentCount++
        commentAdapter.notifyDataSetChanged()
    }

    fun addCommentReplyItem(commentId: String, reply: ReplyListBean) {
        // If no comment has that id, only the redraw happens. Otherwise the reply is added at the
        // front and replyTotal rises by one, so the row shows it among its first two replies.
        commentList.find { it.commentId == commentId }?.allReplyList?.apply {
            replyList.add(0, reply)
            replyTotal++
        }
        commentAdapter.notifyDataSetChanged()
    }

    fun deleteCommentItem(commentId: String) {
        // The total drops by one only when a comment with that id was removed, so deleting the
        // same id twice counts once.
        if (commentList.removeAll { it.commentId == commentId }) commentCount--
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * Swaps in a new instance for the comment with the same id, so replies and counts changed
     * elsewhere show here. Ids not in the list are ignored.
     */
    fun updateCommentItem(bean: CommentListBean) {
        val index = commentList.indexOfFirst { it.commentId == bean.commentId }
        if (index >= 0) commentList[index] = bean
        commentAdapter.notifyDataSetChanged()
    }

    private fun showActions(item: CommentListBean) {
        // commentUserId is never null, so with no logged-in user info no comment counts as the
        // user's own.
        val own = item.commentUserId == GlobalData.getInstance().userInfo?.userId
        BottomActionSheetPopup(activity, if (own) listOf("\u56de\u590d", "\u5220\u9664") else listOf("\u56de\u590d")) { _, position ->
            if (position == 0) {
                // A reply to a top-level comment sends the comment's id as both commentId and
                // replyCommentId, with its author as replyUserId.
                showInput("回复 @${item.commentUserName}", "REPLY", item.commentId, item.commentUserId, item.commentId)
            } else {
                withCurrentVideo { deleteComment(item.commentId, "COMMENT") }
            }
        }.showPopupWindow()
    }

    private fun showInput(hint: String, type: String, commentId: String?, replyUserId: String?, replyCommentId: String?) {
        inputPopup.setInputEditHint(hint)
        // Each call replaces the listener, so a submit uses the type and ids of the most recent
        // caller. Empty input sends nothing.
        inputPopup.setSubmitCommentListener { text ->
            if (text.isNotEmpty()) withCurrentVideo { saveComment(it, text.toString(), type, commentId, replyUserId, replyCommentId) }
        }
        inputPopup.showPopupWindow()
    }

    /**
     * 弹窗只由当前页的 holder 打开：请求发给当前页的视频，结果交回该 holder，再由它更新本弹窗
     */
    private fun withCurrentVideo(call: EndlessVideoItemPresenter.(videoId: String) -> Unit) {
        val videoList = activity.findViewById<RecyclerView>(R.id.rvEndlessVideoList)
        // The first visible page is taken as the current one.
        val position = (videoList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val videoAdapter = videoList.adapter as EndlessVideoAdapter
        // If no holder is laid out at that position, the request is skipped without notice.
        val holder = videoAdapter.getViewHolder(position) ?: return
        // A new presenter is made for each request and attached to that holder, so its results
        // reach the page's view methods.
        EndlessVideoItemPresenter().apply { attachView(holder) }.call(videoAdapter.getItem(position)!!.videoId)
    }

    private class CommentAdapter(data: List<CommentListBean>) :
        BaseQuickAdapter<CommentListBean, BaseViewHolder>(R.layout.biz_endless_comment_item, data) {

        override fun convert(helper: BaseViewHolder, item: CommentListBean) {
            val replies = item.allReplyList
            ImageLoaderUtils.loadImageCircle(mContext, helper.getView(R.id.ivEndlessCommentAvatar),
                item.commentUserPic, R.drawable.ic_avatar_default)
            // 前两条回复，下面是"查看全部 N 条回复"
            val repliesText = replies.replyList.take(2).joinToString("") { "${it.createUserName}：${it.comment}\n" } +
                ResUtils.getString(R.string.biz_endless_comment_all_reply, replies.replyTotal)
            // For replyTotal 5 with 3 replies loaded, the line shows the first two replies and
            // then the all-replies text for 5. With replyTotal 0 the line is gone and cannot be
            // tapped.
            helper.setText(R.id.tvEndlessCommentName, item.commentUserName)
                .setText(R.id.tvEndlessCommentTime, item.beforeTime)
                .setText(R.id.tvEndlessCommentContent, item.comment)
                .setText(R.id.tvEndlessCommentReplies, repliesText)
                .setGone(R.id.tvEndlessCommentReplies, replies.replyTotal == 0)
                .addOnClickListener(R.id.tvEndlessCommentReplies)
        }
    }
}
