/*
 * Serves CC calls to the component "biz_community_provide" by turning each action into an Intent
 * and starting it from the caller's context. The self-feed detail action copies the caller's
 * "Bundle" param as extras. The two send actions go through sendIntent, which packs the listed
 * param keys into one nested bundle for CommunitySendActivity. Unknown actions get
 * errorUnsupportedActionName; otherwise success is sent after startActivity, and onCall returns
 * false on every path.
 */
package com.galmetra.android.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.biz.community.ui.CommunitySendActivity;
import com.galmetra.biz.community.ui.SelfFeedDetailActivity;
import com.galmetra.lib.base.utils.CCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 同事圈模块对外提供的跳转(消息列表打开动态详情、重新编辑发布)
 * </pre>
 */
public class BizCommunityProvideComponent implements IComponent {

	/** 文字图片动态的编辑参数 */
	private static final String[] DISCOLLEAGUE_KEYS = {"COMMUNITY_SEND_MESSAGE_ID", "COMMUNITY_SEND_STORE_FILE_ID",
			"COMMUNITY_SEND_PICTURES", "COMMUNITY_SEND_INTENT_DATA_STRING"};
	/** 音频微课的编辑参数 */
	private static final String[] UGCAUDIO_KEYS = {"ugc_cover_path", "graphic_list", "COMMUNITY_SEND_MESSAGE_ID",
			"COMMUNITY_SEND_REFER_ID", "COMMUNITY_SEND_INTENT_DATA_STRING"};

	@Override
	public String getName() {
		return "biz_community_provide";
	}

	@Override
	public boolean onCall(CC cc) {
		Context context = cc.getContext();
		Intent intent;
		switch (cc.getActionName()) {
			case "community_intent_self_feed_detail":
				intent = new Intent(context, SelfFeedDetailActivity.class);
				// A missing Bundle param falls back to an empty Bundle, so the detail screen opens
				// with no extras.
				intent.putExtras(cc.getParamItem("Bundle", new Bundle()));
				break;
			case "community_intent_discolleague_send":
				intent = sendIntent(cc, context, DISCOLLEAGUE_KEYS);
				break;
			case "community_intent_ugcaudio_publish_send":
				intent = sendIntent(cc, context, UGCAUDIO_KEYS);
				break;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
				return false;
		}
		// Checked only after the action is known, so an unsupported action is reported whatever
		// the context; when the check returns true nothing is started and no result is sent here.
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return false;
		}
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
		return false;
	}

	/**
	 * 发布页，传入的参数放在 COMMUNITY_SEND_INTENT_DATA 中，与同事圈消息列表打开视频动态时相同
	 */
	@SuppressWarnings("unchecked")
	private Intent sendIntent(CC cc, Context context, String[] keys) {
		Bundle bundle = new Bundle();
		for (String key : keys) {
			// A missing key gives null; null is not a List, so it takes the String branch and is
			// stored as a null String.
			Object value = cc.getParamItem(key, null);
			if (value instanceof List) {
				// Copied into an ArrayList because putStringArrayList needs that type; the cast is
				// unchecked, so the elements must already be Strings.
				bundle.putStringArrayList(key, new ArrayList<>((List<String>) value));
			} else {
				// Any value that is neither a List nor a String fails this cast with
				// ClassCastException.
				bundle.putString(key, (String) value);
			}
		}
		Intent intent = new Intent(context, CommunitySendActivity.class);
		// Every key travels under the single extra COMMUNITY_SEND_INTENT_DATA, so the send screen
		// reads one Bundle whichever action built it.
		intent.putExtra("COMMUNITY_SEND_INTENT_DATA", bundle);
		return intent;
	}
}
