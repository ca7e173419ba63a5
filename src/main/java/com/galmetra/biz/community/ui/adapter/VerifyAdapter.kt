/*
 * Renders list rows that show a status title and icon, a date formatted as MM-dd HH:mm and message
 * text, using three layouts: pictures, a shared resource, or text only. BaseMultiItemQuickAdapter
 * picks each row's layout from the item's type value, matched against the constants registered in
 * init, and then calls convert. convert branches on that type and, in every branch, fills the
 * status views, the date and the text. Text containing a '#' goes through TopicUtils first.
 * Picture rows finish in setUpForPic, which shows and loads up to four image slots depending on
 * how many pictures the item has.
 */
package com.galmetra.biz.community.ui.adapter

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.utils.TopicUtils
import com.galmetra.lib.base.glide.GlideApp
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * The list may be null and is passed straight to the base adapter. Each ColleagueComment must
 * report one of the type constants below as its item type to be given one of the registered
 * layouts.
 */
class VerifyAdapter(data: MutableList<ColleagueComment>?) : BaseMultiItemQuickAdapter<ColleagueComment, BaseViewHolder>(data) {

    /**
     * These values key both the layout table built in init and the branches of convert, so a new
     * row kind needs an entry in all three places.
     */
    private companion object {
        const val TYPE_PIC = 1
        const val TYPE_SHARE = 2
        const val TYPE_TEXT = 3
    }

    /**
     * Runs during construction, so every layout is registered before the first row is created.
     */
    init {
        addItemType(TYPE_PIC, R.layout.biz_community_verify_itemview_four_new)
        addItemType(TYPE_SHARE, R.layout.biz_community_verify_item_share)
        addItemType(TYPE_TEXT, R.layout.biz_community_verify_item_text)
    }

    override fun convert(helper: BaseViewHolder, item: ColleagueComment?) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed last.
        if (item == null) {
            return
        }
        when (helper.itemViewType) {
            TYPE_PIC -> {
                //设置图片
                val playButton = helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour)
                // Hidden at the start of every bind so a row reused from a video item does not
                // keep its play button; setUpForPic shows it again when needed.
                playButton.visibility = View.GONE

                // Only status values 1 and 3 set a title and icon; any other value leaves both
                // views as they were last bound.
                when (item.statusType) {
                    1 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = mContext.getString(R.string.biz_community_verifying)
                        GlideApp.with(mContext).load(R.drawable.list_ic_shz).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour))
                    }
                    3 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = mContext.getString(R.string.biz_community_verify_failed)
                        GlideApp.with(mContext).load(R.drawable.list_ic_shbtg).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour))
                    }
                }

                // Micro videos take their timestamp from the nested microVideo record rather than
                // from the item itself; a null microVideo hands a null time to DateUtils.
                if (item.colleagueMessagePublishType != "MICRO_VIDEO") {
                    helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                } else {
                    helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.microVideo?.createTime)
                }

                //重置imageview
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.GONE
                // Together with the line above, all four picture slots start hidden, so
                // setUpForPic only has to reveal the slots the current item uses.
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.GONE

                // Cleared first because the check below leaves the view alone when content is null
                // or empty; without this, text from a recycled row would remain.
                helper.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = null
                //解析话题text
                if (item.messageContent != null && item.messageContent!!.isNotEmpty()) {
                    // Only content containing '#' is passed to TopicUtils.formatTopicText with the
                    // link colour and black; other content is set as plain text.
                    if (item.messageContent!!.contains("#")) {
                        val formatText = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = formatText
                    } else {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = item.messageContent
                    }
                }
                // Called last so that it runs after the resets above, which it relies on when
                // choosing which slots and play button to show.
                setUpForPic(helper, item)
            }
            TYPE_SHARE -> {
                when (item.statusType) {
                    1 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = mContext.getString(R.string.biz_community_verifying)
                        GlideApp.with(mContext).load(R.drawable.list_ic_shz).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare))
                    }
                    3 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = mContext.getString(R.string.biz_community_verify_failed)
                        GlideApp.with(mContext).load(R.drawable.list_ic_shbtg).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare))
                    }
                }

                //设置自定义转发视图
                helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeShare).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                // A missing imColleagueShare yields null here, which clears the title label.
                helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareTitleImage).text = item.imColleagueShare?.shareTitle
                //解析话题text
                if (item.messageContent != null && item.messageContent!!.isNotEmpty()) {
                    // Same topic handling as the picture branch, but here the else branch below
                    // also clears the text when content is null or empty.
                    if (item.messageContent!!.contains("#")) {
                        val formatText = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = formatText
                    } else {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = item.messageContent
                    }
                } else {
                    helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = null
                }

                // Chooses the preview image by resource type. The video kinds, els, KM and QA get
                // fixed drawables. live_mobile and any unmatched type load imageUrl with a
                // fallback image on error, and the list types go through ImageLoaderUtils. A null
                // share also reaches the else branch, with a null URL.
                when (item.imColleagueShare?.resourceType) {
                    "SVM_VIDEO_COURSE", "MICRO_VIDEO" -> {
                        GlideApp.with(mContext).load(R.drawable.ic_endless_circle_preview).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage))
                    }
                    "els" -> {
                        GlideApp.with(mContext).load(R.mipmap.biz_community_ic_course_logo).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage))
                    }
                    "live_mobile" -> {
                        // Unlike the fixed cases, this loads from the share's URL and shows the
                        // live image only when that load fails.
                        GlideApp.with(mContext).load(item.imColleagueShare?.imageUrl).error(R.mipmap.biz_community_ic_live_logo).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage))
                    }
                    "KM" -> {
                        GlideApp.with(mContext).load(R.mipmap.biz_community_ic_data_logo).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage))
                    }
                    "QA" -> {
                        GlideApp.with(mContext).load(R.mipmap.biz_community_ic_qa_logo).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage))
                    }
                    "STUDY_BILL", "QTK_ALBUM", "QTK_TRACK" -> {
                        ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage), item.imColleagueShare?.imageUrl)
                    }
                    else -> {
                        GlideApp.with(mContext).load(item.imColleagueShare?.imageUrl).error(R.mipmap.biz_community_ic_url_logo).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage))
                    }
                }
            }
            // The text layout has no picture slots and no share block; it only sets the status,
            // the date and the message text.
            TYPE_TEXT -> {
                when (item.statusType) {
                    1 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = mContext.getString(R.string.biz_community_verifying)
                        GlideApp.with(mContext).load(R.drawable.list_ic_shz).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText))
                    }
                    3 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = mContext.getString(R.string.biz_community_verify_failed)
                        GlideApp.with(mContext).load(R.drawable.list_ic_shbtg).into(helper.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText))
                    }
                }
                //设置文本
                helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeText).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                when {
                    // Content is not checked for emptiness here. Null content fails the '#' test
                    // and falls to the else branch, which sets null and clears the view, and an
                    // empty string is set as is.
                    item.messageContent?.contains("#") == true -> {
                        val formatText = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = formatText
                    }
                    else -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = item.messageContent
                    }
                }
            }
        }
    }

    /**
     * Reveals slots in a fixed order: one picture uses top left, two add top right, three add
     * bottom right. Every other size, null included, shows all four slots and loads indices 0 to
     * 3, so with five pictures only the first four appear. With a null list, each lookup yields
     * null.
     */
    private fun setUpForPic(helper: BaseViewHolder, item: ColleagueComment) {
        when (item.pictures?.size) {
            1 -> {
                // The play button is shown only for a single-picture item whose publish type is
                // MICRO_VIDEO; every other branch hides it.
                if (item.colleagueMessagePublishType == "MICRO_VIDEO") {
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE

                }
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                // The first picture always goes to the top-left slot, whatever the count.
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
            }
            2 -> {
                // The play button is hidden again in each multi-picture branch, even though
                // convert already hid it before calling this method.
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop), item.pictures?.get(1))

            }
            // Three pictures fill top left, top right and bottom right. Bottom left stays hidden
            // from the reset in convert, so the grid shows one empty corner.
            3 -> {
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop), item.pictures?.get(1))
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom), item.pictures?.get(2))

            }
            else -> {
                // Covers four pictures and every unmatched size; bottom left is the fourth slot
                // and is only filled here.
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop), item.pictures?.get(1))
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom), item.pictures?.get(2))
                ImageLoaderUtils.loadImage(mContext, helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom), item.pictures?.get(3))
            }
        }
    }
}
