/*
 * Initializes shared libraries when the process starts and gives static access to the signed-in
 * user. User id and corp code come from GlobalData's UserInfo and fall back to an empty string
 * when there is none. The session id is read from TbcSPUtils preferences. The two Boolean flags
 * are process-wide, and ReleaseCenter resets both on exit and logout.
 */
package com.galmetra.android.defaults;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.weiget.CirclesRotatingRefreshHeader;
import com.galmetra.lib.base.BaseApplication;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.wlf.filedownloader.FileDownloader;

/**
 * 应用入口：初始化各模块，并提供当前登录用户的信息
 */
public class MainApplication extends BaseApplication {

    /**
     * Boxed, so a setter can store null; isIsZoDZCorp treats null as false.
     */
    private static Boolean isZoDZCorp = false;
    /**
     * Package-private, so classes in this package read it directly.
     */
    static Boolean isOpenWaterMark = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils and CC are initialized first, so later startup code and component calls can use
        // them.
        Utils.init(this);
        CC.init(this);
        //全局下拉刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new CirclesRotatingRefreshHeader(context));
        //离线下载：下载器的状态变化由 FileDownloadManager 写入本地库并通知界面
        FileDownloader.init(this);
        // Both listeners are fields of the FileDownloadManager singleton, so that one instance
        // receives every status and file change.
        FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
        FileDownloader.registerDownloadFileChangeListener(FileDownloadManager.getImpl().mOnDownloadFileChangeListener);
    }

    public static UserInfo getUserInfo() {
        return GlobalData.getInstance().getUserInfo();
    }

    public static String getCurrentUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getUserId();
    }

    public static String getSessionId() {
        // Read from preferences on each call rather than from UserInfo; it returns empty when
        // absent, and RewritingResponseInterceptor removes it on a 401.
        return TbcSPUtils.INSTANCE.getSP().getString(TbcSPUtils.Constant.sessionId, "");
    }

    public static String getCorpCode() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getCorpCode();
    }

    public static boolean isIsZoDZCorp() {
        return isZoDZCorp != null && isZoDZCorp;
    }

    public static void setIsZoDZCorp(Boolean isZoDZCorp) {
        MainApplication.isZoDZCorp = isZoDZCorp;
    }

    public static void setIsOpenWaterMark(Boolean isOpenWaterMark) {
        MainApplication.isOpenWaterMark = isOpenWaterMark;
    }
}
