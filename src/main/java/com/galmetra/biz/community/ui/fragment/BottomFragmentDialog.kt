package com.galmetra.biz.community.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.galmetra.biz.community.R

/**
 * Bottom sheet with one action button and a cancel button; it reports to the host through
 * BottomSheetListener.
 */
class BottomFragmentDialog : BottomSheetDialogFragment() {


    // 定义一个接口，用于从 BottomSheetDialogFragment 向宿主 Activity 发送数据
    interface BottomSheetListener {
        /**
         * Receives the fixed text "Button 1 clicked".
         */
        fun onButtonClicked(text: String)
    }

    // 宿主 Activity 必须实现这个接口
    private var mListener: BottomSheetListener? = null

    // 每次进入新的生命周期都需要关联这个 fragment 的时候，BottomSheetDialogFragment 首先会回调 onCreateView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 从布局文件加载视图
        return inflater.inflate(R.layout.biz_community_bottom_sheet, container, false)
    }

    // 在视图创建完成之后，可以在这里设置监听器等操作
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<Button>(R.id.btnSelfFeedDetailList).setOnClickListener {
            // 当按钮被点击时，调用监听器的 onButtonClicked 方法
            mListener!!.onButtonClicked("Button 1 clicked")
            // The listener is notified before dismissing. Cancel dismisses without calling it.
            dismiss() // 关闭 Bottom Sheet
        }

        getView()!!.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss() // 关闭 Bottom Sheet
        }
    }

    // 当 Bottom Sheet 被附加到宿主 Activity 之前，Fragment 会首先调用 onAttach() 回调
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast here stops the attach, so the click handler can rely on mListener being
        // set before onViewCreated runs.
        try {
            // 宿主 Activity 必须实现 BottomSheetListener 接口
            mListener = context as BottomSheetListener
        } catch (e: ClassCastException) {
            // 如果宿主 Activity 没有实现该接口，抛出异常
            throw ClassCastException("$context must implement BottomSheetListener")
        }
    }
}
