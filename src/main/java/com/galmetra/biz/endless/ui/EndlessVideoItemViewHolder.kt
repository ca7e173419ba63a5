/*
 * Binds one VideoInfoBean to a list item that plays its video in a Tencent VOD player and shows
 * its praise, collection, share and comment counts. createItem must run first: it stores
 * videoInfo, sets up the player, fills the views, attaches listeners and starts loading the URL
 * with autoplay off. The outer list then drives playback through startPlay, stopPlay and
 * destroyPlay. Taps go to EndlessVideoItemPresenter while the holder updates videoInfo and the
 * views at once and marks isChangedData. Presenter results come back through the contract View
 * overrides, mostly into the comment popup, and destroyPlay posts any changed counts on EventBus.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoItemPresenter
import com.galmetra.biz.endless.ui.popup.EndlessCommentPopup
import com.galmetra.biz.endless.widget.LoveAnimLayout
import com.galmetra.lib.base.bean.EventEndlessData
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.setCompoundDrawableTop
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import org.greenrobot.eventbus.EventBus

/**
 *    desc   : 视频播放holder
 */
class EndlessVideoItemViewHolder(view: View) : BaseViewHolder(view), EndlessVideoItemContract.View {

    /**
     * TYPE_AGREE, TYPE_COLLECTION and TYPE_SHARE are the type codes passed to the presenter's
     * countAgreeCollectionShare and cancelCollectionOrAgree.
     */
    companion object {
        private const val TYPE_AGREE = 1    // 点赞
        private const val TYPE_COLLECTION = 2   // 收藏
        private const val TYPE_SHARE = 3    // 分享
        private const val DELAY_MILLIS_200 = 200L
    }

    /**
     * Set only by createItem. Any listener, popup callback or public method that reads it before
     * createItem has run throws UninitializedPropertyAccessException.
     */
    private lateinit var videoInfo: VideoInfoBean

    // 评论列表页实体类
    private val commentPageBean: PageBean by lazy {
        // One page state is shared by the comment button, pull-to-refresh and load-more.
        // getCommentListResult reads its pageNo to decide whether to replace the list or append to
        // it.
        PageBean()
    }

    // 是否已经处于播放中
    private var isPlaying = false

    // 用户是否对数据有更改，初始化为false，点赞，收藏，分享时置为true
    private var isChangedData = false

    // 是否有课程权限
    private var hasAuth: Boolean? = null

    // 课程的协议
    private var protocol: String? = null

    // 课程无权限的原因
    private var authCause: String? = null

    /**
     * @desc 当前上下文信息
     */
    private val mContext: Context by lazy {
        // startLoad casts this context to Activity for course items, so the item view must be
        // inflated with an Activity context.
        view.context
    }

    /**
     * @desc 播放器
     */
    private val mVodPlayer: TXVodPlayer by lazy {
        TXVodPlayer(mContext)
    }

    /**
     * @desc mPresenter
     */
    private val mPresenter: EndlessVideoItemPresenter by lazy {
        // Created on first use and attached to this holder as its view, so every request made
        // through it answers through the overrides below.
        EndlessVideoItemPresenter().also {
            it.attachView(this)
        }
    }

    /**
     * Built on first access. Both load callbacks change the shared page state, then request
     * comments for the same videoId, and the answer lands in getCommentListResult.
     */
    private val commentPopup: EndlessCommentPopup by lazy {
        EndlessCommentPopup(mContext).apply {
            setOnLoadListener(object : EndlessCommentPopup.OnLoadListener {
                override fun onLoadMore(refreshLayout: RefreshLayout?) {
                    // The page number is raised before the request, so the result arrives with
                    // pageNo above 1 and is appended rather than replacing the list.
                    commentPageBean.addPageNum()
                    mPresenter.getCommentList(commentPageBean, videoInfo.videoId)
                }

                override fun onRefresh(refreshLayout: RefreshLayout?) {
                    commentPageBean.initPageNum()
                    mPresenter.getCommentList(commentPageBean, videoInfo.videoId)
                }
            })
        }
    }

    /**
     * @desc  createItem
     * @pram  videoInfo 该页面的数据
     */
    fun createItem(videoInfo: VideoInfoBean) {
        // The bean is stored before the check. An empty videoId still throws, and none of the
        // setup steps below run for that item.
        this.videoInfo = videoInfo
        if (StringUtils.isEmpty(videoInfo.videoId)) {
            throw RuntimeException("VideoInfoBean must not null!")
        }
        // Order matters: initData attaches the render view and cache config before initListener
        // sets the VOD listener, and both run before startLoad hands the URL to the player.
        initData()
        initView()
        initListener()
        startLoad()
    }

    /**
     * @desc 初始化播放器
     */
    private fun initData() {
        //关联视频渲染View
        mVodPlayer.setPlayerView(itemView.findViewById<TXCloudVideoView>(R.id.cvvEndlessVideoPlayer))
        //设置渲染模式
        mVodPlayer.setRenderMode(1)
        // With autoplay off, startPlay in startLoad only prepares the stream. Frames start only
        // when startPlay(isRestart) calls resume.
        mVodPlayer.setAutoPlay(false)
        //视频缓存目录及最大缓存个数
        mVodPlayer.setConfig(TXVodPlayConfig().apply {
            setCacheFolderPath(CommonConstant.TBC_ENDLESS_DIR)
            // The player keeps at most three videos cached in the endless cache folder.
            setMaxCacheItems(3)
        })
    }

    /**
     * @desc 初始化界面数据
     */
    private fun initView() {
        //标题
        itemView.findViewById<TextView>(R.id.ivEndlessVideoTitle).text = videoInfo.videoName
        //描述
        itemView.findViewById<TextView>(R.id.tvEndlessVideoDesc).text = videoInfo.description
        // MICRO_VIDEO items show the uploader's face as a circle, with a default avatar as
        // placeholder. Every other type shows the fixed course icon, which is also the tap target
        // for the course listener.
        if ("MICRO_VIDEO" == videoInfo.resourceType) {
            ImageLoaderUtils.loadImageCircle(mContext, itemView.findViewById<ImageView>(R.id.ivEndlessVideoAbout), videoInfo.faceUrl, R.drawable.ic_avatar_default)
        } else {
            itemView.findViewById<ImageView>(R.id.ivEndlessVideoAbout).setImageResource(R.mipmap.biz_endless_ic_course_details)
        }
        //评论数量
        itemView.findViewById<TextView>(R.id.tvEndlessVideoComment).text = StringFormatUtils.formatThousand(videoInfo.commentCount)
        //收藏数量
        itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).text = StringFormatUtils.formatThousand(videoInfo.collectCount)
        //喜欢数量
        itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).text = StringFormatUtils.formatThousand(videoInfo.likeCount)
        //分享数量
        itemView.findViewById<TextView>(R.id.tvEndlessVideoShare).text = StringFormatUtils.formatThousand(videoInfo.shareCount)
        //是否收藏
        itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).setCompoundDrawableTop(ResUtils.getDrawable(if (videoInfo.isCollection) R.mipmap.biz_endless_ic_collection_clicked else R.mipmap.biz_endless_ic_collection))
        //是否喜欢
        itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).setCompoundDrawableTop(ResUtils.getDrawable(if (videoInfo.isAgree) R.mipmap.biz_endless_ic_praise_clicked else R.mipmap.biz_endless_ic_praise))
        //喜欢粒子特效
        itemView.findViewById<LoveAnimLayout>(R.id.lalEndlessVideoPraiseAnim).visibility = View.VISIBLE
    }

    /**
     * @desc 初始化监听
     */
    private fun initListener() {
        //播放事件监听
        mVodPlayer.setVodListener(processViewState(itemView, this))
        //输出双击事件触摸
        itemView.findViewById<TXCloudVideoView>(R.id.cvvEndlessVideoPlayer).setOnTouchListener(outPutOnTouchListener(itemView))
        //输出单击事件触摸
        itemView.findViewById<TXCloudVideoView>(R.id.cvvEndlessVideoPlayer).setOnClickListener(processPlayBtnState(itemView, this))
        //评论列表
        val commentsClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickUtil.isFastClick()) {
                    // initPageNum resets the shared page each time comments are opened, so the
                    // result has pageNo 1 and replaces whatever the popup held before.
                    mPresenter.getCommentList(commentPageBean.apply { initPageNum() }, videoInfo.videoId)
                }
            }
        }
        // The bottom comment bar and the comment count share one listener, so both open the same
        // first page.
        itemView.findViewById<TextView>(R.id.tvEndlessVideoCommentBottom).setOnClickListener(commentsClickListener)
        itemView.findViewById<TextView>(R.id.tvEndlessVideoComment).setOnClickListener(commentsClickListener)
        //点赞
        itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickUtil.isFastClick()) {
                    changePraiseState()
                }
            }
        })
        //收藏
        itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickUtil.isFastClick()) {
                    changeCollectionState()
                }
            }
        })
        //分享
        itemView.findViewById<TextView>(R.id.tvEndlessVideoShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickUtil.isFastClick()) {
                    showSharePop()
                }
            }
        })
        //课程
        itemView.findViewById<ImageView>(R.id.ivEndlessVideoAbout).setOnClickListener(turnToCourseClickListener(itemView, this))
    }

    /**
     * @desc 开始加载
     */
    private fun startLoad() {
        //准备播放
        mVodPlayer.startPlay(videoInfo.videoUrl) // url 填入播放的 url 地址
        // Only course items ask for access rights. The answer is stored by
        // checkCourseHasAuthResult.
        if ("COURSE" == videoInfo.resourceType) {
            mPresenter.checkCourseHasAuth(videoInfo.resourceId, mContext as Activity)
        }
    }

    /**
     * Example: a first tap gets page 1 while the popup is hidden, so the popup is shown and the
     * list is set. A later load-more asks for page 2 while it is showing, so the refresh or load
     * indicators are finished and the rows are appended.
     */
    override fun getCommentListResult(commentInfoBean: CommentInfoBean) {
        if (commentPopup.isShowing) {
            commentPopup.finishRefreshAndLoadMore()
        } else {
            commentPopup.showPopupWindow()
        }
        commentPopup.commentCount = commentInfoBean.commentTotal
        if (commentPageBean.pageNo == 1) {
            commentPopup.setCommentList(commentInfoBean.commentList)
        } else {
            commentPopup.addCommentList(commentInfoBean.commentList)
        }
        // The server total is copied into videoInfo and the label. isChangedData is not touched
        // here, so this count is posted by destroyPlay only when a praise, collection or share
        // also set the flag.
        videoInfo.commentCount = commentPopup.commentCount
        //评论数量
        itemView.findViewById<TextView>(R.id.tvEndlessVideoComment).text = StringFormatUtils.formatThousand(videoInfo.commentCount)
    }

    /**
     * 保存评论结果
     *
     * @param commentType 评论类型
     * @param commentId 被回复的评论id
     * @param jsonStr 评论数据
     */
    override fun saveCommentResult(commentType: String, commentId: String?, jsonStr: String) {
        // Results are dropped if the popup is closed. COMMENT adds a top-level row. Any other type
        // is parsed as a reply and attached under commentId, and is skipped when commentId is
        // null.
        if (commentPopup.isShowing) {
            if (commentType == "COMMENT") {
                commentPopup.addCommentItem(GsonUtils.fromJson(jsonStr, CommentInfoBean.CommentListBean::class.java))
            } else if (commentId != null) {
                commentPopup.addCommentReplyItem(commentId, GsonUtils.fromJson(jsonStr, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean::class.java))
            }
        }
    }

    /**
     * 删除评论结果
     *
     * @param commentId 删除评论/回复id
     */
    override fun deleteCommentResult(commentId: String) {
        // As with saving, a deletion result only changes the list while the popup is showing.
        if (commentPopup.isShowing) {
            commentPopup.deleteCommentItem(commentId)
        }
    }

    override fun checkCourseHasAuthResult(hasAuth: Boolean?, protocol: String?, authCause: String?) {
        // The three values are stored exactly as the presenter returns them, nulls included.
        this.hasAuth = hasAuth
        this.protocol = protocol
        this.authCause = authCause
    }

    /**
     * 加载提示显示
     */
    override fun showLoading() {
        // The loading indicator is shown against this item's context. dismissLoading hides it
        // without a context.
        LoadingUtils.showLoading(mContext)
    }

    /**
     * 加载提示隐藏
     */
    override fun dismissLoading() {
        LoadingUtils.dismissLoading()
    }

    /**
     * 吐司提示
     *
     * @param msg 显示信息
     */
    override fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * 消息提示框，此处不做处理
     *
     * @param msg 显示信息
     */
    override fun showMessage(msg: String) {
    }

    /**
     * @desc 改变点赞状态
     */
    private fun changePraiseState() {
        // The change is optimistic: the request is sent, then the flag, count and icon flip
        // without waiting for the server. Example: isAgree true with likeCount 10 becomes false
        // with 9 and the plain icon.
        if (videoInfo.isAgree) {
            mPresenter.cancelCollectionOrAgree(TYPE_AGREE, videoInfo.videoId)
            videoInfo.isAgree = false
            videoInfo.likeCount--
            itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).setCompoundDrawableTop(ResUtils.getDrawable(R.mipmap.biz_endless_ic_praise))
        } else {
            mPresenter.countAgreeCollectionShare(TYPE_AGREE, videoInfo.videoId)
            videoInfo.isAgree = true
            videoInfo.likeCount++
            itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).setCompoundDrawableTop(ResUtils.getDrawable(R.mipmap.biz_endless_ic_praise_clicked))
        }
        itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).text = StringFormatUtils.formatThousand(videoInfo.likeCount)
        // Marking the change makes destroyPlay post the new counts to the previous screen.
        isChangedData = true
    }

    /**
     * @desc 改变收藏状态
     */
    private fun changeCollectionState() {
        // Mirrors changePraiseState for collections. Example: isCollection false with collectCount
        // 4 becomes true with 5 and the clicked icon.
        if (videoInfo.isCollection) {
            mPresenter.cancelCollectionOrAgree(TYPE_COLLECTION, videoInfo.videoId)
            videoInfo.isCollection = false
            videoInfo.collectCount--
            itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).setCompoundDrawableTop(ResUtils.getDrawable(R.mipmap.biz_endless_ic_collection))
        } else {
            mPresenter.countAgreeCollectionShare(TYPE_COLLECTION, videoInfo.videoId)
            videoInfo.isCollection = true
            videoInfo.collectCount++
            itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).setCompoundDrawableTop(ResUtils.getDrawable(R.mipmap.biz_endless_ic_collection_clicked))
        }
        itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).text = StringFormatUtils.formatThousand(videoInfo.collectCount)
        isChangedData = true
    }

    /**
     * @desc 显示分享弹窗
     */
    private fun showSharePop() {
        // The resource type maps to a share type: COURSE becomes SVM_VIDEO_COURSE, and any other
        // value, null included, becomes MICRO_VIDEO.
        val videoType = if ("COURSE" == videoInfo.resourceType) "SVM_VIDEO_COURSE" else "MICRO_VIDEO"
        // The share sheet is opened through the CC component call, passing the current praise and
        // collection flags so it can show and change them. The callback runs on the main thread.
        CC.obtainBuilder("biz_endless_provide")
                .setActionName("endless_share_provide")
                .setContext(mContext)
                .setParams(mutableMapOf(Pair("endless_share_videoId", videoInfo.videoId),
                        Pair("endless_share_videoName", videoInfo.videoName),
                        Pair("endless_share_videoUrl", videoInfo.videoUrl),
                        Pair("endless_share_videoType", videoType),
                        Pair("endless_share_description", videoInfo.description),
                        Pair("endless_share_isCollection", videoInfo.isCollection),
                        Pair("endless_share_isAgree", videoInfo.isAgree)))
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult) {
                        if (result.isSuccess) {
                            //同步分享弹窗中修改的点赞、收藏状态
                            val isAgree: Boolean? = result.getDataItem("AGREE")
                            val isCollection: Boolean? = result.getDataItem("COLLECTION")
                            // A toggle runs only when the returned value differs from the local
                            // flag. This reuses the normal path, so the presenter request, count
                            // change and isChangedData all happen as they would for a direct tap.
                            if (videoInfo.isAgree != isAgree) {
                                changePraiseState()
                            }
                            if (videoInfo.isCollection != isCollection) {
                                changeCollectionState()
                            }
                        }
                    }
                })
    }

    /**
     * @desc 分享
     */
    fun countShare() {
        // Called from outside the holder once a share is done. Shares are only counted up and
        // never cancelled.
        mPresenter.countAgreeCollectionShare(TYPE_SHARE, videoInfo.videoId)
        videoInfo.shareCount++
        itemView.findViewById<TextView>(R.id.tvEndlessVideoShare).text = StringFormatUtils.formatThousand(videoInfo.shareCount)
        isChangedData = true
    }

    /**
     * @desc 更新评论列表中的一项
     */
    fun updateCommentItem(bean: CommentInfoBean.CommentListBean) {
        // Reading commentPopup creates it if it does not exist yet. The update still goes through
        // when the popup is not showing.
        commentPopup.updateCommentItem(bean)
    }

    /**
     * @desc 开启播放
     */
    fun startPlay(isRestart: Boolean) {
        // resume starts the stream that startLoad prepared. With isRestart set, the player also
        // seeks to 0 so the item plays from the beginning.
        mVodPlayer.resume()
        if (isRestart) {
            mVodPlayer.seek(0)
        }
        // The play overlay is hidden while playing, and stopPlay shows it again. isPlaying tracks
        // the same state.
        itemView.findViewById<ImageView>(R.id.ivEndlessVideoPlay).visibility = View.GONE
        isPlaying = true
    }

    /**
     * @desc 暂停播放
     */
    fun stopPlay() {
        mVodPlayer.pause()
        itemView.findViewById<ImageView>(R.id.ivEndlessVideoPlay).visibility = View.VISIBLE
        isPlaying = false
    }

    /**
     * @desc 销毁播放
     */
    fun destroyPlay() {
        // The event is posted only if a praise, collection or share changed during this item's
        // life, and it carries all current counts and flags at once.
        if (isChangedData) {
            //如果视频数据(收藏，喜欢，评论，分享)有修改则发送事件给上一个界面修改数据
            EventBus.getDefault().post(EventEndlessData(videoInfo.videoId, videoInfo.commentCount, videoInfo.collectCount, videoInfo.likeCount, videoInfo.shareCount, videoInfo.isCollection, videoInfo.isAgree))
        }
        // After the player stops and the render view's onDestroy runs, this holder should not be
        // played again unless createItem sets it up again.
        mVodPlayer.stopPlay(true) // true 是清除最后一帧画面
        itemView.findViewById<TXCloudVideoView>(R.id.cvvEndlessVideoPlayer).onDestroy()
    }
}
