/*
 * Share screen for one video. It fills the video name and the like and collect switches from
 * Intent extras and lets the user change them. The share button hands the name and video URL to
 * the system share chooser. Every call to finish, from the share button or elsewhere, sends the
 * switch states to the caller named by the callId extra as a CC result.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.CompoundButton
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.galmetra.biz.endless.R

/**
 * 分享：视频名称，点赞、收藏开关，分享按钮交给系统分享；关闭时把点赞、收藏状态回复给调用方
 */
class EndlessShareActivity : AppCompatActivity() {

    /**
     * These are lazy, so they must first be read after setContentView in onCreate.
     */
    private val praise by lazy { findViewById<CompoundButton>(R.id.swEndlessSharePraise) }
    private val collection by lazy { findViewById<CompoundButton>(R.id.swEndlessShareCollection) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_endless_share_activity)
        val name = intent.getStringExtra("videoName")
        findViewById<TextView>(R.id.tvEndlessShareName).text = name
        praise.isChecked = intent.getBooleanExtra("isAgree", false)
        collection.isChecked = intent.getBooleanExtra("isCollection", false)
        findViewById<TextView>(R.id.btnEndlessShare).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, name)
                .putExtra(Intent.EXTRA_TEXT, "$name ${intent.getStringExtra("videoUrl")}")
            startActivity(Intent.createChooser(send, getString(R.string.biz_endless_share)))
            // The activity result is set before finish, and finish is where the CC result goes
            // out.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun finish() {
        // The states are read at closing time, so changes made without sharing are reported too.
        CC.sendCCResult(intent.getStringExtra("callId"), CCResult.success()
            .addData("AGREE", praise.isChecked).addData("COLLECTION", collection.isChecked))
        super.finish()
    }
}
