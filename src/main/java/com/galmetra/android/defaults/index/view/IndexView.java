/*
 * Callbacks the index screen implements so IndexPresenter can deliver the company switches, the
 * pop-up ad and the update dialogs.
 */
package com.galmetra.android.defaults.index.view;

import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;

/**
 * 首页
 */
public interface IndexView {

    void showCheckIsZoDZCorpSuccess(Boolean isZoDZCorpSuccess);

    void showGetWaterMark(Boolean isOpenWatermark);

    void showAdPopUpInfo(AdWindowInfo adWindowInfo);

    void showForceUpdateDialog(AppVersion appVersion);

    void showUnforcedUpdateDialog(AppVersion appVersion);
}
