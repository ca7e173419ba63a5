/*
 * Handles cross-module CC calls for the home module: onCall maps each known action name to a
 * private int code and then dispatches to one of six handlers. Each handler reads its parameters
 * from the CC call, builds an Intent (or calls a helper) and starts a screen from the caller's
 * context. Once the shared context check passes, each handler reports success via CC.sendCCResult
 * keyed by the call id. The banner handler also parses a JSON PopularizeInfo payload and picks a
 * destination by its source type.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.CCUtils;

/**
 * <pre>
 *     desc   : home模块的组件化以及跨模块的资源交互
 * </pre>
 */
public class BizHomeProvideComponent implements IComponent {

	/**
	 * Internal dispatch codes, used only to bridge the action-name switch and the handler switch
	 * in onCall.
	 */
	private static final int URL = 0;
	private static final int DEFAULT = 1;
	private static final int RACE = 2;
	private static final int ELS_SUBJECT = 3;
	private static final int SQUARE_ALL = 4;
	private static final int SQUARE_BANNER = 5;

	@Override
	public String getName() {
		// Callers must use this exact name to reach the component.
		return "biz_home_provide";
	}

	@Override
	public boolean onCall(CC cc) {
		String actionName = cc.getActionName();
		Context context = cc.getContext();
		// Stays -1 when no case matches, so the second switch falls to its default branch.
		int actionCode = -1;
		switch (actionName) {
			case "home_open_url_provide":
				actionCode = URL;
				break;
			case "home_open_default_app_module_provide":
				actionCode = DEFAULT;
				break;
			case "home_open_other_app_module_race_detail_provide":
				actionCode = RACE;
				break;
			case "home_open_other_app_module_study_subject_detail_provide":
				actionCode = ELS_SUBJECT;
				break;
			case "home_open_other_app_module_all_provide":
				actionCode = SQUARE_ALL;
				break;
			case "home_open_other_app_module_banner_provide":
				actionCode = SQUARE_BANNER;
				break;
		}

		switch (actionCode) {
			case URL:
				openUrl(cc, context);
				break;
			case DEFAULT:
				openDefaultAppModule(cc, context);
				break;
			case RACE:
				openOtherAppModuleRaceDetail(cc, context);
				break;
			case ELS_SUBJECT:
				openOtherAppModuleStudySubjectDetail(cc, context);
				break;
			case SQUARE_ALL:
				openOtherAppModuleAll(cc, context);
				break;
			case SQUARE_BANNER:
				openOtherAppModuleBanner(cc, context);
				break;
			default:
				// Unknown action names get an unsupported-action error result instead of success.
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
		}

		// Returning false tells the CC framework that the result has already been sent during this
		// call.
		return false;
	}

	/**
	 * 跟打开URL相关的跳转
	 *
	 * @param cc
	 * @param context
	 */
	private void openUrl(CC cc, Context context) {
		// When this check returns true the handler exits without starting anything and without
		// sending a result itself; the same guard opens every handler below.
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// Both parameters default to an empty string when the caller omits them.
		String module_title = cc.getParamItem("module_title", "");
		String module_url = cc.getParamItem("module_url", "");
		Intent intent = new Intent(context, AppWebViewActivity.class);
		intent.putExtra("url", module_url);
		intent.putExtra("title", module_title);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 打开默认的app模块
	 *
	 * @param cc
	 * @param context
	 */
	private void openDefaultAppModule(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		String module_name = cc.getParamItem("module_name", "");
		// The cast to Activity relies on the guard above having let the call through.
		MobileAppUtil.openDefaultApp((Activity) context, module_name,
				MobileAppUtil.getAppName(module_name), "");

		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 在webview里打开活动详情链接(场景:home微应用模块打开其他活动)
	 *
	 * @param cc
	 * @param context
	 */
	private void openOtherAppModuleRaceDetail(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		String moduleDetailId = cc.getParamItem("module_detailId", "");
		// Example: module_detailId 42 gives host plus race path, then
		// ?eln_session_id=<session>&cloud_version=<version>&raceId=42&mobileType=android, followed
		// by whatever suffix appendLanguageCookie returns.
		String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host
				+ GlobalH5UrlDefine.raceDetailUrl + "?eln_session_id="
				+ MainApplication.getSessionId() + "&cloud_version="
				+ AppInfoUtil.getVersionName() + "&raceId=" + moduleDetailId
				+ "&mobileType=android" + MeUtil.appendLanguageCookie();
		Intent intent = new Intent();
		intent.setClass(context, RaceWebViewActivity.class);
		intent.putExtra("url", link);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 跟打开别的app模块里面的某个专题的跳转(场景:home微应用模块打开专题)
	 *
	 * @param cc
	 * @param context
	 */
	private void openOtherAppModuleStudySubjectDetail(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		String moduleDetailId = cc.getParamItem("module_detailId", "");
		CkEventColectionUtil util = new CkEventColectionUtil();
		// Records a subject-loading event before the screen opens.
		util.ResNewSubjectLoading();
		// The page title comes from the app's configured default name for the els_subject_manage
		// module; null is passed as the second argument.
		String els_subject_manage = MobileAppUtil.getAppDefaultName(
				"els_subject_manage", null);
		Intent intent = new Intent(context, AppWebViewActivity.class);
		intent.putExtra("title", els_subject_manage);
		String modelDetailLink = MobileAppUtil.getModelDetailLink(
				"els_subject_manage", moduleDetailId);
		// The detail link is built from the module key and the id, then formatted with the STUDY
		// tag before it is handed to the web view.
		intent.putExtra("url", LinkUtil.getFormatLink(modelDetailLink, "STUDY"));
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 跟打开别的app模块的跳转(场景:home首页 app模块全部)
	 *
	 * @param cc
	 * @param context
	 */
	private void openOtherAppModuleAll(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		Intent intent = new Intent(context, AppSquareActivity.class);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 首页banner按资源类型的跳转
	 *
	 * @param cc
	 * @param context
	 */
	private void openOtherAppModuleBanner(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// The whole banner payload arrives as a single JSON value with no named key and is parsed
		// into PopularizeInfo.
		String json = cc.getParamItemWithNoKey("");
		PopularizeInfo data = GsonUtils.fromJson(json, PopularizeInfo.class);

		CkEventColectionUtil util = new CkEventColectionUtil();
		// The banner title is pushed for event collection before any branch is chosen, so it is
		// recorded for every source type.
		util.pushEntranceBannerData(data.getLinkTitle());
		if ("LINK".equals(data.getSourceType()) || "POPULARIZE_SDGH".equals(data.getSourceType())) {
			// Example: a LINK url containing /imall/ and /goodsDetail.do opens
			// MeFunctionWebViewActivity; a url containing /imall/ but neither .do path falls to
			// the else branch.
			if (data.getLinkUrl().contains("/imall/")
					&& (data.getLinkUrl().contains("/mobileCategory.do") || data.getLinkUrl().contains("/goodsDetail.do"))) {
				Intent intent = new Intent(context, MeFunctionWebViewActivity.class);
				intent.putExtra("url", LinkUtil.getFormatLink(data.getLinkUrl(), "android_banner"));
				intent.putExtra("title", data.getLinkTitle());
				context.startActivity(intent);
			} else {
				// Generic links open in AppWebViewActivity tagged with the BANNER channel and the
				// popularize id.
				Intent intent = new Intent(context, AppWebViewActivity.class);
				intent.putExtra("url", LinkUtil.getFormatLink(data.getLinkUrl(), "android_banner"));
				intent.putExtra("title", data.getLinkTitle());
				intent.putExtra(AppWebViewActivity.channel, "BANNER");
				intent.putExtra("popularizeId", data.getPopularizeId());
				context.startActivity(intent);
			}
		} else if ("COURSE".equals(data.getSourceType())) {
			// When isIsZoDZCorp is true the course opens directly in ElsMainActivity; otherwise
			// ElsNativeUtil checks whether the user may load the course, using the Activity.
			if (MainApplication.isIsZoDZCorp()) {
				ElsCourseInfo els = new ElsCourseInfo();
				els.setId(data.getResourceId());
				Intent intent = new Intent(context, ElsMainActivity.class);
				String els_course_title = MobileAppUtil.getAppDefaultName(
						"up_my_course", null);
				intent.putExtra("title", els_course_title);
				String modelDetailLink = MobileAppUtil.getModelDetailLink(
						"up_my_course", data.getResourceId());
				intent.putExtra("url",
						LinkUtil.getFormatLink(modelDetailLink, "android_banner"));
				// The ElsCourseInfo carries only the resource id, and the FROM extra marks the
				// entry as HomeBanner.
				intent.putExtra("ELS", els);
				intent.putExtra(ElsMainActivity.FROM, "HomeBanner");
				context.startActivity(intent);
			} else {
				ElsNativeUtil.checkUserCanLoadCourse(data.getResourceId(), (Activity) context);
			}
		} else if ("ACTIVITY".equals(data.getSourceType())) {
			// Activity banners open the detail screen with need_authority and is_extension both
			// set to true.
			Intent intent = new Intent();
			intent.putExtra("activityId", data.getResourceId());
			intent.putExtra("need_authority", true);
			intent.putExtra("is_extension", true);
			intent.setClass(context, TamActivityDetailActivity.class);
			context.startActivity(intent);
		} else if ("MICRO_COURSE".equals(data.getSourceType()) || "MICRO_WEBSITE".equals(data.getSourceType())) {
			Intent intent = new Intent(context, AppWebViewActivity.class);
			// MICRO_COURSE and MICRO_WEBSITE share one path; the source type is passed through so
			// TamUtil can build the matching link.
			String link = TamUtil.getMircoActivityLink(data.getSourceType(), null, data.getResourceId(), null);
			intent.putExtra("url", LinkUtil.getFormatLink(link, "android_banner"));
			context.startActivity(intent);
		} else if ("SUBJECT".equals(data.getSourceType())) {
			// Unlike the subject path in openOtherAppModuleStudySubjectDetail, banner subjects
			// open in ElsMainActivity and use the android_banner tag rather than STUDY.
			Intent intent = new Intent(context, ElsMainActivity.class);
			String els_subject_manage = MobileAppUtil.getAppDefaultName(
					"els_subject_manage", null);
			intent.putExtra("title", els_subject_manage);
			String modelDetailLink = MobileAppUtil.getModelDetailLink(
					"els_subject_manage", data.getResourceId());
			intent.putExtra("url",
					LinkUtil.getFormatLink(modelDetailLink, "android_banner"));
			context.startActivity(intent);
		} else if ("SURVEY".equals(data.getSourceType()) || "EXAM".equals(data.getSourceType())) {
			// Surveys and exams are handed to TaskUtil along with the source type, so this handler
			// starts no Intent itself.
			TaskUtil.navigateToTaskDetail(data.getSourceType(), data.getResourceId(),
					"android_banner", data.getLinkTitle(), context);
		} else if ("RACE".equals(data.getSourceType())) {
			Intent intent = new Intent();
			intent.setClass(context, RaceWebViewActivity.class);
			// Same race link as openOtherAppModuleRaceDetail, but with mobileType placed before
			// cloud_version and the banner resource id used as raceId.
			intent.putExtra(
					"url",
					GlobalH5UrlDefine.wxProtocol
							+ AppEnvConstants.host
							+ GlobalH5UrlDefine.raceDetailUrl
							+ "?eln_session_id="
							+ MainApplication.getSessionId()
							+ "&mobileType=android"
							+ "&cloud_version="
							+ AppInfoUtil.getVersionName()
							+ "&raceId="
							+ data.getResourceId()
							+ MeUtil.appendLanguageCookie());
			context.startActivity(intent);
		}
		// Success is sent even when the source type matches no branch and nothing was opened.
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
}
