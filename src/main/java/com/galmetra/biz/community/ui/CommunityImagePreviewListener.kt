/*
 * Feeds Diooto's big-image viewer: for each page position it shows imgArr[position] and attaches a
 * long-click listener given this listener, the view and the position.
 */
package com.galmetra.biz.community.ui

import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem

import me.panpf.sketch.SketchImageView

import net.moyokoo.diooto.Diooto

/**
 * 大图预览：加载图片，长按保存
 */
internal class CommunityImagePreviewListener(private val imgArr: Array<String>, val item: WorkmateCircleItem) : Diooto.OnLoadPhotoBeforeShowBigImageListener {

    override fun loadView(sketchImageView: SketchImageView, position: Int) {
        // The position must be within imgArr, or this throws.
        sketchImageView.displayImage(imgArr[position])
        sketchImageView.setOnLongClickListener(CommunityImageLongClickListener(this, sketchImageView, position))
    }
}
