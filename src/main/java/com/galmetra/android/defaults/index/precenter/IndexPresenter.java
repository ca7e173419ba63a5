/*
 * Presenter for the index screen that passes each request to an IndexModel. The model calls back
 * into the matching Success or Failed method here, and those methods push the result to the
 * IndexView. The pop-up ad works differently: the model returns an Observable, and this class
 * subscribes to it. getAppLatestVersionInfo must run before its success callback, because that
 * callback reads the Activity it stores.
 */
package com.galmetra.android.defaults.index.precenter;

import android.app.Activity;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.index.model.IndexModel;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

/**
 * 首页启动时的数据：版本更新、弹窗广告、公司开关
 */
public class IndexPresenter {

    private final IndexView mView;
    private final IndexModel mModel;
    /**
     * Set only by getAppLatestVersionInfo and null until then.
     */
    private Activity mActivity;

    public IndexPresenter(IndexView view) {
        this.mView = view;
        // The model receives this presenter so it can report results through the public callback
        // methods.
        this.mModel = new IndexModel(this);
    }

    public void isShowEndless() {
        mModel.isShowEndless();
    }

    /**
     * 检查新版本，结果回来时页面已关闭则不弹框
     */
    public void getAppLatestVersionInfo(Activity activity) {
        this.mActivity = activity;
        mModel.getAppLatestVersionInfo();
    }

    public void getLatestVersionInfoSuccess(boolean forceUpgrade, AppVersion appVersion) {
        // Returns early when the page is finishing or the server version is not newer. For
        // example, server 1.9.2 against installed 1.10.0 compares negative, so no dialog is shown.
        if (mActivity.isFinishing() || compareVersion(appVersion.getVersion(), AppInfoUtil.getVersionName()) <= 0) {
            return;
        }
        if (forceUpgrade) {
            mView.showForceUpdateDialog(appVersion);
        } else {
            mView.showUnforcedUpdateDialog(appVersion);
        }
    }

    public void getLatestVersionInfoFailed(AppErrorInfo appErrorInfo) {
        // 启动时的版本检查失败不打扰用户
        LogUtil.debug("IndexPresenter", appErrorInfo.getErrorMsg());
    }

    /**
     * 有广告时弹出第一条
     */
    public void getAdListPopUpInfo() {
        mModel.getAdListPopUpInfo()
                .compose(RxJavaUtil.<List<AdWindowInfo>>applySchedulersAndHandleError())
                .subscribe(adList -> {
                    // A null or empty list shows nothing.
                    if (adList != null && !adList.isEmpty()) {
                        mView.showAdPopUpInfo(adList.get(0));
                    }
                }, e -> LogUtil.debug("IndexPresenter", String.valueOf(e)));
    }

    public void checkIsZoDZCorp() {
        mModel.checkIsZoDZCorp();
    }

    public void checkIsZoDZCorpSuccess(Boolean isZoDZCorp) {
        mView.showCheckIsZoDZCorpSuccess(isZoDZCorp);
    }

    public void getEnableWaterMark() {
        mModel.getEnableWaterMark();
    }

    public void getEnableWaterMarkSuccess(Boolean enableWaterMark) {
        mView.showGetWaterMark(enableWaterMark);
    }

    /**
     * 按段比较版本号，如 1.10.0 > 1.9.2
     */
    private static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped, and missing trailing segments count as 0, so
        // 1.2 equals 1.2.0. Tracing 1.10.0 against 1.9.2 gives 10 - 9 = 1 at the second segment,
        // and 1 is returned there. A segment that is not a plain integer makes parseInt throw
        // NumberFormatException.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
