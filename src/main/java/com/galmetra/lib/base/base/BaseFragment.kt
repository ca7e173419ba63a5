/*
 * Base fragment: onCreateView inflates the subclass layout without attaching it, and onViewCreated
 * then calls initView and startLoad in that order, so views exist before loading starts.
 */
package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment 基类：加载布局后初始化视图并开始加载数据
 */
abstract class BaseFragment : SupportFragment() {

    /**
     * Set in onAttach; reading it before attach throws.
     */
    protected lateinit var mContext: Context

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun startLoad()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        startLoad()
    }
}
