/*
 * Opens EndlessShareActivity for two share actions, passing the call id and the video name, URL,
 * praise flag and collect flag taken from CC params. For endless_share_provide onCall sends
 * nothing and returns true, so the CC call stays open until something answers it with the callId
 * carried in the intent. For the self-feed action success is sent at once. Unknown actions get
 * errorUnsupportedActionName.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.biz.endless.ui.EndlessShareActivity;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;
import com.galmetra.lib.base.utils.CCUtils;

/**
 * <pre>
 *     desc   : 短视频模块对外提供的分享(短视频页、同事圈消息列表调用)
 * </pre>
 */
public class BizEndlessProvideComponent implements IComponent {

	@Override
	public String getName() {
		return "biz_endless_provide";
	}

	@Override
	public boolean onCall(CC cc) {
		// The short video waits for the praise and collect state: it is answered when the share screen closes.
		boolean answerOnClose;
		switch (cc.getActionName()) {
			case "endless_share_provide":
				answerOnClose = true;
				break;
			case "provide_action_endless_share_from_self_feed":
				answerOnClose = false;
				break;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
				return false;
		}
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return false;
		}
		Context context = cc.getContext();
		Intent intent = new Intent(context, EndlessShareActivity.class);
		// Carried in the intent so the pending call can be answered by its id later.
		intent.putExtra("callId", cc.getCallId());
		// Missing params default to empty strings and false, so the share screen always receives
		// every extra.
		intent.putExtra("videoName", cc.getParamItem("endless_share_videoName", ""));
		intent.putExtra("videoUrl", cc.getParamItem("endless_share_videoUrl", ""));
		intent.putExtra("isAgree", cc.getParamItem("endless_share_isAgree", false));
		intent.putExtra("isCollection", cc.getParamItem("endless_share_isCollection", false));
		((Activity) context).startActivityForResult(intent, EndlessVideoActivity.REQUEST_CODE_SHARE);
		if (!answerOnClose) {
			CC.sendCCResult(cc.getCallId(), CCResult.success());
		}
		return answerOnClose;
	}
}
