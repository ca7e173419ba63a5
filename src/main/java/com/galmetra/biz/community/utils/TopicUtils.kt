/*
 * Finds hashtag-style topics with one regex and colours them in a SpannableString;
 * CommunityAdapter reuses the same regex to make those ranges clickable.
 */
package com.galmetra.biz.community.utils

import android.support.annotation.ColorInt
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * 话题：两个 # 之间的文字，如 "#读书#"
 */
object TopicUtils {

    /**
     * [^#]+ needs at least one non-# character and stops at the next #, so "##" is not a topic and
     * "#a#b#" yields only "#a#".
     */
    val TOPIC_REGEX = Regex("#[^#]+#")

    /**
     * 话题（连同两边的 #）用 topicColor，其余文字用 normalColor
     */
    fun formatTopicText(text: String?, @ColorInt topicColor: Int, @ColorInt normalColor: Int): SpannableString {
        // Null text becomes an empty SpannableString with no topics.
        val span = SpannableString(text ?: "")
        // The normal colour spans the whole text first, and each topic then gets its own span on
        // top.
        span.setSpan(ForegroundColorSpan(normalColor), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        TOPIC_REGEX.findAll(span).forEach {
            span.setSpan(ForegroundColorSpan(topicColor), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }
}
