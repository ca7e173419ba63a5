/*
 * Offers to save the image shown in the full-size preview to local storage when the user
 * long-presses it. A confirm dialog guards the save. On confirm, the view's current drawable is
 * encoded as a JPEG at quality 100. It is then written to a file named from the previewed item's
 * messageId and the image position.
 */
package com.galmetra.biz.community.ui

import android.graphics.Bitmap
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.community.R
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.StringFormatUtils

import me.panpf.sketch.SketchImageView

/**
 * 大图长按监听
 */
internal class CommunityImageLongClickListener(val previewListener: CommunityImagePreviewListener,
                                               private val sketchImageView: SketchImageView, private val position: Int) : View.OnLongClickListener {
    /**
     * Returns true to consume the long press. The path is IMG_<messageId>_<position>.jpg under
     * CommonConstant.TBC_IMG_DIR; for example, message 42 and image 3 give IMG_42_3.jpg. A toast
     * appears only when the write reports success, and a failed write shows nothing.
     */
    override fun onLongClick(view: View?): Boolean {
        MaterialDialogUtils(sketchImageView.context)
                .message(R.string.biz_community_save_img_tips)
                .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.blue_remind),
                        MaterialDialog.SingleButtonCallback { _, _ ->
                            val imgBytes = ImageUtils.drawable2Bytes(sketchImageView.drawable, Bitmap.CompressFormat.JPEG, 100)
                            val imgFileName = "${CommonConstant.TBC_IMG_DIR}/IMG_" + "${previewListener.item.messageId}_$position" +".jpg"
                            if (FileIOUtils.writeFileFromBytesByStream(imgFileName, imgBytes)) {
                                ToastUtils.showShort(R.string.biz_community_save_img_success_tips)
                            }
                        })
                .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.cancel,R.color.gray_3)).show()
        return true
    }
}
