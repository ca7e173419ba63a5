/*
 * Adds a heart image centred on the given point and animates it away. Each call adds its own view,
 * so quick double taps can show several hearts at once.
 */
package com.galmetra.biz.endless.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.galmetra.biz.endless.R

/**
 * 双击视频时在点击处冒出的爱心：上浮、放大、淡出后移除
 */
class LoveAnimLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun addLove(x: Float, y: Float) {
        val size = SizeUtils.dp2px(72f)
        val love = ImageView(context).apply {
            setImageResource(R.mipmap.biz_endless_ic_praise_clicked)
            // With a size of 216 px and a tap at (300, 500), the heart's top-left corner is placed
            // at (192, 392).
            translationX = x - size / 2
            translationY = y - size / 2
        }
        addView(love, LayoutParams(size, size))
        love.animate().translationYBy(-size.toFloat()).scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(800)
            .withEndAction { removeView(love) }.start()
    }
}
