/*
 * Binds each ColleagueComment into a reusable, draggable list row. Each bind first hides the
 * optional content views. It then fills the user-content line from the comment type and review
 * status, sets the name, time and a circle-cropped avatar, and finally picks a picture or text
 * preview from either the shared resource or the message's own publish type. Because rows are
 * recycled, the order matters: the reset at the top must run before any branch shows a view, and
 * later status-based steps overwrite text that earlier steps set.
 */
package com.galmetra.biz.community.ui.adapter

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.glide.GlideApp
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * Every row inflates biz_community_itemview, and the nullable list is handed unchanged to the
 * draggable base adapter.
 */
class SelfFeedAdapter constructor(data: List<ColleagueComment>?) : BaseItemDraggableAdapter<ColleagueComment, BaseViewHolder>(R.layout.biz_community_itemview, data) {

    /**
     * Called for every bind of a holder; it writes only into that holder's views, and no branch
     * returns early.
     */
    override fun convert(helper: BaseViewHolder, item: ColleagueComment) {
        val view = helper.itemView
        // These four views are hidden on every bind because a recycled row keeps the visibility
        // left by its previous item; without this reset, a text-only row could still show an old
        // picture or play button.
        view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.GONE
        view.findViewById<AppCompatTextView>(R.id.tvMessageContent).visibility = View.GONE
        view.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility = View.GONE
        view.findViewById<AppCompatImageView>(R.id.ivBottomIcon).visibility = View.GONE
        // A commentType outside these three strings leaves tvUserContent's text and icon as the
        // recycled row left them, unless the status block below replaces the text.
        when (item.commentType) {
            "REWARD" -> paintUserContent(view.findViewById(R.id.tvUserContent), R.drawable.small_packet)
            "AGREE" -> paintUserContent(view.findViewById(R.id.tvUserContent), R.drawable.dis_work_circle_like_normal)
            "COMMENT" -> {
                // Clears any left icon that an earlier REWARD or AGREE bind put on this recycled
                // view.
                view.findViewById<AppCompatTextView>(R.id.tvUserContent).setCompoundDrawableLeft(null)
                view.findViewById<AppCompatTextView>(R.id.tvUserContent).maxLines = 3
                view.findViewById<AppCompatTextView>(R.id.tvUserContent).text = item.content
            }
        }
        // Items with a statusType of 2 or 3 get their user-content text replaced by a review
        // verdict; any other value keeps the text chosen by commentType.
        item.statusType?.let {
            when (item.statusType) {
                2 -> {
                    // A limit of 99 lines lets the verdict show in full instead of being cut at
                    // the 3 lines used for comments.
                    view.findViewById<AppCompatTextView>(R.id.tvUserContent).maxLines = 99
                    view.findViewById<AppCompatTextView>(R.id.tvUserContent).text = mContext.getString(R.string.biz_community_verify_pass)
                }
                3 -> {
                    view.findViewById<AppCompatTextView>(R.id.tvUserContent).maxLines = 99
                    // For example, violationType 3 with violationContent "x" gives the failed
                    // string + "。 " + the image-not-compliant string + " (x )". An unknown
                    // violationType starts from an empty buffer, so only " (x )" is shown.
                    val content: StringBuffer = StringBuffer(when (item.violationType) {
                        1 -> mContext.getString(R.string.biz_community_verify_failed) + "。 " + mContext.getString(R.string.biz_community_content_is_not_compliant)
                        2 -> mContext.getString(R.string.biz_community_verify_failed) + "。 " + mContext.getString(R.string.biz_community_text_is_not_compliant)
                        3 -> mContext.getString(R.string.biz_community_verify_failed) + "。 " + mContext.getString(R.string.biz_community_image_is_not_compliant)
                        4 -> mContext.getString(R.string.biz_community_verify_failed) + "。 " + mContext.getString(R.string.biz_community_content_sensitive)
                        else -> ""
                    })
                    item.violationContent?.let {
                        // An empty violationContent adds nothing, so no empty parentheses appear.
                        if (it.isNotEmpty())
                            content.append(" (" + it + " )")
                    }
                    view.findViewById<AppCompatTextView>(R.id.tvUserContent).text = content
                }
            }
        }
        // A non-null nickName uses the nickname and the preformatted dateString.
        item.nickName?.let {
            view.findViewById<AppCompatTextView>(R.id.tvUserName).text = item.nickName
            view.findViewById<AppCompatTextView>(R.id.tvDateTime).text = item.dateString
        }
        // Because this runs after the nickName step, an item that has both fields shows userName
        // and lastModifyTime, formatted as month-day and 24-hour time.
        item.statusType?.let{
            view.findViewById<AppCompatTextView>(R.id.tvUserName).text = item.userName
            view.findViewById<AppCompatTextView>(R.id.tvDateTime).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.lastModifyTime)
        }
        // Picks the avatar. With a statusType, an empty or null faceUrl gives the default
        // drawable. Without one, a faceUrl containing "default" also gives the default drawable
        // and any other URL is loaded. The last fallback runs only when both statusType and
        // faceUrl are null, since each lambda ends in a non-null into() result.
        item.statusType?.let{
            if (item.faceUrl.isNullOrEmpty())
                GlideApp.with(mContext).load(R.drawable.ic_avatar_default).apply(RequestOptions.circleCropTransform()).into(view.findViewById<AppCompatImageView>(R.id.ivUserImage))
            else
                GlideApp.with(mContext).load(item.faceUrl).apply(RequestOptions.circleCropTransform()).into(view.findViewById<AppCompatImageView>(R.id.ivUserImage))
        } ?:item.faceUrl?.let {
            if(item.faceUrl?.contains("default")==true) {
                GlideApp.with(mContext).load(R.drawable.ic_avatar_default).apply(RequestOptions.circleCropTransform()).into(view.findViewById<AppCompatImageView>(R.id.ivUserImage))
            }else
                GlideApp.with(mContext).load(item.faceUrl).apply(RequestOptions.circleCropTransform()).into(view.findViewById<AppCompatImageView>(R.id.ivUserImage))
        } ?: GlideApp.with(mContext).load(R.drawable.ic_avatar_default).apply(RequestOptions.circleCropTransform()).into(view.findViewById<AppCompatImageView>(R.id.ivUserImage))

        // A shared resource takes priority, so colleagueMessagePublishType is read only when
        // imColleagueShare is null.
        if (item.imColleagueShare != null) {
            when (item.imColleagueShare?.resourceType) {
                "KM" -> {
                    view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                    GlideApp.with(mContext).load(R.mipmap.biz_community_ic_data_logo).into(view.findViewById<ImageView>(R.id.ivContentPic))
                }
                "QA" -> {
                    view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                    GlideApp.with(mContext).load(R.mipmap.biz_community_ic_qa_logo).into(view.findViewById<ImageView>(R.id.ivContentPic))
                }
                "els" -> {
                    view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                    GlideApp.with(mContext).load(R.mipmap.biz_community_ic_course_logo).into(view.findViewById<ImageView>(R.id.ivContentPic))
                }
                "STUDY_BILL",
                "QTK_ALBUM",
                "QTK_TRACK" ->{
                    view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                    // These types carry their own cover, so the remote imageUrl is loaded through
                    // ImageLoaderUtils instead of a fixed logo.
                    ImageLoaderUtils.loadImage(mContext,view.findViewById<ImageView>(R.id.ivContentPic),item.imColleagueShare?.imageUrl)
                }
                "SVM_VIDEO_COURSE",
                "MICRO_VIDEO" -> {
                    // Video shares show a fixed preview drawable with the play overlay rather than
                    // any remote image.
                    view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility = View.VISIBLE
                    GlideApp.with(mContext).load(R.drawable.ic_endless_circle_preview).into(view.findViewById<ImageView>(R.id.ivContentPic))
                }
                "live_mobile" -> {
                    view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility = View.VISIBLE
                    // Live shares try the remote cover first and show the live logo if loading
                    // fails.
                    GlideApp.with(mContext).load(item.imColleagueShare?.imageUrl).error(R.mipmap.biz_community_ic_live_logo).into(view.findViewById<ImageView>(R.id.ivContentPic))
                }
                else ->{
                    view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                    // Any other resourceType, including null, tries imageUrl and falls back to the
                    // generic link logo.
                    GlideApp.with(mContext).load(item.imColleagueShare?.imageUrl).error(R.mipmap.biz_community_ic_url_logo).into(view.findViewById<ImageView>(R.id.ivContentPic))
                }

            }
        } else when (item.colleagueMessagePublishType) {
            "MICRO_VIDEO" -> {
                view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                view.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility = View.VISIBLE
                // Shows the first entry of pictures as the thumbnail under a play overlay; a null
                // list passes null to the loader.
                ImageLoaderUtils.loadImage(mContext, view.findViewById<ImageView>(R.id.ivContentPic), item.pictures?.get(0))
            }

            "AUDIO_COURSE" -> {

                view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                // The bottom icon marks audio courses on top of their first picture.
                view.findViewById<AppCompatImageView>(R.id.ivBottomIcon).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(mContext, view.findViewById<ImageView>(R.id.ivContentPic), item.pictures?.get(0))

            }
            else ->{
                // Items with a statusId choose between picture and text by the pictures list;
                // items without one choose by messagePic.
                item.statusId?.let{
                    item.pictures?.let {
                            view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                            ImageLoaderUtils.loadImage(mContext, view.findViewById<ImageView>(R.id.ivContentPic), item.pictures?.get(0))
                    }?:run{
                        // With no pictures, the message text takes the place of the thumbnail.
                        view.findViewById<AppCompatTextView>(R.id.tvMessageContent).visibility = View.VISIBLE
                        view.findViewById<AppCompatTextView>(R.id.tvMessageContent).text = item.messageContent
                    }
                } ?: run {
                    item.messagePic?.let {
                        view.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
                        ImageLoaderUtils.loadImage(mContext, view.findViewById<ImageView>(R.id.ivContentPic), item.messagePic)
                    } ?:run {
                        // The same text fallback applies when messagePic is null.
                        view.findViewById<AppCompatTextView>(R.id.tvMessageContent).visibility = View.VISIBLE
                        view.findViewById<AppCompatTextView>(R.id.tvMessageContent).text = item.messageContent
                    }
                }
            }
        }

    }

    /**
     * Used by the icon-only comment types: it clears any text left from a recycled row and shows
     * just the given drawable on the left.
     */
    private fun paintUserContent(view: AppCompatTextView, drawableID: Int) {
        view.text = null
        view.setCompoundDrawableLeft(ResUtils.getDrawable(drawableID))
    }
}
