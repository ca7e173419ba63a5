/*
 * One reusable input sheet. The owner sets a hint and a submit listener, and the send button
 * passes the text on, clears the field and closes the sheet.
 */
package com.galmetra.biz.endless.ui.popup

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.galmetra.biz.endless.R

/**
 * 底部输入框：发送时把输入交给 SubmitCommentListener，然后清空并关闭
 */
class InputEditPopup(context: Context) :
    BottomPopup(context, View.inflate(context, R.layout.biz_endless_input_edit_popup, null)) {

    fun interface SubmitCommentListener {
        fun onSubmitComment(inputCS: CharSequence)
    }

    private val etInput: EditText = contentView.findViewById(R.id.etEndlessInputEdit)
    private var submitListener: SubmitCommentListener? = null

    init {
        // Resize mode lets the window shrink above the soft keyboard, so the field stays visible.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView.findViewById<View>(R.id.tvEndlessInputEditSend).setOnClickListener {
            // The text is passed on even when empty; the listener decides what to do with it.
            submitListener?.onSubmitComment(etInput.text.toString())
            etInput.text = null
            dismiss()
        }
    }

    fun setInputEditHint(hint: String) {
        etInput.hint = hint
    }

    fun setSubmitCommentListener(listener: SubmitCommentListener) {
        submitListener = listener
    }
}
