/*
 * Shows the workmate circle feed as a paged list under a parallax background image, and restyles
 * the title bar as the list scrolls. The presenter fetches pages using the shared page object and
 * reports back through getCommunityListResult, which fills communityList and settles the refresh
 * layout state. Pull-to-refresh resets pageNo to 1, and load-more increments it before each
 * request. The refresh listener and the scroll listener each update one of mOffset and mScrollY
 * and combine both into the background's translationY. The scroll listener also picks one of the
 * four header modes, which setHeaderBlockLayout then applies.
 */
package com.galmetra.biz.community.ui

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.CommunityContract
import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.biz.community.mvp.presenter.CommunityPresenter
import com.galmetra.biz.community.ui.adapter.CommunityAdapter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider

import kotlinx.android.synthetic.main.biz_community_activity.*

import net.moyokoo.diooto.Diooto

import org.jetbrains.anko.setBackgroundColorResource

class CommunityActivity : BaseMvpActivity<CommunityPresenter>(), CommunityContract.View {

    /**
     * Title bar styles chosen by scroll position: the two plain modes set icons, title and status
     * bar font, and the two gradient modes reuse one of them and then apply an alpha.
     */
    companion object {
        private const val HEADER_BLOCK_DEFAULT = 0 // 默认
        private const val HEADER_BLOCK_PUSH_UP = 1 // 往上推
        private const val HEADER_BLOCK_GRADIENT_FROM_DEFAULT = 2 // 从默认往上推，渐变效果
        private const val HEADER_BLOCK_GRADIENT_TO_PUSH_UP = 3 // 渐变到往上推
    }
    /**
     * Half of the current pull-down distance of the refresh header; it is combined with mScrollY
     * so that both pulling and scrolling move the background image.
     */
    private var mOffset: Float = 0f
    /**
     * Running sum of the vertical scroll deltas of the list, used as its scroll position; it is
     * never read back from the RecyclerView itself.
     */
    private var mScrollY: Float = 0f

    /**
     * Top of the list, showing the user's avatar and nickname; its height sets the scroll
     * thresholds for the title bar modes.
     */
    private val headerView: View by lazy {
        View.inflate(mContext, R.layout.biz_community_header_layout, null)
    }
    private val communityList: ArrayList<WorkmateCircleItem> by lazy {
        arrayListOf<WorkmateCircleItem>()
    }
    private val communityAdapter: CommunityAdapter by lazy {
        CommunityAdapter(communityList)
    }

    /**
     * Shared paging state: the refresh callbacks change pageNo, and getCommunityListResult reads
     * pageNo and pageSize to decide whether to replace the list and whether more data exists.
     */
    private val page: PageBean by lazy {
        PageBean()
    }

    // 发送按钮点击
    private val sendBtnClickListener: View.OnClickListener by lazy {
        View.OnClickListener { }
    }

    override fun createPresenter(): CommunityPresenter {
        return CommunityPresenter()
    }

    override fun layoutId(): Int = R.layout.biz_community_activity

    /**
     * Starts with light status bar icons because the first mode applied is the transparent bar
     * over the background image.
     */
    override fun initImmersionBar() {
        changeStatusBarMode(false)
    }

    /**
     * Title bar effects are set up first, so the default mode is applied before the list and its
     * header are built.
     */
    override fun initView() {
        setTitleLayoutAndScrollEffect()
        // 背景图片
        ImageLoaderUtils.loadImage(mContext, ivCommunityBgParallax, GlobalData.getInstance().getUserInfo()?.customClgBgUrl, R.drawable.biz_community_bg_list_top)
        ivCommunityBgParallax.setOnClickListener {
            showToast("更换背景")
        }

        rvCommunity.layoutManager = LinearLayoutManager(mContext)
        rvCommunity.addItemDecoration(RecycleViewDivider(mContext,
                LinearLayout.HORIZONTAL, SizeUtils.dp2px(1f), ResUtils.getColor(R.color.line_gray)))

        // 同事圈列表
        rvCommunity.adapter = communityAdapter.apply {
            // 添加HeaderView
            headerView.apply {
                ImageLoaderUtils.loadImageCircle(mContext,
                        findViewById(R.id.ivCommunityUserAvatar), GlobalData.getInstance().getUserInfo()?.faceUrl, R.drawable.ic_avatar_default)
                findViewById<TextView>(R.id.tvCommunityUserName).text = GlobalData.getInstance().getUserInfo()?.nickName
                findViewById<ImageView>(R.id.ivCommunityUserAvatar).setOnClickListener {
                    showToast("个人中心\n" +
                            "userId = ${GlobalData.getInstance().getUserInfo()?.userId}" +
                            "nickName = ${GlobalData.getInstance().getUserInfo()?.nickName}")
                }
                // Adds the inflated view as the adapter's header, so it scrolls with the list and
                // fills the first part of the scroll range.
                addHeaderView(this)
            }
            // Item子View
            setOnItemChildClickListener { _, view, _ ->
                when (view.id) {
                    R.id.ivCommunityListItemUserAvatar, R.id.tvCommunityListItemUserName -> {
                        showToast("头像")
                    }
                    R.id.llCommunityListItemContentShare -> {
                        showToast("分享")
                    }
                    R.id.tvCommunityListItemDelete -> {
                        showToast("删除")
                    }
                    R.id.ivCommunityListItemMicroAudio -> {
                        showToast("随手做")
                    }
                    R.id.ivCommunityListItemReward -> {
                        showToast("打赏")
                        // 打赏
                        if (TbcSPUtils.sp.getBoolean("SHOWCURRENT", false)) {
                            mPresenter.getUserTbcCoinCount()
                        }
                    }
                    R.id.ivCommunityListItemLike -> {
                        showToast("点赞")
                    }
                    R.id.ivCommunityListItemComment -> {
                        showToast("评论")
                    }
                }
            }
            // Content内容区域
            setOnContentClickListener(object : CommunityAdapter.OnCommunityClickListener {
                // Created on the first image preview and reused for later previews from this
                // listener.
                private val diooto: Diooto by lazy {
                    Diooto(mContext)
                }
                override fun onContentTopicClick(topicId: String) {
                    showToast("话题\n" +
                            "topicId = $topicId")
                }
                override fun onContentImagesClick(item: WorkmateCircleItem, imgArr: Array<String>, position: Int, rv: RecyclerView) {
                    // Audio course and micro video posts only show a toast; any other publish type
                    // opens the image viewer at the tapped position, animating from the matching
                    // image view inside rv.
                    when (item.publishType) {
                        "AUDIO_COURSE" -> {
                            showToast("随手做")
                        }
                        "MICRO_VIDEO" -> {
                            showToast("短视频")
                        }
                        // 图片预览
                        else->{
                            diooto
                                    .urls(imgArr) //加载图片数据集
                                    .position(position) //设置默认展示的图片位置
                                    .views(rv, R.id.ivCommunityImagesItemPic) //传入在列表或宫格中的图片控件
                                    .loadPhotoBeforeShowBigImage(CommunityImagePreviewListener(imgArr,item))
                                    .start()
                        }
                    }
                }
                override fun onCommentItemClick(commentBean: WorkmateCircleItem.ColleagueComment) {
                    showToast("评论\n" +
                            "commentIsMy = ${commentBean.commentIsMy}")
                }
            })
        }
    }

    /**
     * The first request uses the page object as it was created; later requests come from the
     * refresh and load-more callbacks.
     */
    override fun startLoad() {
        mPresenter.getCommunityList(page)
    }

    /**
     * Page 1 replaces the list and ends a refresh; any other page appends and ends a load-more. No
     * more data is flagged when rows is null or shorter than pageSize, e.g. pageSize 10 with 7
     * rows.
     */
    override fun getCommunityListResult(bean: CommunityListBean) {
        if (page.pageNo == 1) {
            // The list is cleared here rather than in onRefresh, so the old rows stay visible
            // until the new first page arrives.
            communityList.clear()
            refreshCommunity.finishRefresh()
            // Lets load-more work again after an earlier short page had set the no-more-data
            // state.
            refreshCommunity.resetNoMoreData()
        } else {
            refreshCommunity.finishLoadMore()
        }
        bean.rows?.let {
            communityList.addAll(it)
        }
        // A full data change notification covers both the cleared and the appended case.
        communityAdapter.notifyDataSetChanged()
        refreshCommunity.setNoMoreData(bean.rows?.let { it.size < page.pageSize } ?: true)
    }

    private fun setTitleLayoutAndScrollEffect() {
        // The bar starts transparent so that the background image shows through it.
        getTitleLayout()?.setBackgroundColorResource(R.color.transparent)
        setHeaderBlockLayout(HEADER_BLOCK_DEFAULT)
        refreshCommunity.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 makes getCommunityListResult clear the list instead of
                // appending.
                page.pageNo = 1
                mPresenter.getCommunityList(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, so the result handler sees a
                // page other than 1 and appends.
                page.pageNo++
                mPresenter.getCommunityList(page)
            }

            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                // The background moves at half the pull distance: for example, a 200 px pull
                // shifts it down by 100 px, less any scroll distance.
                mOffset = offset / 2f
                ivCommunityBgParallax.translationY = mOffset - mScrollY
            }

        })
        rvCommunity.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastScrollY: Float = 0f

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This is the position before the current delta. Mode switching runs only while
                // that position was still inside the header, so the bar is not restyled on every
                // scroll further down.
                lastScrollY = mScrollY
                mScrollY += dy
                ivCommunityBgParallax.translationY = mOffset - mScrollY
                // 根据滚动距离切换顶部导航栏样式
                if (lastScrollY < headerView.height) {
                    // Example with a 600 px header and a 100 px toolbar, giving scrollEndHeight
                    // 500. Above 600, the bar is fully in push-up style. From 500 to 600, it fades
                    // in with alpha (y-500)/100. From 400 to 500, the default style fades out with
                    // alpha (500-y)/100. At 400 or less, the bar uses the default style. At 500
                    // both fades meet at alpha 0, so the icons swap while invisible.
                    val scrollTopHeight = toolbar.height
                    val scrollEndHeight = headerView.height - toolbar.height
                    if (mScrollY > scrollEndHeight + scrollTopHeight) {
                        setHeaderBlockLayout(HEADER_BLOCK_PUSH_UP, color = ResUtils.getColor(R.color.white))
                    } else if (mScrollY > scrollEndHeight) {
                        val alpha = (mScrollY - scrollEndHeight) / scrollTopHeight
                        setHeaderBlockLayout(HEADER_BLOCK_GRADIENT_TO_PUSH_UP, alpha, ResUtils.getColor(R.color.white))
                    } else if (mScrollY > scrollEndHeight - scrollTopHeight) {
                        val alpha = (scrollEndHeight - mScrollY) / scrollTopHeight
                        setHeaderBlockLayout(HEADER_BLOCK_GRADIENT_FROM_DEFAULT, alpha)
                    } else {
                        setHeaderBlockLayout(HEADER_BLOCK_DEFAULT)
                    }
                }
            }
        })
    }

    /**
     * Sets the title layout alpha and toolbar color first. The gradient modes call a plain mode,
     * which resets both to full alpha and its own color, so they must set alpha and color again
     * afterwards.
     */
    private fun setHeaderBlockLayout(mode: Int, alpha: Float = 1f, color: Int = ResUtils.getColor(R.color.transparent)) {
        getTitleLayout()?.alpha = alpha
        toolbar.setBackgroundColor(color)
        when (mode) {
            HEADER_BLOCK_DEFAULT -> {
                setTitleLineVisible(false)
                setActTitle("")
                setLeftViewShowAndListener(R.drawable.ic_arrow_left_white)
                setRightViewShowAndListener(R.mipmap.biz_community_ic_send_white, sendBtnClickListener)
                changeStatusBarMode(false)
            }
            HEADER_BLOCK_GRADIENT_FROM_DEFAULT -> {
                setHeaderBlockLayout(HEADER_BLOCK_DEFAULT)
                getTitleLayout()?.alpha = alpha
                // The toolbar's argb alpha is 255 times alpha, capped at the alpha of color, which
                // here is the default argument unless a caller passes one.
                toolbar.setBackgroundColor(Color.argb(
                        Math.min((255 * alpha).toInt(), Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color)))
            }
            HEADER_BLOCK_PUSH_UP -> {
                setTitleLineVisible(true)
                setActTitle("同事圈")
                setLeftViewShowAndListener(R.drawable.ic_arrow_left_black)
                setRightViewShowAndListener(R.mipmap.biz_community_ic_send_black, sendBtnClickListener)
                changeStatusBarMode(true)
            }
            else -> {
                // Covers HEADER_BLOCK_GRADIENT_TO_PUSH_UP and any other value: push-up icons and
                // title on a white bar whose opacity follows alpha, e.g. alpha 0.5 gives an argb
                // alpha of 127.
                setHeaderBlockLayout(HEADER_BLOCK_PUSH_UP, color = ResUtils.getColor(R.color.white))
                getTitleLayout()?.alpha = alpha
                toolbar.setBackgroundColor(Color.argb(
                        Math.min((255 * alpha).toInt(), Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color)))
            }
        }
    }

    /**
     * Applies status bar padding to toolbar and sets the icon color: dark on the white push-up
     * bar, light over the background image.
     */
    private fun changeStatusBarMode(isDarkFont: Boolean) {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(isDarkFont)
                .init()
    }

    override fun getUserTbcCoinCountResult(coinAmount: Int) {
    }

}
