/*
 * Answers the CC component "biz_mine": the one supported action returns a new MeIndexFragment as
 * the keyless result, and any other action gets errorUnsupportedActionName. The result is always
 * sent before onCall returns false, so every call finishes synchronously.
 */
package com.galmetra.android.component;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.me.ui.MeIndexFragment;

/**
 * mine 模块：提供“我的”标签页
 */
public class BizMineComponent implements IComponent {

	@Override
	public String getName() {
		return "biz_mine";
	}

	@Override
	public boolean onCall(CC cc) {
		if ("mine_new_instance_mine_index_fragment".equals(cc.getActionName())) {
			CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(MeIndexFragment.newInstance()));
		} else {
			CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
		}
		return false;
	}
}
