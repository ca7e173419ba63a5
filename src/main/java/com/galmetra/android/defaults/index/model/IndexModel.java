/*
 * Model side of the index screen. It sends requests through services from ServiceManager and runs
 * each one through RxJavaUtil's scheduler and error transformer. Results go to the IndexPresenter
 * given at construction, except isShowEndless, which writes its result to shared preferences. Each
 * subscribing method keeps its Subscription so detachModel can cancel requests still in flight.
 * getAdListPopUpInfo instead hands the raw Observable to the caller.
 */
package com.galmetra.android.defaults.index.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * Keeps its own four subscriptions alongside the inherited mSubscription used by
 * getEnableWaterMark.
 */
public class IndexModel extends BaseMVPModel {

	/**
	 * Target of the onNext and onError callbacks, so callbacks that arrive after a request is
	 * cancelled in detachModel never reach it.
	 */
	private IndexPresenter mIndexPresenter;

	/**
	 * One field per request method; a field stays null until its method has been called.
	 */
	private Subscription mAppLatestVersionInfoSubscription;
	private Subscription mUnReadCountAndLastFaceSubscription;
	private Subscription mShowEndlessSubscription;
	private Subscription mZoDZCorpSubscription;

	public IndexModel(IndexPresenter indexPresenter) {
		this.mIndexPresenter = indexPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
		// The null check skips requests never started, and the isUnsubscribed check skips those
		// already finished or cancelled.
		if (mAppLatestVersionInfoSubscription != null
				&& !mAppLatestVersionInfoSubscription.isUnsubscribed()) {
			mAppLatestVersionInfoSubscription.unsubscribe();
		}
		if (mUnReadCountAndLastFaceSubscription != null
				&& !mUnReadCountAndLastFaceSubscription.isUnsubscribed()) {
			mUnReadCountAndLastFaceSubscription.unsubscribe();
		}
		if (mShowEndlessSubscription != null
				&& !mShowEndlessSubscription.isUnsubscribed()) {
			mShowEndlessSubscription.unsubscribe();
		}
		if (mZoDZCorpSubscription != null
				&& !mZoDZCorpSubscription.isUnsubscribed()) {
			mZoDZCorpSubscription.unsubscribe();
		}
	}

	/**
	 * 方法功能描述：获取APP最新版本信息
	 */
	public void getAppLatestVersionInfo() {
		// The installed version name goes with the fixed product and platform strings so the
		// server can compare it with the latest release.
		String versionName = AppInfoUtil.getVersionName();
		mAppLatestVersionInfoSubscription = ServiceManager.getService(UcService.class)
		.getLatestAppVersion("carlsberg", "Android", versionName)
				.compose(RxJavaUtil.<AppVersion> applySchedulersAndHandleError())
				.subscribe(new Observer<AppVersion>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil
								.throwableToAppErrorInfo(e);
						mIndexPresenter.getLatestVersionInfoFailed(appErrorInfo);
					}

					@Override
					public void onNext(AppVersion result) {
						// A null result is ignored and the presenter is not called. The
						// force-upgrade flag is passed on its own next to the whole AppVersion.
						if (result != null) {
							mIndexPresenter.getLatestVersionInfoSuccess(
									result.getForceUpgrade(), result);
						}
					}
				});
	}

	/**
	 * Asks HomeService whether the user's corporation is of this kind and passes the Boolean
	 * straight to the presenter.
	 */
	public void checkIsZoDZCorp() {
		// Errors are dropped and the presenter is not told.
		mZoDZCorpSubscription = ServiceManager.getService(HomeService.class).checkIsZoDZCorp()
		.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
		.subscribe(new Observer<Boolean>() {
			@Override
			public void onNext(Boolean isZoDZCorp) {
				
				mIndexPresenter.checkIsZoDZCorpSuccess(isZoDZCorp);
			}
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable e) {
				
			}
		});
	}
	
	public void getEnableWaterMark() {
		// Stored in the inherited mSubscription, not one of this class's fields. Errors are
		// swallowed, so the presenter hears only about success.
		mSubscription = ServiceManager.getService(HomeService.class).getEnableWaterMark()
		.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
		.subscribe(new Observer<Boolean>() {
			@Override
			public void onNext(Boolean enableWaterMark) {
				
				mIndexPresenter.getEnableWaterMarkSuccess(enableWaterMark);
			}
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable e) {
				
			}
		});
	}

	/**
	 * Nothing is subscribed or tracked here, so subscribing and unsubscribing are left to the
	 * caller.
	 */
	public Observable<ResponseModel<List<AdWindowInfo>>> getAdListPopUpInfo() {
		return ServiceManager.getService(UcService.class).getAdListPopUpInfo();
	}

	/**
	 * 方法功能描述：获取是否显示无限课程并保存
	 */
	public void isShowEndless() {
		mShowEndlessSubscription = ServiceManager.getService(DiscoverService.class)
		.isShowEndless()
				.compose(RxJavaUtil.<Boolean> applySchedulersAndHandleError())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Boolean result) {
						// Stored under the "is_show_endless" key. On error nothing is written and
						// any earlier stored value remains.
						TbcSharedpreferences.save("is_show_endless", result);
					}
				});
	}
}
