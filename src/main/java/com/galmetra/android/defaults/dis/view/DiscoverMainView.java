/*
 * Callbacks for the discover page; DiscoverMainPresenter calls showWorkmateCircle, and the other
 * methods pass lists, a link flag or an error to display.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;

public interface DiscoverMainView {

    void openXmly(String palyId);

    void showDiscoverActList(List<ActInfo> discoverEntityList);

    void showBannerBoard(List<PopularizeInfo> popularizeInfoList);

    /**
     * Boxed Boolean, so an implementation can receive null as well as true or false.
     */
    void showLink(Boolean isLink);

    void showWorkmateCircle(WorkmateCircle workmateCircle);

    void showRankListMessage(List<RankList> rankListList);

    void showRankListMessageError(AppErrorInfo appErrorInfo);
}
