/*
 * Loads a URL into an ImageView through GlideApp in three ways: plain, with one drawable shown
 * both while loading and on failure, or cropped to a circle.
 */
package com.galmetra.lib.base.glide

import android.content.Context
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions

/**
 * <pre>
 *     desc   : 图片加载
 * </pre>
 */
object ImageLoaderUtils {

    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        GlideApp.with(context).load(url).into(imageView)
    }

    fun loadImage(context: Context, imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
        // The same resource serves as placeholder and error image, so a failed load leaves it
        // shown.
        GlideApp.with(context).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView)
    }

    fun loadImageCircle(context: Context, imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
        GlideApp.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView)
    }
}
