/*
 * Plays a vertically paged, endlessly loaded list of videos. The presenter fills videoList, the
 * adapter renders it, and PagerLayoutManager callbacks start and stop playback for each page. The
 * next page is requested when fewer than five items remain ahead. With a ResourceId extra, only
 * that one video is loaded and paging stops. A handler runnable counts watched seconds while the
 * activity is resumed, and the count is sent to the presenter when the current page is released
 * after more than five seconds. Results from the reply and share screens and EventBus updates
 * patch the current or matching item.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessVideoContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter
import com.galmetra.biz.endless.widget.PagerLayoutManager
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventEndlessData
import com.galmetra.lib.base.bean.PageBean
import kotlinx.android.synthetic.main.biz_endless_video_list_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EndlessVideoActivity : BaseMvpActivity<EndlessVideoPresenter>(), EndlessVideoContract.View {

    companion object {
        /**
         * Threshold on itemCount minus position; for example, with 10 items, position 6 leaves 4,
         * so the next page is requested.
         */
        private const val DEFAULT_PRELOAD_NUMBER = 5
        private const val MS_ONE_SECOND = 1000L
        const val REQUEST_CODE_VIEW_ALL_REPLY = 10001
        const val REQUEST_CODE_SHARE = 10002
    }

    /**
     * Falls back to empty when the extra is absent, which makes startLoad take the paged-list
     * path.
     */
    private val resourceId: String by lazy { intent.getStringExtra("ResourceId") ?: "" }

    private val pagerLayoutManager: PagerLayoutManager by lazy { PagerLayoutManager(mContext) }
    private val videoList: ArrayList<VideoInfoBean> by lazy { ArrayList<VideoInfoBean>() }
    private val videoAdapter: EndlessVideoAdapter by lazy { EndlessVideoAdapter(videoList) }
    private val pageBean: PageBean by lazy { PageBean() }

    // Counts the seconds the current video has been watched
    private val timeRunnable by lazy {
        object : Runnable {
            override fun run() {
                // Ticks once a second on mHandler from onResume until onPause removes it; page
                // selection and init reset it to 0.
                videoViewedTime++
                mHandler.postDelayed(this, MS_ONE_SECOND)
            }
        }
    }

    /**
     * Position whose view holder receives lifecycle play and stop calls and activity-result
     * updates.
     */
    private var mCurrentPosition: Int = 0
    /**
     * Blocks duplicate page requests until getVideoInfoListResult clears it.
     */
    private var isLoadingData = false
    /**
     * Set by an empty page or by single-video mode; after that, no further page requests are made.
     */
    private var isLastPage = false
    var videoViewedTime: Int = 0

    override fun createPresenter(): EndlessVideoPresenter = EndlessVideoPresenter()

    override fun layoutId(): Int = R.layout.biz_endless_video_list_activity

    override fun useEventBus(): Boolean = true

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(ivEndlessVideoClose)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
    }

    override fun initView() {
        ivEndlessVideoClose.setOnClickListener { onBackPressedSupport() }

        rvEndlessVideoList.setHasFixedSize(true)

        pagerLayoutManager.apply {
            setItemPrefetchEnabled(true)

            setOnViewPagerListener(object : PagerLayoutManager.OnViewPagerListener {
                // Remembers the page stopped by onPageRelease, so that re-selecting that same
                // position restarts it instead of being skipped.
                private var mLastStopPosition = -1

                override fun onInitComplete() {
                    val firstItemPosition = this@apply.findFirstVisibleItemPosition()
                    // NO_POSITION (-1) leaves the previous mCurrentPosition in place.
                    if (firstItemPosition != RecyclerView.NO_POSITION) mCurrentPosition = firstItemPosition

                    val residueSize = videoAdapter.itemCount - firstItemPosition
                    if (residueSize < DEFAULT_PRELOAD_NUMBER && !isLoadingData && !isLastPage) {
                        isLoadingData = true
                        // The shared PageBean is mutated, so pageNo advances before each request
                        // and is never rolled back.
                        mPresenter.getVideoInfoList(pageBean.apply { pageNo++ })
                    }

                    videoAdapter.getViewHolder(mCurrentPosition)?.startPlay(true)

                    mLastStopPosition = -1
                    videoViewedTime = 0
                }

                override fun onPageRelease(isNext: Boolean, position: Int) {
                    // Releases of neighbouring pages are ignored; only the playing page is stopped
                    // and reported.
                    if (mCurrentPosition == position) {
                        mLastStopPosition = position

                        videoAdapter.getViewHolder(position)?.stopPlay()
                        // Requires at least 6 ticks before the view is saved.
                        if (videoViewedTime > 5) {
                            mPresenter.saveVideoViewedAndTime(videoViewedTime, videoList[position].videoId)
                        }
                    }
                }

                override fun onPageSelected(position: Int, isBottom: Boolean) {
                    // Ignores repeat selection of the page already playing unless it was released
                    // in between, such as after swiping away and back.
                    if (mCurrentPosition == position && mLastStopPosition != position) return

                    val itemCount = videoAdapter.itemCount
                    val residueSize = itemCount - position
                    if (residueSize < DEFAULT_PRELOAD_NUMBER && !isLoadingData && !isLastPage) {
                        isLoadingData = true
                        mPresenter.getVideoInfoList(pageBean.apply { pageNo++ })
                    }

                    // Shown only on the final item once no more pages can load.
                    if (itemCount == position + 1 && isLastPage) showToast("已经是最后一个视频了")

                    videoAdapter.getViewHolder(position)?.startPlay(true)
                    mCurrentPosition = position
                    videoViewedTime = 0
                }
            })
        }

        rvEndlessVideoList.layoutManager = pagerLayoutManager
        videoAdapter.bindToRecyclerView(rvEndlessVideoList)
    }

    override fun startLoad() {
        if (StringUtils.isEmpty(resourceId)) {
            // The first request sends pageBean unchanged; increments happen only in the pager
            // listener.
            mPresenter.getVideoInfoList(pageBean)
        } else {
            mPresenter.getVideoInfoById(resourceId)
        }
    }

    override fun getVideoInfoListResult(list: MutableList<VideoInfoBean>) {
        if (ObjectUtils.isEmpty(list)) {
            isLastPage = true
        } else {
            videoList.addAll(list)

            videoAdapter.notifyDataSetChanged()
        }
        // Cleared on both empty and non-empty results, so a later threshold crossing can request
        // again.
        isLoadingData = false
    }

    override fun getVideoInfoByIdResult(videoInfo: VideoInfoBean?) {
        if (videoInfo != null) {
            videoList.add(videoInfo)
            videoAdapter.notifyDataSetChanged()
        }
        // The end is set even when videoInfo is null, so a single-video screen never pages.
        isLastPage = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_VIEW_ALL_REPLY -> {
                    (data?.getSerializableExtra("CommentListBean") as CommentInfoBean.CommentListBean?)?.let {
                        videoAdapter.getViewHolder(mCurrentPosition)?.updateCommentItem(it)
                    }
                }
                REQUEST_CODE_SHARE -> {
                    videoAdapter.getViewHolder(mCurrentPosition)?.countShare()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventEndlessData(event: EventEndlessData) {
        videoList.forEachIndexed { index, videoInfoBean ->
            if (videoInfoBean.videoId == event.videoId) {
                with(videoInfoBean) {
                    commentCount = event.commentCount
                    collectCount = event.collectCount
                    likeCount = event.likeCount
                    shareCount = event.shareCount

                    isCollection = event.isCollection
                    isAgree = event.isAgree
                }

                videoAdapter.notifyItemChanged(index)
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Only the current holder resumes; the timer's first tick comes one second later.
        videoAdapter.getViewHolder(mCurrentPosition)?.startPlay(false)
        mHandler.postDelayed(timeRunnable, MS_ONE_SECOND)
    }

    override fun onPause() {
        super.onPause()

        videoAdapter.getViewHolder(mCurrentPosition)?.stopPlay()
        // Stops counting without resetting, so time watched before the pause still counts after
        // resume.
        mHandler.removeCallbacks(timeRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Asks the adapter for a holder at each index and releases the player of every non-null
        // holder.
        for (i in 0..videoAdapter.itemCount) {
            videoAdapter.getViewHolder(i)?.destroyPlay()
        }
    }
}
