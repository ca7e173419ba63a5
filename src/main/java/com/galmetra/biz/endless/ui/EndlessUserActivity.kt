/*
 * Shows a user's avatar and name above two tabbed three-column grids of videos: the user's own
 * works and the videos the user liked. initView sets up the collapsing header, the tab indicator
 * and a ViewPager whose two pages are inflated once. startLoad requests both lists, and the
 * presenter replies through getUserVideoListResult, which uses the type to pick the list, adapter,
 * page bean and page view. Each PageBean is shared state: the refresh and load-more listeners set
 * pageNo before a request, and the result handler reads pageNo to decide between replacing the
 * list and appending to it.
 */
package com.galmetra.biz.endless.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessUserContract
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessUserPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessUserVideoItemAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.SpacesItemDecoration

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.jetbrains.anko.backgroundColorResource

/**
 * 用户作品页面
 */
class EndlessUserActivity : BaseMvpActivity<EndlessUserPresenter>(), EndlessUserContract.View {
    /**
     * The list-type constants serve both as the request type sent to the presenter and as page
     * indices, so the works page must stay at index 0 and the liked page at index 1.
     */
    companion object {
        const val VIDEO_LIST_TYPE_PRODUCTION = 0
        const val VIDEO_LIST_TYPE_AGREE = 1
        /**
         * Number of tabs. It is used both as the navigator's count and as the divisor for each tab
         * title's width.
         */
        const val PAGE_COUNT = 2
    }

    /**
     * 用户id
     */
    val userId by lazy { intent.getStringExtra("userId") }

    /**
     * 用户名
     */
    private val userName by lazy { intent.getStringExtra("userName") }

    /**
     * 用户头像
     */
    private val userAvatar by lazy { intent.getStringExtra("userAvatar") }

    /**
     * 作品数量
     */
    var productionCount = 0

    /**
     * 点赞数量
     */
    var agreeCount = 0

    /**
     * 用户作品列表
     */
    private val productionList: ArrayList<VideoInfoBean> by lazy { ArrayList<VideoInfoBean>() }

    /**
     * 用户作品适配器
     */
    val productionAdapter: EndlessUserVideoItemAdapter by lazy { EndlessUserVideoItemAdapter(productionList) }

    /**
     * 用户点赞列表
     */
    private val agreeList: ArrayList<VideoInfoBean> by lazy { ArrayList<VideoInfoBean>() }

    /**
     * 用户点赞适配器
     */
    val agreeAdapter: EndlessUserVideoItemAdapter by lazy { EndlessUserVideoItemAdapter(agreeList) }

    /**
     * 用户作品分页实体类
     */
    val productionPageBean: PageBean by lazy { PageBean() }

    /**
     * 用户点赞分页实体类
     */
    val agreePageBean: PageBean by lazy { PageBean() }

    /**
     * 用户作品/点赞适配器
     */
    private val navigatorAdapter by lazy {
        // Builds the two tab titles from the current productionCount and agreeCount, so the titles
        // only change when notifyDataSetChanged is called on this adapter.
        object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    // Each title takes an equal share of the screen width; on a 1080 px wide
                    // screen each tab is 540 px.
                    width = ScreenUtils.getScreenWidth() / PAGE_COUNT
                    normalColor = ResUtils.getColor(R.color.gray_6)
                    selectedColor = ResUtils.getColor(R.color.gray_3)
                    // Index 0 shows the works count; every other index shows the liked count.
                    text = if (index == 0) {
                        ResUtils.getString(R.string.biz_endless_user_video_production_count, this@EndlessUserActivity.productionCount)
                    } else {
                        ResUtils.getString(R.string.biz_endless_user_video_agree_count, this@EndlessUserActivity.agreeCount)
                    }
                    // A tap on a title switches the ViewPager to that tab's page; ViewPagerHelper
                    // moves the indicator to match.
                    setOnClickListener {
                        this@EndlessUserActivity.findViewById<ViewPager>(R.id.vpEndlessUserVideoTab).currentItem = index
                    }
                }
            }

            /**
             * The underline has a fixed width of 20 dp (MODE_EXACTLY) instead of spanning the
             * whole title.
             */
            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = SizeUtils.dp2px(20F).toFloat()
                    setColors(ResUtils.getColor(R.color.red_remind))
                }
            }

            override fun getCount(): Int {
                return PAGE_COUNT
            }
        }
    }

    /**
     * 作品/点赞列表适配器
     */
    private val pagerAdapter by lazy {
        // Holds the two page views, built once by the apply call right after the object is
        // created, so the pager always works with the same two view instances.
        object : PagerAdapter() {
            /**
             * 缓存布局
             */
            private val pagerList: ArrayList<View> by lazy { ArrayList<View>() }

            /**
             * Each page view is returned from instantiateItem as its own key, so a plain identity
             * check is enough here.
             */
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            /**
             * After initPagerViewList this is 2, matching PAGE_COUNT in the navigator.
             */
            override fun getCount(): Int {
                return pagerList.size
            }

            /**
             * Reuses the cached view instead of inflating a new one, so the RecyclerView, its
             * adapter and its refresh listeners survive page switches.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val pagerView = pagerList[position]
                container.addView(pagerView)
                return pagerView
            }

            /**
             * Removes the view only from the container; pagerList keeps it so that instantiateItem
             * can add it back later.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            /**
             * Adds the works page first and the liked page second, so the page indices match
             * VIDEO_LIST_TYPE_PRODUCTION and VIDEO_LIST_TYPE_AGREE, which getUserVideoListResult
             * passes to getPagerView.
             */
            fun initPagerViewList() {
                // 作品列表
                pagerList.add(View.inflate(this@EndlessUserActivity.mContext, R.layout.biz_endless_user_video_pager_layout, null).apply {
                    findViewById<RecyclerView>(R.id.rvEndlessUserVideoPagerList).apply {
                        // The video grid has three columns.
                        layoutManager = GridLayoutManager(this@EndlessUserActivity.mContext, 3)
                    }
                    findViewById<RecyclerView>(R.id.rvEndlessUserVideoPagerList).apply {
                        addItemDecoration(SpacesItemDecoration(SizeUtils.dp2px(5f), SizeUtils.dp2px(5F)))
                    }
                    findViewById<RecyclerView>(R.id.rvEndlessUserVideoPagerList).apply {
                        adapter = this@EndlessUserActivity.productionAdapter.apply {
                            // The root of the empty layout is cast to TextView, so that layout's
                            // root view must be a TextView or this line throws.
                            this.emptyView = View.inflate(this@EndlessUserActivity.mContext, R.layout.biz_endless_user_video_list_empty_layout, null).apply {
                                (this as TextView).setText(R.string.biz_endless_user_video_work_empty)
                            }
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshEndlessUserVideoPager).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                        override fun onRefresh(refreshLayout: RefreshLayout) {
                            // Resets the shared productionPageBean to page 1 before the request;
                            // when the result arrives, pageNo == 1 makes the handler clear the
                            // list and finish the refresh.
                            this@EndlessUserActivity.mPresenter.getUserVideoList(this@EndlessUserActivity.productionPageBean.apply { pageNo = 1 },
                                VIDEO_LIST_TYPE_PRODUCTION, this@EndlessUserActivity.userId)
                        }

                        override fun onLoadMore(refreshLayout: RefreshLayout) {
                            // Moves the shared bean to the next page, for example from 2 to 3. The
                            // result handler then sees pageNo != 1, appends the items and finishes
                            // the load-more.
                            this@EndlessUserActivity.mPresenter.getUserVideoList(this@EndlessUserActivity.productionPageBean.apply { pageNo += 1 },
                                VIDEO_LIST_TYPE_PRODUCTION, this@EndlessUserActivity.userId)
                        }
                    })
                })

                // 点赞列表
                pagerList.add(View.inflate(this@EndlessUserActivity.mContext, R.layout.biz_endless_user_video_pager_layout, null).apply {
                    findViewById<RecyclerView>(R.id.rvEndlessUserVideoPagerList).apply {
                        layoutManager = GridLayoutManager(this@EndlessUserActivity.mContext, 3)
                    }
                    findViewById<RecyclerView>(R.id.rvEndlessUserVideoPagerList).apply {
                        addItemDecoration(SpacesItemDecoration(SizeUtils.dp2px(5f), SizeUtils.dp2px(5F)))
                    }
                    findViewById<RecyclerView>(R.id.rvEndlessUserVideoPagerList).apply {
                        adapter = this@EndlessUserActivity.agreeAdapter.apply {
                            this.emptyView = View.inflate(this@EndlessUserActivity.mContext, R.layout.biz_endless_user_video_list_empty_layout, null).apply {
                                (this as TextView).setText(R.string.biz_endless_user_video_like_empty)
                            }
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshEndlessUserVideoPager).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                        override fun onRefresh(refreshLayout: RefreshLayout) {
                            // Does the same as the works page, but uses agreePageBean and the
                            // liked type, so each tab keeps its own paging state.
                            this@EndlessUserActivity.mPresenter.getUserVideoList(this@EndlessUserActivity.agreePageBean.apply { pageNo = 1 },
                                VIDEO_LIST_TYPE_AGREE, this@EndlessUserActivity.userId)
                        }

                        override fun onLoadMore(refreshLayout: RefreshLayout) {
                            this@EndlessUserActivity.mPresenter.getUserVideoList(this@EndlessUserActivity.agreePageBean.apply { pageNo += 1 },
                                VIDEO_LIST_TYPE_AGREE, this@EndlessUserActivity.userId)
                        }
                    })
                })
            }

            /**
             * Returns null for an index past the cached pages, so callers use safe calls and skip
             * the refresh-layout update.
             */
            fun getPagerView(index: Int): View? {
                return if (index >= pagerList.size) null else pagerList[index]
            }
        }.apply { initPagerViewList() }
    }

    override fun createPresenter(): EndlessUserPresenter {
        return EndlessUserPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.biz_endless_user_activity
    }

    /**
     * Starts with light status-bar text, which matches the expanded header and its white back
     * arrow.
     */
    override fun initImmersionBar() {
        changeStatusBarMode(false)
    }

    override fun initView() {
        setTitleLineVisible(false)
        // The title bar is transparent so that the header shows through while it is expanded.
        titleLayout?.backgroundColorResource = R.color.transparent
        setActTitle("")
        setLeftViewShowAndListener(R.drawable.ic_arrow_left_white)
        ImageLoaderUtils.loadImageCircle(mContext, findViewById<ImageView>(R.id.ivEndlessUserAvatar),
            userAvatar, R.drawable.ic_avatar_default)
        findViewById<TextView>(R.id.tvEndlessUserName).text = userName

        // Switches the title bar between an expanded style (no title, white arrow) and a collapsed
        // style (user name, black arrow) as the app bar scrolls.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var lastVerticalOffset = 0

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Ignores repeated callbacks with the same offset, so the title and ImmersionBar
                // are not set again for nothing.
                if (lastVerticalOffset == verticalOffset) {
                    return
                }
                lastVerticalOffset = verticalOffset
                // The header counts as expanded until it has scrolled a quarter of its range; with
                // totalScrollRange 400 the limit is 100, so an offset of -80 is expanded and -150
                // is collapsed.
                val isExpanded = Math.abs(verticalOffset) < appBarLayout.totalScrollRange / 4
                if (isExpanded) {
                    setActTitle("")
                    setLeftViewShowAndListener(R.drawable.ic_arrow_left_white)
                } else {
                    setActTitle(userName)
                    setLeftViewShowAndListener(R.drawable.ic_arrow_left_black)
                }
                // Dark status-bar text is used while the header is collapsed.
                changeStatusBarMode(!isExpanded)
            }
        })


        findViewById<MagicIndicator>(R.id.indicatorEndlessUserVideoTab).apply {
            val commonNavigator = CommonNavigator(mContext)
            commonNavigator.adapter = navigatorAdapter
            navigator = commonNavigator
        }
        // Links the indicator to the pager's scroll and selection events so that both stay in
        // sync.
        ViewPagerHelper.bind(findViewById(R.id.indicatorEndlessUserVideoTab), findViewById(R.id.vpEndlessUserVideoTab))
        // This is the first access of pagerAdapter, so the two pages are inflated and their
        // listeners are attached here.
        findViewById<ViewPager>(R.id.vpEndlessUserVideoTab).adapter = pagerAdapter

        // position indexes directly into productionList, which is the same list the adapter
        // displays.
        productionAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, EndlessVideoActivity::class.java)
            intent.putExtra("ResourceId", productionList[position].videoId)
            mContext.startActivity(intent)
        }
        agreeAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, EndlessVideoActivity::class.java)
            intent.putExtra("ResourceId", agreeList[position].videoId)
            mContext.startActivity(intent)
        }
    }

    /**
     * Sends both requests with the page beans as they currently stand; each result updates only
     * its own list, but both overwrite the shared counts.
     */
    override fun startLoad() {
        mPresenter.getUserVideoList(productionPageBean, VIDEO_LIST_TYPE_PRODUCTION, userId)
        mPresenter.getUserVideoList(agreePageBean, VIDEO_LIST_TYPE_AGREE, userId)
    }

    override fun getUserVideoListResult(type: Int, videoListBean: UserVideoListBean) {
        // Both counts come from whichever response arrives, so the tab titles show the values from
        // the most recent reply.
        productionCount = videoListBean.productionCount
        agreeCount = videoListBean.agreeCount
        navigatorAdapter.notifyDataSetChanged()
        when (type) {
            VIDEO_LIST_TYPE_PRODUCTION -> {
                // pageNo == 1 covers the first load and every pull-to-refresh, so the old items
                // are dropped before the new ones are added.
                if (productionPageBean.pageNo == 1) {
                    productionList.clear()
                    pagerAdapter.getPagerView(type)?.apply {
                        findViewById<SmartRefreshLayout>(R.id.refreshEndlessUserVideoPager)?.apply {
                            finishRefresh()
                            resetNoMoreData()
                        }
                    }
                } else {
                    pagerAdapter.getPagerView(type)?.apply {
                        findViewById<SmartRefreshLayout>(R.id.refreshEndlessUserVideoPager)?.apply {
                            finishLoadMore()
                            // A short page ends paging; if pageSize were 10 and only 7 items
                            // arrived, load-more is turned off until the next refresh calls
                            // resetNoMoreData.
                            if (videoListBean.videoInfoList == null || videoListBean.videoInfoList.size < productionPageBean.pageSize) {
                                setNoMoreData(true)
                            }
                        }
                    }
                }
                // A null list adds nothing; on page 1 this leaves the list empty, so the adapter's
                // empty view is shown.
                videoListBean.videoInfoList?.let { productionList.addAll(it) }
                productionAdapter.notifyDataSetChanged()
            }

            else -> {
                // Every type other than the works type is handled as the liked list.
                if (agreePageBean.pageNo == 1) {
                    agreeList.clear()
                    pagerAdapter.getPagerView(type)?.apply {
                        findViewById<SmartRefreshLayout>(R.id.refreshEndlessUserVideoPager)?.apply {
                            finishRefresh()
                            resetNoMoreData()
                        }
                    }
                } else {
                    pagerAdapter.getPagerView(type)?.apply {
                        findViewById<SmartRefreshLayout>(R.id.refreshEndlessUserVideoPager)?.apply {
                            finishLoadMore()
                            if (videoListBean.videoInfoList == null || videoListBean.videoInfoList.size < agreePageBean.pageSize) {
                                setNoMoreData(true)
                            }
                        }
                    }
                }
                // The liked list is filled in the same way as the works list, using agreeList and
                // agreeAdapter.
                videoListBean.videoInfoList?.let { agreeList.addAll(it) }
                agreeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 修改状态栏模式
     * @param isDarkFont 字体是否是深色
     */
    private fun changeStatusBarMode(isDarkFont: Boolean) {
        // Registers the toolbar as the title bar with ImmersionBar and applies the requested
        // status-bar text colour; it is called again each time the header crosses the collapse
        // threshold.
        ImmersionBar.with(this).titleBar(findViewById<Toolbar>(R.id.toolbar)).statusBarDarkFont(isDarkFont).init()
    }
}
