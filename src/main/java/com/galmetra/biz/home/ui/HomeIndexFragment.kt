/*
 * Shows a web home page in an X5 WebView inside a pull-to-refresh layout and turns calls from the
 * page's JavaScript into CC component calls. initView wires the refresh gesture to reload the
 * WebView and stops the refresh indicator once a new page starts loading. startLoad loads the
 * lazily computed webUrl and then registers two bridge handlers. Each handler receives a parsed
 * HomeJSBridgeDataBean and passes it to openUrl or openModule, which route it to the matching
 * component action.
 */
package com.galmetra.biz.home.ui

import android.graphics.Bitmap

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.galmetra.biz.home.R
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebViewClient
import com.galmetra.lib.jsbridge.CallBackFunction
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.biz_home_index_fragment.*

class HomeIndexFragment : BaseFragment() {

    // Computed by loadWebUrl on first read and cached for the fragment's lifetime, so every later
    // read returns that same string.
    private val webUrl: String by lazy { loadWebUrl() }

    override fun layoutId(): Int = R.layout.biz_home_index_fragment

    override fun initView() {
        // Only the pull-down gesture stays active, so the listener below is the sole refresh path.
        refreshHomeWebLayout.setEnableLoadMore(false)
        // The reload leaves the layout in the Refreshing state; it is cleared only in
        // onPageStarted below, so a reload that never starts a page keeps the indicator showing.
        refreshHomeWebLayout.setOnRefreshListener {
            wvHome.reload() }

        // The bridge client is bound to wvHome; replacing it with a plain client would drop the
        // bridge it provides for the handlers registered in registerHandler.
        wvHome.webViewClient = object : BridgeWebViewClient(wvHome) {
            /**
             * 开始加载页面
             */
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                // Calling super first keeps the base bridge client's page-start handling ahead of
                // the refresh check.
                super.onPageStarted(view, url, favicon)
                //页面加载就关闭下拉刷新
                if (refreshHomeWebLayout.state == RefreshState.Refreshing) {
                    // Only a pull-triggered load reaches this; the indicator closes after an 800
                    // ms delay instead of at once.
                    refreshHomeWebLayout.finishRefresh(800)
                }
            }
        }
    }

    // Reading webUrl in the log line is its first shown access, so loadWebUrl runs there; loadUrl
    // then reuses the cached value.
    override fun startLoad() {
        Logger.t("HomeIndexFragment").d("webUrl = $webUrl")
        wvHome.loadUrl(webUrl)

        // Handlers are registered after loadUrl is issued, once per startLoad call.
        registerHandler()
    }

    // Both handlers parse into this one bean. jsOpenUrl needs url, while jsOpenModule reads only
    // type, name, detailId and detailObject.
    data class HomeJSBridgeDataBean(val url: String,
                                    val title: String?,
                                    val type: Int?,//类型：0 native，1 module
                                    val name: String?,//名称：native 终端的：global_search（全局搜索）/headline（头条）/activity（活动）/race_detail（体育比赛详情）/study_subject_detail（学科详情），module 的：公共模块缩写
                                    val detailId: String?,//详情id：用于 native 的：体育比赛/学科详情
                                    val detailObject: Any?//详情实体类：用于 native 跳转 制定fragment 的：配置/学习计划/考试/课程实体类
                                   )


    // Each handler answers the page through the CallBackFunction with an Int: 1 means a dispatch
    // was made and 0 means the data was rejected.
    private fun registerHandler() {
        wvHome.registerHandler("jsOpenUrl", object :
            BridgeHandler<HomeJSBridgeDataBean, Int>(HomeJSBridgeDataBean::class.java) {
            override fun handler(data: HomeJSBridgeDataBean?, function: CallBackFunction<Int>) {
                // The safe call rejects both a missing bean and a bean without url; title may
                // still be null and is passed on as is.
                if (data?.url != null) {
                    // The JS side receives 1 after the open call is issued and 0 when url is missing.
                    openUrl(data)
                    function.onCallBack(1)
                } else {
                    function.onCallBack(0)
                }
            }
        })

        /**
         * Unlike jsOpenUrl, this handler checks only that a bean arrived, so a bean with null type
         * or name is still accepted.
         */
        wvHome.registerHandler("jsOpenModule", object :
                BridgeHandler<HomeJSBridgeDataBean, Int>(HomeJSBridgeDataBean::class.java) {
            override fun handler(data: HomeJSBridgeDataBean?, function: CallBackFunction<Int>) {
                if (data != null) {
                    openModule(data)
                    // 1 is returned even when openModule matches no action, for example type 0
                    // with name "activity_detail" or an unknown name.
                    function.onCallBack(1)
                } else {
                    function.onCallBack(0)
                }
            }
        })
    }

    private fun openUrl(data: HomeJSBridgeDataBean){
        // The page's title and url are forwarded under the keys module_title and module_url; the
        // result of call() is ignored.
        CC.obtainBuilder("biz_home_provide")
                .setActionName("home_open_url_provide")
                .setContext(mContext)
                .addParam("module_title", data.title)
                .addParam("module_url", data.url)
                .build()
                .call()
    }

    /**
     * 根据类型和名称跳转对应界面
     */
    private fun openModule(data: HomeJSBridgeDataBean) {
        // Null type falls to the last branch, so a bean with no type is handled as a banner:
        // GsonUtils.toJson(detailObject) is sent as a keyless param.
        when (data.type) {
            0 -> {
                // Names match exactly. detailId is sent under module_detailId only for race_detail
                // and study_subject_detail. Gson-serialized detailObject is sent only for the
                // exam, oem, course and study_map detail cases. "arrange_courses" targets
                // component biz_task instead of a *_provide component. "activity_detail", an
                // unknown name or a null name does nothing.
                when (data.name) {
                    "global_search" -> {
                        //跳转-全局搜索
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_search_provide")
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                    "headline" -> {
                        //跳转-消息/新闻
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_headline_news_provide")
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                    "activity" -> {
                        //跳转-活动列表
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_activity_provide")
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                    "activity_detail" -> {
                        //暂不跳转
                    }
                    "race_detail" -> {
                        //跳转-体育详情
                        CC.obtainBuilder("biz_home_provide")
                            .setActionName("home_open_other_app_module_race_detail_provide")
                            .setContext(mContext)
                            .addParam("module_detailId", data.detailId)
                            .build()
                            .call()
                    }
                    "study_subject_detail" -> {
                        //跳转-学科细目
                        CC.obtainBuilder("biz_home_provide")
                            .setActionName("home_open_other_app_module_study_subject_detail_provide")
                            .setContext(mContext)
                            .addParam("module_detailId", data.detailId)
                            .build()
                            .call()
                    }
                    "exam_detail" -> {
                        //跳转-考试详情
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_exam_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                            .build()
                            .call()
                    }
                    "oem_detail" -> {
                        //跳转-评测详情
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_evaluation_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                            .build()
                            .call()
                    }
                    "course_detail" -> {
                        //跳转-课程详情
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_course_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                            .build()
                            .call()
                    }
                    "study_map_detail" -> {
                        //跳转-学习计划详情
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_study_map_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                            .build()
                            .call()
                    }
                    "arrange_courses" -> {
                        //跳转-下发课程
                        CC.obtainBuilder("biz_task")
                            .setActionName("task_intent_task_issued_courses")
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                    "all" -> {
                        //跳转-全部
                        CC.obtainBuilder("biz_home_provide")
                            .setActionName("home_open_other_app_module_all_provide")
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                    else -> {
                    }
                }
            }
            // The page's name, such as a module abbreviation, goes on as module_name. Any type
            // other than 0 or 1, for example 2 or null, falls to the banner branch below.
            1 -> {
                //跳转-默认应用模块
                CC.obtainBuilder("biz_home_provide")
                    .setActionName("home_open_default_app_module_provide")
                    .setContext(mContext)
                    .addParam("module_name", data.name)
                    .build()
                    .call()
            }
            else -> {
                //跳转-banner对应模块
                CC.obtainBuilder("biz_home_provide")
                    .setActionName("home_open_other_app_module_banner_provide")
                    .setContext(mContext)
                    .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                    .build()
                    .call()
            }
        }
    }

}
