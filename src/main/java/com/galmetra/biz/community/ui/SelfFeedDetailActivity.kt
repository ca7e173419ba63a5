/*
 * Rebuilds the post from the JSON string in the workmateCircleItem extra and renders the author,
 * content and comments as plain text.
 */
package com.galmetra.biz.community.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.google.gson.Gson

/**
 * 动态详情：显示传入的动态(workmateCircleItem)的作者、内容与评论
 */
class SelfFeedDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gson returns null for a null string, so a missing extra makes the item access below
        // throw.
        val item = Gson().fromJson(intent.getStringExtra("workmateCircleItem"), WorkmateCircleItem::class.java)
        val comments = item.comments.orEmpty().joinToString("\n") { "${it.nickName}：${it.content}" }
        setContentView(TextView(this).apply {
            // A null nickname prints as "null", while null content falls back to empty through
            // orEmpty.
            text = "${item.nickName}\n\n${item.messageContent.orEmpty()}\n\n${getString(R.string.biz_community_comments)}\n$comments"
        })
    }
}
