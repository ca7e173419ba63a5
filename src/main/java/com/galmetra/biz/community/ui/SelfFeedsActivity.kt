/*
 * Shows the current user's own feed messages in one of three modes, chosen by the "ActivityName"
 * extra: the default notification list, "historyActivity" and "systemActivity". The activity sets
 * read and visibility flags on a shared ColleagueComment filter and pages with a shared OpenPage.
 * It sends both as one request bean through SelfFeedPresenter. Presenter callbacks append rows to
 * the list behind SelfFeedAdapter, advance the page number and finish the SmartRefresh states. In
 * the default mode a header opens a new instance in system mode and a footer opens one in history
 * mode; row taps lead to a detail screen or, for some system items, to a publish screen.
 */
package com.galmetra.biz.community.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.SelfFeedContract
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.biz.community.mvp.presenter.SelfFeedPresenter
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import com.galmetra.biz.community.ui.fragment.BottomFragmentDialog
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.glide.GlideApp
import com.galmetra.lib.base.utils.FastClickUtil
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.biz_community_self_feed.*

/**
 * 自己的消息
 */
class SelfFeedsActivity : BaseMvpActivity<SelfFeedPresenter>(), SelfFeedContract.View,
    BottomFragmentDialog.BottomSheetListener {

  // Paging state kept across calls: fetchData resets pageNo on a refresh, and the response
  // handlers advance it.
  private val page by lazy { OpenPage<ColleagueComment>() }
  // Filter fields set by fetchData; the same instance sits inside requestSelfFeedBean, so changes
  // here change the next request.
  private val colleagueComment by lazy { ColleagueComment() }
  // Rows passed to the adapter; the handlers below clear, append to and remove from this list,
  // then notify the adapter.
  private val listColleagueComment by lazy { ArrayList<ColleagueComment>() }
  private val selfFeedAdapter by lazy { SelfFeedAdapter(listColleagueComment) }

  // Built once from the two lazy objects above, so each request carries whatever values they hold
  // when it is sent.
  private val requestSelfFeedBean by lazy {
    RequestSelfFeedBean(
        colleagueComment,
        page
    )
  }

  private val headerView by lazy {
    View.inflate(mContext, R.layout.biz_community_notification, null)
  }
  private val footerView by lazy {
    View.inflate(mContext, R.layout.biz_community_footer_history, null)
  }
  // Selects the mode; any value other than "historyActivity" or "systemActivity", including a
  // missing extra, gives the default notification mode.
  private val activityName by lazy {
    intent.getStringExtra("ActivityName")
  }
  // Number of new system messages; with the default of 0 no header is added.
  private val systemCount by lazy {
    intent.getIntExtra("SystemCount", 0)
  }

  override fun layoutId(): Int {
    return R.layout.biz_community_self_feed
  }

  override fun createPresenter(): SelfFeedPresenter {
    return SelfFeedPresenter()
  }

  override fun onResume() {
    super.onResume()
    // Only the default mode reloads on every resume. It first re-enables pull-to-refresh, which a
    // successful refresh turns off in responseSelfFeedSuccess.
    if (activityName == "historyActivity" || activityName == "systemActivity") {
    } else {
      smart_refresh_layout.setEnableRefresh(true)
      smart_refresh_layout.autoRefresh()
    }
  }

  override fun initView() {
    setLeftViewShowAndListener()
    when (activityName) {
      "systemActivity" -> setActTitle(getString(R.string.biz_community_system_information))
      "historyActivity" -> setActTitle(getString(R.string.biz_community_circle_message))
      else -> setActTitle(R.string.biz_community_notification)
    }
    // System mode gets no delete-all button; the same check in initRecyclerView also leaves it
    // without swipe delete.
    if (activityName != "systemActivity") {
      setDeleteAllButton()
    }
    initRecyclerView()
  }

  override fun startLoad() {
    smart_refresh_layout.autoRefresh()
  }

  private fun setDeleteAllButton() {
    setRightViewShowAndListener(
      R.drawable.biz_community_delete_all,
      View.OnClickListener { BottomFragmentDialog().show(supportFragmentManager, "bottomSheet") })
  }

  // The button text is not read; delete-all is requested only when there are rows, and
  // deleteAllSuccess clears the list.
  override fun onButtonClicked(text: String) {
    if (listColleagueComment.size != 0) {
      mPresenter.deleteAll()
    }
  }

  private fun initRecyclerView() {
    cycle_self_feed.layoutManager = LinearLayoutManager(this)
    // Header and footer exist only in the default mode, and the header only when SystemCount is
    // non-zero.
    if (activityName == "historyActivity" || activityName == "systemActivity") {
    } else {
      if (systemCount != 0) {
        addHeaderView()
      }
      addFooterView()
    }
    if (activityName != "systemActivity") {
      setUpItemSwipeDelete()
    }
    cycle_self_feed.adapter = selfFeedAdapter
    // Pull-to-refresh restarts from page 1; load-more keeps the page number that the last response
    // advanced.
    smart_refresh_layout.setOnRefreshListener { fetchData(true) }
    smart_refresh_layout.setOnLoadMoreListener { fetchData(false) }
  }

  private fun setUpItemSwipeDelete() {
    // Each row gets one right-side delete item, as wide as the dimension and as tall as the row.
    cycle_self_feed.setSwipeMenuCreator { _, rightMenu, _ ->
      val width = resources.getDimensionPixelSize(R.dimen.biz_community_swipedelete_height)
      val deleteItem = SwipeMenuItem(mContext).setBackground(
          R.drawable.biz_community_selector
      ).setText("删除").setTextColor(Color.WHITE).setWidth(width).setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
      rightMenu.addMenuItem(deleteItem)
    }
    cycle_self_feed.setOnItemMenuClickListener { menuBridge, position ->
      menuBridge.closeMenu()
      val direction = menuBridge.direction
      var adapterPosition = menuBridge.position
      if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
      }
      // the header view shifts list positions by one
      adapterPosition = if (selfFeedAdapter.headerLayoutCount == 0) {
        position
      } else {
        position - 1
      }
      // For example, with a header a delete on position 3 sends list index 2 with that row's
      // commentId, and the presenter hands the index back to deleteSingleItemSuccess.
      mPresenter.deleteSingleItem(listColleagueComment[adapterPosition].commentId, adapterPosition)
    }
  }

  private fun addFooterView() {
    footerView.findViewById<LinearLayout>(R.id.footerHistory).setOnClickListener {
      // A tap that FastClickUtil flags as fast does nothing; otherwise a new instance of this
      // activity opens in history mode.
      if (FastClickUtil.isFastClick()) {
      } else {
        val intent = Intent(mContext, SelfFeedsActivity::class.java)
        intent.putExtra("ActivityName", "historyActivity")
        startActivity(intent)
      }
    }
    selfFeedAdapter.addFooterView(footerView)
  }

  private fun addHeaderView() {

    val cardNotification = headerView.findViewById<CardView>(R.id.cardNotification)
    val ivBellIcon = cardNotification.findViewById<AppCompatImageView>(R.id.ivBellIcon)
    ivBellIcon.visibility = View.GONE
    val tv = cardNotification.findViewById<AppCompatTextView>(R.id.biz_community_appcompattextview)
    // For example, a SystemCount of 5 shows 5 followed by the new-message text.
    tv.setText("${systemCount}条新消息")
    GlideApp.with(mContext)
        .load(R.drawable.ic_messege_xitong)
        .into(cardNotification.findViewById<AppCompatImageView>(R.id.ivUserFace))
    headerView.setOnClickListener {
      if (FastClickUtil.isFastClick()) {
      } else {
        // The header is removed before system mode opens, so the count is gone from this list when
        // the user returns.
        selfFeedAdapter.removeHeaderView(headerView)
        val intent = Intent(mContext, SelfFeedsActivity::class.java)
        intent.putExtra("ActivityName", "systemActivity")
        startActivity(intent)
      }
    }
    selfFeedAdapter.addHeaderView(headerView)
  }

  private fun fetchData(refresh: Boolean) {
    // History mode sets showInHistory and hides other info, system mode asks only for unread, and
    // the default asks for unread without other info. Every mode sets needUpdateRead. Because
    // activityName is fixed per instance, flags from different branches never mix.
    when (activityName) {
      "historyActivity" -> {
        colleagueComment.needUpdateRead = true
        colleagueComment.showInHistory = true
        colleagueComment.showOtherInfo = false
      }
      "systemActivity" -> {
        colleagueComment.read = false
        colleagueComment.needUpdateRead = true
      }
      else -> {
        colleagueComment.read = false
        colleagueComment.needUpdateRead = true
        colleagueComment.showOtherInfo = false
      }
    }
    // Load-more keeps pageNo, which the response handlers incremented after the previous page.
    if (refresh) {
      page.pageNo = 1
    }
    page.pageSize = 10
    // rows and sortName are cleared before every request, next to a fixed page size of 10.
    page.rows = null
    page.sortName = null
    if (activityName != "systemActivity") {
      mPresenter.requestSelfFeed(requestSelfFeedBean, refresh)
    } else {
      mPresenter.requestSystemFeed(requestSelfFeedBean, refresh)
    }
  }

  override fun getToDetailSuccess(workmateCircleItem: WorkmateCircleItem, context: Context,
    from: String
  ) {
    // The whole item goes as JSON in a Bundle through a CC component call, with from passed on
    // under "FROM"; mContext is used rather than the context parameter.
    val showDetail = Gson().toJson(workmateCircleItem)
    val bundle = Bundle()
    bundle.putString("workmateCircleItem", showDetail)
    bundle.putString("FROM", from)
    CC.obtainBuilder("biz_community_provide").setActionName(
        "community_intent_self_feed_detail"
    ).addParam("Bundle", bundle).setContext(mContext).build().call()
  }

  override fun deleteSingleItemSuccess(position: Int) {
    // position is the list index that setUpItemSwipeDelete sent to the presenter.
    listColleagueComment.removeAt(position)
    // the header view shifts list positions by one
    selfFeedAdapter.notifyItemRemoved(position + selfFeedAdapter.headerLayoutCount)
  }

  override fun deleteAllSuccess() {
    listColleagueComment.clear()
    selfFeedAdapter.notifyDataSetChanged()
  }

  override fun responseSelfFeedSuccess(resultPage: OpenPage<ColleagueComment>, refresh: Boolean) {
    // A refresh replaces the list and resets the no-more-data state. In non-system modes it also
    // turns pull-to-refresh off until onResume turns it back on.
    if (refresh) {
      listColleagueComment.clear()
      smart_refresh_layout.finishRefresh()
      smart_refresh_layout.setNoMoreData(false)
      if (activityName != "systemActivity") {
        smart_refresh_layout.setEnableRefresh(false)
      } else {
        smart_refresh_layout.setEnableRefresh(true)
      }
    } else {
      smart_refresh_layout.finishLoadMore()
    }
    resultPage.rows?.let { listColleagueComment.addAll(it) }
    // Paging example with total 25: the list reaches 10, then 20, moving pageNo up each time; at
    // 25 load-more closes and the no-more-data toast shows. Null rows add nothing, so with total 0
    // the first refresh already ends paging.
    if (listColleagueComment.size < resultPage.total) {
      page.pageNo++
    } else {
      smart_refresh_layout.finishLoadMoreWithNoMoreData()
      showToast(R.string.biz_community_no_more_data)
    }
    selfFeedAdapter.notifyDataSetChanged()
    // The listener is set again on each response and replaces the previous one; a tap asks the
    // presenter for the item's detail by messageId.
    selfFeedAdapter.setOnItemClickListener { adapter, _, position ->
      if (FastClickUtil.isFastClick()) {
      } else {
        val colleagueComment = adapter.getItem(position) as ColleagueComment
        mPresenter.getToDetail(colleagueComment.messageId, mContext, "message")
      }
    }
  }

  override fun responseSystemFeed(resultPage: OpenPage<ColleagueComment>, refresh: Boolean) {
    if (refresh) {
      listColleagueComment.clear()
      smart_refresh_layout.finishRefresh()
      smart_refresh_layout.setNoMoreData(false)
      // Unlike the self feed, pull-to-refresh is always disabled after a system refresh, and
      // onResume does not re-enable it in system mode.
      smart_refresh_layout.setEnableRefresh(false)
    } else {
      smart_refresh_layout.finishLoadMore()
    }
    resultPage.rows?.let { listColleagueComment.addAll(it) }
    if (listColleagueComment.size < resultPage.total) {
      page.pageNo++
    } else {
      smart_refresh_layout.finishLoadMoreWithNoMoreData()
      showToast(R.string.biz_community_no_more_data)
    }
    selfFeedAdapter.notifyDataSetChanged()
    selfFeedAdapter.setOnItemClickListener { adapter, _, position ->
      if (FastClickUtil.isFastClick()) {
      } else {
        val colleagueComment = adapter.getItem(position) as ColleagueComment
        colleagueComment.let {
          // statusType 2 opens the detail and 3 opens a publish screen filled from the item; any
          // other status ignores the tap.
          when {
            it.statusType == 2 -> mPresenter.getToDetail(
                it.messageId, mContext,
                "message"
            )
            it.statusType == 3 -> activity2PublishPage(it)
          }
        }
      }
    }
  }

  /**
   * 打开发布界面
   */
  private fun activity2PublishPage(colleagueComment: ColleagueComment) {
    // Branches are tried in order, so an item with a microVideo takes the video path even if
    // microCourse or imColleagueShare is also set. An item with none of them uses the plain send
    // action with its pictures.
    when {
      colleagueComment.microVideo != null -> {
        // Only the video case starts CommunitySendActivity directly, with the fields packed into
        // one Bundle extra.
        val bundle = Bundle()
        bundle.putString(
            "COMMUNITY_SEND_INTENT_DATA_COVER_PATH", colleagueComment.microVideo?.microVideoCoverUrl
        )
        bundle.putString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", colleagueComment.microVideo?.microVideoUrl)
        bundle.putString("COMMUNITY_SEND_INTENT_DATA_STRING", colleagueComment.messageContent)
        bundle.putString("COMMUNITY_SEND_STORE_FILE_ID", colleagueComment.microVideo?.microVideoStoreFileId)
        bundle.putString("COMMUNITY_SEND_MESSAGE_ID", colleagueComment.messageId)
        bundle.putString("COMMUNITY_SEND_REFER_ID", colleagueComment.colleagueMessageReferId)
        val intent = Intent(
            mContext, CommunitySendActivity::class.java
        )
        intent.putExtra("COMMUNITY_SEND_INTENT_DATA", bundle)
        startActivity(intent)
      }
      // The cover is the first course resource's imgUrl, and the full resource list is passed as
      // JSON.
      colleagueComment.microCourse != null -> CC.obtainBuilder("biz_community_provide").setActionName(
          "community_intent_ugcaudio_publish_send"
      ).setContext(mContext).setParams(
          mutableMapOf(
              "ugc_cover_path" to colleagueComment.microCourse?.courseResources?.get(0)?.imgUrl,
              "graphic_list" to GsonUtils.toJson(colleagueComment.microCourse?.courseResources),
              "COMMUNITY_SEND_MESSAGE_ID" to colleagueComment.messageId,
              "COMMUNITY_SEND_REFER_ID" to colleagueComment.colleagueMessageReferId,
              "COMMUNITY_SEND_INTENT_DATA_STRING" to colleagueComment.messageContent
          )
      ).build().call()
      // Share items go to a different CC component, which gets the share's resource and text
      // fields along with the message id and publish type.
      colleagueComment.imColleagueShare != null -> CC.obtainBuilder("biz_endless_provide").setActionName(
          "provide_action_endless_share_from_self_feed"
      ).setContext(mContext).setParams(
          mutableMapOf(
              "endless_share_videoId" to colleagueComment.imColleagueShare?.resourceId,
              "endless_share_videoName" to colleagueComment.imColleagueShare?.shareTitle,
              "endless_share_videoUrl" to colleagueComment.imColleagueShare?.shareUrl,
              "endless_share_videoType" to colleagueComment.imColleagueShare?.resourceType,
              "endless_share_description" to colleagueComment.imColleagueShare?.shareDescription,
              "messageContent" to colleagueComment.messageContent,
              "publishType" to colleagueComment.colleagueMessagePublishType,
              "messageId" to colleagueComment.messageId
          )
      ).build().call()
      else -> CC.obtainBuilder("biz_community_provide").setActionName(
          "community_intent_discolleague_send"
      ).setContext(mContext).setParams(
          mutableMapOf(
              "COMMUNITY_SEND_MESSAGE_ID" to colleagueComment.messageId,
              "COMMUNITY_SEND_STORE_FILE_ID" to colleagueComment.storefileId,
              "COMMUNITY_SEND_PICTURES" to colleagueComment.pictures,
              "COMMUNITY_SEND_INTENT_DATA_STRING" to colleagueComment.messageContent
          )
      ).build().call()
    }
  }
}
