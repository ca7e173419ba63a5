/*
 * Debounce shared by every caller in the process.
 */
package com.galmetra.lib.base.utils

/**
 * <pre>
 *     desc   : 防止连续点击
 * </pre>
 */
object FastClickUtil {

    private const val MIN_CLICK_DELAY_TIME = 500L
    private var lastClickTime = 0L

    /**
     * 距上次点击不足 500ms 时返回 true
     */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < MIN_CLICK_DELAY_TIME
        // Only an accepted click moves lastClickTime. For taps at 0, 300 and 600 ms the results
        // are false, true, false.
        if (!fast) lastClickTime = now
        return fast
    }
}
