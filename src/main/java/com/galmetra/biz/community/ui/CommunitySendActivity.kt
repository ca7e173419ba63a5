/*
 * Lists every key and value of the COMMUNITY_SEND_INTENT_DATA bundle, one per line, in a TextView.
 */
package com.galmetra.biz.community.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

/**
 * 发布页：显示收到的 COMMUNITY_SEND_INTENT_DATA
 */
class CommunitySendActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getBundleExtra("COMMUNITY_SEND_INTENT_DATA")
        setContentView(TextView(this).apply {
            // With no bundle the text is null, so the screen stays blank instead of throwing.
            text = data?.keySet()?.joinToString("\n") { "$it: ${data.get(it)}" }
        })
    }
}
