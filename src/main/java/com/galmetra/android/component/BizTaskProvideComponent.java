/*
 * Routes task-related CC actions to screens. Search and headline open a title-only page; exam,
 * evaluation and study-map details open through TaskUtil; course checks access through
 * ElsNativeUtil; scan opens ScanActivity; the activity action opens the activity-management app.
 * Each case only builds a Runnable, which runs once the action is supported and
 * CCUtils.checkContextInstanceOfActivity returns false, and success is sent right after it. Detail
 * ids come from a keyless JSON param read by detailId.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.ui.ScanActivity;
import com.galmetra.android.defaults.task.ui.TaskTitleActivity;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.lib.base.utils.CCUtils;
import com.google.gson.JsonElement;

/**
 * <pre>
 *     desc   : 任务模块对外提供的跳转(首页、短视频、扫码登录调用)
 * </pre>
 */
public class BizTaskProvideComponent implements IComponent {

	@Override
	public String getName() {
		return "biz_task_provide";
	}

	@Override
	public boolean onCall(CC cc) {
		Context context = cc.getContext();
		// The screen to open; the activity check comes after the action is known, as in BizHomeProvideComponent.
		Runnable open;
		switch (cc.getActionName()) {
			case "task_click_search_provide":
				// The lambdas capture context and cc, so nothing opens until open.run() below.
				open = () -> openTitle(context, R.string.task_search);
				break;
			case "task_click_headline_news_provide":
				open = () -> openTitle(context, R.string.task_headline);
				break;
			case "task_click_activity_provide":
				// 与活动推送相同：打开活动模块
				open = () -> MobileAppUtil.openDefaultApp((Activity) context, "tam_activity_manage",
						MobileAppUtil.getAppDefaultName("tam_activity_manage", null), "");
				break;
			case "task_click_exam_detail_provide":
				// The detail actions differ only in task type, the JSON field that holds the id,
				// and the title; exam, for example, reads examId under type EXAM.
				open = () -> openTaskDetail(cc, context, "EXAM", "examId", R.string.task_exam_detail);
				break;
			case "task_click_evaluation_detail_provide":
				open = () -> openTaskDetail(cc, context, "SURVEY", "evaluationId", R.string.task_evaluation_detail);
				break;
			case "task_click_study_map_detail_provide":
				open = () -> openTaskDetail(cc, context, "STUDY_MAP", "mapId", R.string.task_study_map_detail);
				break;
			case "task_click_course_detail_provide":
				// 与首页 banner 的课程相同：校验能否学习后打开课程
				open = () -> ElsNativeUtil.checkUserCanLoadCourse(detailId(cc, "courseId"), (Activity) context);
				break;
			case "task_click_scan_provide":
				open = () -> context.startActivity(new Intent(context, ScanActivity.class));
				break;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
				return false;
		}
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return false;
		}
		// This is the only place a screen opens, after the context check has passed.
		open.run();
		CC.sendCCResult(cc.getCallId(), CCResult.success());
		return false;
	}

	/**
	 * 搜索、头条：本应用没有这些界面，打开只显示标题的界面
	 */
	private void openTitle(Context context, int title) {
		Intent intent = new Intent(context, TaskTitleActivity.class);
		// The title is resolved from its resource id here, so TaskTitleActivity receives text, not
		// an id.
		intent.putExtra("title", context.getString(title));
		context.startActivity(intent);
	}

	/**
	 * 考试、评测、学习计划详情：在网页中打开，链接与首页 banner 的任务相同
	 */
	private void openTaskDetail(CC cc, Context context, String type, String idKey, int title) {
		// Every detail opened here passes "android_home" as its source.
		TaskUtil.navigateToTaskDetail(type, detailId(cc, idKey), "android_home", context.getString(title), context);
	}

	/**
	 * 调用方以无 key 参数传入的详情 JSON 中的 id；详情为 null 时与无此 id 相同
	 */
	private String detailId(CC cc, String idKey) {
		// A missing keyless param falls back to "{}", which parses to an empty JSON object.
		JsonElement detail = GsonUtils.fromJson(cc.getParamItemWithNoKey("{}"), JsonElement.class);
		// For example, {"examId":"12"} with idKey examId yields 12; an array, or an object without
		// the field, yields an empty string.
		return detail.isJsonObject() && detail.getAsJsonObject().has(idKey) ? detail.getAsJsonObject().get(idKey).getAsString() : "";
	}
}
