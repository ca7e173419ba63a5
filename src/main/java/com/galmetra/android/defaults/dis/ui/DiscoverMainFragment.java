/*
 * Shows a web page inside a fragment. onCreateView inflates the layout, then initComponents points
 * an X5WebView at an address built from the environment host, corp code, session id and app
 * version, ending in a "#/myQa" route, and wires its settings and progress bar. initCloseBtn then
 * looks up the back arrow, which the page-finished callback shows or hides. Hiding and showing the
 * fragment is mapped onto onPause and onResume, and every resume asks the presenter for the
 * workmate circle. The web view is destroyed in onDestroyView.
 */
package com.galmetra.android.defaults.dis.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.adapter.DiscoverListAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class DiscoverMainFragment extends BaseMVPFragment<DiscoverMainPresenter> implements DiscoverMainView, View.OnClickListener {
    
    private FragmentManager manager;
    
    private FragmentTransaction ft;
    
    private Fragment mFragment;

    private DiscoverListAdapter mListAdapter;
    
    private boolean mIsShowing = true;
    
    private ProgressBar mProgressBar;//滚动条
    private View mfragmentView;
    
    TextView closeBtn;
    ImageView imgBack;

    X5WebView x5WebView;
    /**
     * Mirrors page load progress into mProgressBar and hides the bar once progress reaches 100;
     * nothing in this class makes it visible again.
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 创建fragment
     *
     * @return DiscoverMainFragment
     */
    public static DiscoverMainFragment newInstance() {
        return new DiscoverMainFragment();
    }

    /***
     * 进行数据初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getFragmentManager();
    }
    
    /***
     * 初始化presenter
     */
    @Override
    protected DiscoverMainPresenter initPresenter() {
        return new DiscoverMainPresenter(this);
    }

    /***
     * 加载布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //发现模块嵌套文吧
        mfragmentView = inflater.inflate(R.layout.discover_main, container, false);
        initComponents();
        initCloseBtn();
        return mfragmentView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initComponents() {
        x5WebView = mfragmentView.findViewById(R.id.discover_fragment_webView);
        StringBuilder stringBuilder = new StringBuilder();
        // The query parameters follow the "?", and the "#/myQa" fragment is appended last so the
        // web app opens on that route. The corp code and session id are read from MainApplication
        // once, when the view is created, so the address keeps those values until the view is
        // rebuilt.
        stringBuilder.append("http://" + AppEnvConstants.host + "/wx/html/front/index.do?");
        stringBuilder.append("app_id="  + "demo_app");
        stringBuilder.append("&terminal=app&mobileType=android&from=" + "SOURCE");
        stringBuilder.append("&corp_code=" + MainApplication.getCorpCode());
        stringBuilder.append("&eln_session_id=" + MainApplication.getSessionId());
        stringBuilder.append("&&cloud_version=" + AppInfoUtil.getVersionName());//云桌面版本号
        stringBuilder.append("#" + "/myQa");//跳转到我的问答
        //加载拼接好的地址
        x5WebView.loadUrl(stringBuilder.toString());
         
 
        WebSettings webSettings = x5WebView.getSettings();
        //如果访问的页面中要与JavaScript交互，则webView必须设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setBuiltInZoomControls(true);//启用内置的缩放控件
        
        webSettings.setAppCacheEnabled(false);//禁用HTML5的缓存
        webSettings.setCacheMode(0);
    
        webSettings.setDatabaseEnabled(false);//数据库存储API
        webSettings.setDomStorageEnabled(false);//本地存储
        // Images load automatically on KitKat and later; on older releases automatic image loading
        // is switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        //JS事件交互:别名为mobile_android，在JS中调用。
        x5WebView.addJavascriptInterface(this, "mobile_android");//向JavaScript注入Java对象    
        
        //滚动条
        mProgressBar = mfragmentView.findViewById(R.id.dis_wen_ba_progressbar);
        x5WebView.setWebChromeClient(new ProgressBarWebChromeClient());
        x5WebView.getSettings().setBuiltInZoomControls(true);
        //启用js
        x5WebView.getSettings().setJavaScriptEnabled(true);
        // After each page finishes, the back arrow is hidden when the view's current URL contains
        // "#/myQa" and shown otherwise. The check uses view.getUrl() rather than the url argument.
        // The callback runs after onCreateView has returned, by which time initCloseBtn has
        // assigned imgBack.
        x5WebView.setWebViewClient(new WebViewClient() {   
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //回到我的问答首页时隐藏返回按钮
                if (view.getUrl().contains("#/myQa")){
                    imgBack.setVisibility(View.GONE);
                }else {
                    imgBack.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The back arrow steps back through the web view's history. When there is no history left, it
     * shows a short toast instead of leaving the screen.
     */
    private void initCloseBtn() {
        //关闭按钮
        closeBtn = mfragmentView.findViewById(R.id.close_btn);
        imgBack = mfragmentView.findViewById(R.id.discover_wen_ba_back);
        if (imgBack != null){
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (x5WebView.canGoBack()){
                        x5WebView.goBack();
                    }else{
                        ActivityUtils.showShortToast(getContext(),"已回到最初位置");
                    }
                }
            });
        }
    }
    
    /**
     * Show and hide transactions do not trigger onPause or onResume, so the hidden state is
     * forwarded to them here and recorded in mIsShowing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }
    
    /**
     * 当前页面onPause触发
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including those forced by onHiddenChanged, so the workmate circle
        // is requested again each time the fragment becomes visible.
        mPresenter.getWorkmateCircle();
    }

    @Override
    public void onDestroyView() {
        // The web view is torn down before the base class releases the view hierarchy. x5WebView
        // is assigned only in onCreateView, so this relies on that method having run.
        x5WebView.destroy();
        super.onDestroyView();
    }
    
    @Override
    public void onClick(View v) {
    }
    
    @Override
    public void openXmly(String palyId) {
    }
    
    @Override
    public void showDiscoverActList(List<ActInfo> discoverEntityList) {
    }
    
    @Override
    public void showBannerBoard(List<PopularizeInfo> popularizeInfoList) {
    }

    @Override
    public void showLink(Boolean isLink) {
    }

    @Override
    public void showWorkmateCircle(WorkmateCircle workmateCircle) {
    }

    @Override
    public void showRankListMessage(List<RankList> rankListList) {

    }

    @Override
    public void showRankListMessageError(AppErrorInfo appErrorInfo) {

    }
    
}
