/*
 * Builds the player, touch and click listeners for one page of the video pager. The play icon's
 * visibility is the state they share: player events set it, and the click listener reads it to
 * decide between pausing and resuming. A double tap adds a heart at the touch point without
 * consuming the touch. The avatar or course icon opens either a course detail through a CC
 * component or the author's video page.
 */
package com.galmetra.biz.endless.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter
import com.galmetra.biz.endless.widget.LoveAnimLayout
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer

// 视频页 holder 的监听：只用 holder 的公开方法和列表上的数据

/**
 * 播放器准备好或开始播放时，播放按钮随播放状态显示或隐藏
 */
fun processViewState(itemView: View, holder: EndlessVideoItemViewHolder): ITXVodPlayListener = object : ITXVodPlayListener {
    override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle?) {
        // Only the prepared and play-begin events are handled. Other player events leave the icon
        // as it is.
        if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED || event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            itemView.findViewById<View>(R.id.ivEndlessVideoPlay).visibility = if (player.isPlaying) View.GONE else View.VISIBLE
        }
    }

    override fun onNetStatus(player: TXVodPlayer, status: Bundle?) {
    }
}

/**
 * 双击视频在点击处冒出爱心；不消费触摸，单击仍交给点击监听
 */
fun outPutOnTouchListener(itemView: View): View.OnTouchListener {
    val detector = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            itemView.findViewById<LoveAnimLayout>(R.id.lalEndlessVideoPraiseAnim).addLove(e.x, e.y)
            return true
        }
    })
    // Every event goes to the detector, and returning false leaves the view's own click handling
    // working.
    return View.OnTouchListener { _, event ->
        detector.onTouchEvent(event)
        false
    }
}

/**
 * 单击视频：暂停中（显示播放按钮）则继续播放，否则暂停
 */
fun processPlayBtnState(itemView: View, holder: EndlessVideoItemViewHolder) = View.OnClickListener {
    if (itemView.findViewById<View>(R.id.ivEndlessVideoPlay).visibility == View.VISIBLE) holder.startPlay(false) else holder.stopPlay()
}

/**
 * 点头像/课程图标：课程视频打开课程详情（任务模块），用户作品打开作者的作品页
 */
fun turnToCourseClickListener(itemView: View, holder: EndlessVideoItemViewHolder) = View.OnClickListener {
    // The item view's parent must be the pager whose adapter is an EndlessVideoAdapter; any other
    // parent makes the cast throw.
    val adapter = (itemView.parent as RecyclerView).adapter as EndlessVideoAdapter
    // When getItem gives null for this position, the click does nothing.
    val video = adapter.getItem(holder.adapterPosition) ?: return@OnClickListener
    val context = itemView.context
    if ("COURSE" == video.resourceType) {
        // The course id is sent as a one-key JSON string. For example, resourceId 42 becomes
        // {"courseId":"42"}.
        CC.obtainBuilder("biz_task_provide")
            .setActionName("task_click_course_detail_provide")
            .setContext(context)
            .setParamWithNoKey(GsonUtils.toJson(mapOf("courseId" to video.resourceId)))
            .build()
            .call()
    } else {
        context.startActivity(Intent(context, EndlessUserActivity::class.java)
            .putExtra("userId", video.createBy)
            .putExtra("userName", video.createUserName)
            .putExtra("userAvatar", video.faceUrl))
    }
}
