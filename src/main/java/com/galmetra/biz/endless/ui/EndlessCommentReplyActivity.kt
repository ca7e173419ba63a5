/*
 * Shows one comment and its replies. The comment passed in the intent fills a list header and
 * seeds the reply list. A pull-to-refresh layout then asks the presenter for pages of replies, and
 * the result callback merges each page into replyList, which backs the adapter. Saving and
 * deleting also go through the presenter; their callbacks adjust the reply total in the shared
 * bean, refresh the title and header count, and edit replyList in place. On finish the current
 * list is copied back into the bean and returned as the activity result.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessCommentReplyContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessCommentReplyPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessCommentReplyAdapter
import com.galmetra.biz.endless.ui.popup.InputEditPopup
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.SpacesItemDecoration

import kotlinx.android.synthetic.main.biz_endless_comment_reply_activity.*

class EndlessCommentReplyActivity : BaseMvpActivity<EndlessCommentReplyPresenter>(),
    EndlessCommentReplyContract.View {

    // Read lazily from the intent extra under the key CommentListBean; the cast throws if the
    // extra is absent or of another type. Its reply total and reply list are changed by the
    // callbacks below and returned in finish.
    internal val bean: CommentInfoBean.CommentListBean by lazy {
        intent.getSerializableExtra("CommentListBean") as CommentInfoBean.CommentListBean
    }
    // One list shared by the adapter and every callback. It is changed in place, so the adapter,
    // built on this same instance, shows each change after notifyDataSetChanged.
    internal val replyList: ArrayList<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean> by lazy {
        ArrayList<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean>()
    }
    private val replyAdapter: EndlessCommentReplyAdapter by lazy {
        EndlessCommentReplyAdapter(replyList, bean.commentId)
    }

    // Inflated once, so the save and delete callbacks can reach the same count TextView that
    // initView filled.
    private val headerView: View by lazy {
        View.inflate(mContext, R.layout.biz_endless_comment_reply_header_layout, null)
    }
    private val inputEditPopup: InputEditPopup by lazy {
        InputEditPopup(mContext)
    }
    // Holds the page number shared by refresh, load-more and the result callback, which reads it
    // to tell the first page from later ones.
    private val pageBean: PageBean by lazy {
        PageBean()
    }

    // Lets listeners outside this class reach the protected presenter.
    internal val replyPresenter: EndlessCommentReplyPresenter
        get() = mPresenter

    override fun createPresenter(): EndlessCommentReplyPresenter {
        return EndlessCommentReplyPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.biz_endless_comment_reply_activity
    }

    override fun initView() {
        setActTitle(
            ResUtils.getString(
                R.string.biz_endless_comment_reply_with_count,
                bean.allReplyList.replyTotal
            )
        )
        setLeftViewShowAndListener()

        rvEndlessCommentReply.layoutManager = LinearLayoutManager(mContext)
        rvEndlessCommentReply.addItemDecoration(SpacesItemDecoration(SizeUtils.dp2px(1f)))
        rvEndlessCommentReply.adapter = replyAdapter

        val ivAvatar = headerView.findViewById<ImageView>(R.id.ivEndlessCommentReplyHeaderAvatar)
        ImageLoaderUtils.loadImageCircle(
            mContext, ivAvatar, bean.commentUserPic, R.drawable.ic_avatar_default
        )
        val tvNickname = headerView.findViewById<TextView>(R.id.tvEndlessCommentReplyHeaderNickname)
        tvNickname.text = bean.commentUserName
        val tvTime = headerView.findViewById<TextView>(R.id.tvEndlessCommentReplyHeaderTime)
        tvTime.text = bean.beforeTime
        val tvContent = headerView.findViewById<TextView>(R.id.tvEndlessCommentReplyHeader)
        tvContent.text = bean.comment
        val tvCount = headerView.findViewById<TextView>(R.id.tvEndlessCommentReplyCount)
        tvCount.text = ResUtils.getString(
            R.string.biz_endless_comment_reply_with_count,
            bean.allReplyList.replyTotal
        )
        // The list is seeded from the intent bean so replies show at once. The autoRefresh below
        // then reloads page 1, which clears the list and refills it.
        replyAdapter.addHeaderView(headerView)
        replyList.addAll(bean.allReplyList.replyList)
        replyAdapter.notifyDataSetChanged()
        replyAdapter.onItemClickListener = ReplyItemClickListener(this)

        flEndlessCommentReplyEdit.setOnClickListener {
            // A reply to the top comment passes its comment id both as the thread id and as the
            // replied-to comment id.
            showInputEditPopup(
                ResUtils.getString(R.string.biz_endless_comment_hint2),
                bean.commentId, bean.commentUserId, bean.commentId
            )
        }

        refreshEndlessCommentReply.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNo is advanced before the request, so the result callback sees the page that
                // was asked for; for example, 1 becomes 2.
                mPresenter.getMoreReplyCommentList(pageBean.also {
                    ++it.pageNo
                }, bean.commentId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getMoreReplyCommentList(pageBean.also {
                    it.pageNo = 1
                }, bean.commentId)
            }
        })
        // Fires onRefresh, so the first request asks for page 1.
        refreshEndlessCommentReply.autoRefresh()
    }

    override fun getMoreReplyCommentListResult(allReplyListBean: CommentInfoBean.CommentListBean.AllReplyListBean) {
        // A full page means more may follow, while a shorter or empty page turns load-more off. If
        // the page size were 10, a page of 10 items keeps it on and a page of 7 turns it off.
        val needLoadMore = allReplyListBean.replyList.size == EndlessCommentReplyPresenter.REPLY_PAGE_SIZE
        refreshEndlessCommentReply.setEnableLoadMore(needLoadMore)

        // Page 1 replaces the list and later pages append. For a later page that came back short,
        // the footer is closed with the no-more-data state.
        if (pageBean.pageNo == 1) {
            replyList.clear()
            refreshEndlessCommentReply.finishRefresh()
        } else if (needLoadMore) {
            refreshEndlessCommentReply.finishLoadMore()
        } else {
            refreshEndlessCommentReply.finishLoadMoreWithNoMoreData()
        }

        replyList.addAll(allReplyListBean.replyList)
        replyAdapter.notifyDataSetChanged()
    }

    override fun saveCommentResult(replyListBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
        // The total is kept in the bean, so both the header and the result returned by finish
        // carry the new count.
        bean.allReplyList.replyTotal += 1
        setActTitle(
            ResUtils.getString(
                R.string.biz_endless_comment_reply_with_count,
                bean.allReplyList.replyTotal
            )
        )
        headerView.findViewById<TextView>(R.id.tvEndlessCommentReplyCount).text =
            ResUtils.getString(
                R.string.biz_endless_comment_reply_with_count,
                bean.allReplyList.replyTotal
            )

        // A new reply goes to the front of the list, and the view scrolls to the top so it is
        // visible.
        replyList.add(0, replyListBean)
        replyAdapter.notifyDataSetChanged()

        rvEndlessCommentReply.smoothScrollToPosition(0)
    }

    override fun deleteCommentResult(commentId: String) {
        bean.allReplyList.replyTotal -= 1
        setActTitle(
            ResUtils.getString(
                R.string.biz_endless_comment_reply_with_count,
                bean.allReplyList.replyTotal
            )
        )
        headerView.findViewById<TextView>(R.id.tvEndlessCommentReplyCount).text =
            ResUtils.getString(
                R.string.biz_endless_comment_reply_with_count,
                bean.allReplyList.replyTotal
            )

        // Removes only the first reply whose replyId matches. Breaking right after the removal
        // keeps the loop's iterator from reading the changed list, which would throw
        // ConcurrentModificationException.
        for (item in replyList) {
            if (commentId == item.replyId) {
                replyList.remove(item)
                break
            }
        }
        replyAdapter.notifyDataSetChanged()
    }

    // Called from the edit bar and from the reply action sheet. commentId names the thread, and
    // replyUserId and replyCommentId name the user and comment being answered. The single popup
    // gets a new listener on each call, so a submit uses the arguments of the latest call.
    internal fun showInputEditPopup(
        hintStr: String,
        commentId: String,
        replyUserId: String,
        replyCommentId: String
    ) {
        inputEditPopup.setInputEditHint(hintStr)
        inputEditPopup.setSubmitCommentListener(object : InputEditPopup.SubmitCommentListener {
            override fun onSubmitComment(inputCS: CharSequence) {
                // Empty input is dropped without a request.
                if (StringUtils.isEmpty(inputCS)) return

                mPresenter.saveComment(
                    bean.contentId,
                    inputCS.toString(),
                    "REPLY",
                    commentId,
                    replyUserId,
                    replyCommentId
                )
            }
        })
        inputEditPopup.showPopupWindow()
    }

    // Writes the current replies into the bean and returns it under the key it was read from, so
    // the caller receives the updated thread.
    override fun finish() {
        bean.allReplyList.replyList = replyList
        setResult(Activity.RESULT_OK, intent.putExtra("CommentListBean", bean))

        super.finish()
    }
}
