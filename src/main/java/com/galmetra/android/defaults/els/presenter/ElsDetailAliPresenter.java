/*
 * Drives the course player page: loads chapters, study records and playback credentials through
 * ElsService, hands each result to ElsDetailAliView on the main thread, and sends study progress.
 * Load subscriptions are collected in mLoads so writeRecordWhileClose can cancel them all at once,
 * while record uploads are subscribed on their own and left to finish. Once mLoads is unsubscribed
 * it stays so, and RxJava then cancels anything added to it at once, so load calls after closing
 * never reach the view.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.alivc.utils.FixedToastUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.view.ElsDetailAliView;
import com.galmetra.lib.base.BaseApplication;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 课程播放页：章节、学习记录、播放凭证的获取和学习记录的上报
 */
public class ElsDetailAliPresenter {

    private final ElsDetailAliView mView;
    private final ElsService mService = ServiceManager.getService(ElsService.class);
    // 页面数据的请求，关闭页面时取消；记录上报不在其中，关闭后仍要送达
    private final CompositeSubscription mLoads = new CompositeSubscription();

    public ElsDetailAliPresenter(ElsDetailAliView view) {
        mView = view;
    }

    /**
     * 获取课程章节（接口以资源 id 查课程），取不到时按没有视频处理
     */
    public void getCourseInfo(String sourceId, String providerCorpCode) {
        mLoads.add(mService.getVideoList(sourceId, providerCorpCode)
                .compose(RxJavaUtil.<List<AliChapterInfo>>applySchedulersAndHandleError())
                .subscribe(mView::showAliChapterList, e -> mView.showAliChapterList(null)));
    }

    /**
     * 获取学习记录，取不到时按没有记录处理
     */
    public void getStudyRecordList(String courseId, String sourceId, String providerCorpCode) {
        mLoads.add(mService.getStudyRecordList(courseId, sourceId, providerCorpCode)
                .compose(RxJavaUtil.<List<AliplayRecordInfo>>applySchedulersAndHandleError())
                .subscribe(mView::showStudyRecordList, e -> mView.showStudyRecordList(null)));
    }

    public void getVideoPlayAuth(String videoId) {
        mLoads.add(mService.getVideoPlayAuth(videoId)
                .compose(RxJavaUtil.<AliplayAuthInfo>applySchedulersAndHandleError())
                .subscribe(mView::showVideoPlayAuth, e -> FixedToastUtils.show(BaseApplication.getContext(),
                        ThrowableUtil.throwableToAppErrorInfo(e).getErrorMsg())));
    }

    /**
     * 上报学习记录：timeToFinish 和 currentPosition 均为秒数
     */
    public void updateCourseRecord(String id, String sourceId, String courseId, String chapterId,
            String videoId, Integer timeToFinish, long currentPosition, String providerCorpCode) {
        // The upload result is ignored, and the empty error handler keeps RxJava from throwing
        // OnErrorNotImplementedException.
        mService.updateCourseRecord(id, sourceId, courseId, chapterId, videoId, timeToFinish,
                currentPosition, providerCorpCode)
                .compose(RxJavaUtil.<Object>applySchedulersAndHandleError())
                .subscribe(o -> { }, e -> { });
    }

    /**
     * 关闭页面时上报最后的学习记录，并取消仍在进行的页面数据请求
     */
    public void writeRecordWhileClose(String id, String sourceId, String courseId, String chapterId,
            String videoId, Integer timeToFinish, long currentPosition, String providerCorpCode) {
        // Cancels loads first so no view callback runs on a closing page; the final record request
        // is subscribed afterwards outside mLoads and so is not cancelled.
        mLoads.unsubscribe();
        mService.writeRecordWhileClose(id, sourceId, courseId, chapterId, videoId, timeToFinish,
                currentPosition, providerCorpCode)
                .compose(RxJavaUtil.<Object>applySchedulersAndHandleError())
                .subscribe(o -> { }, e -> { });
    }
}
