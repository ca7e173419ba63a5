/*
 * Home screen of a reduced "fast mode". It shows an exam entry, a live-training entry, a tip popup
 * and an exit button. onCreate sets the layout, then resolves the display names of both modules,
 * then wires the click listeners and builds the popup. The back key opens an exit dialog instead
 * of closing the screen. Exiting logs out and finishes the activity.
 */
package com.galmetra.android.defaults.index.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.index.presenter.FastModeIndexPresenter;
import com.galmetra.android.defaults.index.view.FastModeIndexView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;

/**
 * 快速展示 应用首页
 * 
 */

public class FastModeIndexActivity extends
		BaseMVPActivity<FastModeIndexPresenter> implements
		FastModeIndexView {

	/**
	 * Bound fields are package-visible because FastModeIndexActivity_ViewBinding assigns them
	 * directly.
	 */
	@BindView(R.id.fast_login_tip_btn)
	Button mTipBtn;// 提示语

	@BindView(R.id.fast_login_exam_title_tv)
	TextView mExamTitleTv;// 考试系统标题文本
	@BindView(R.id.fast_login_live_title_tv)
	TextView mLiveTitleTv;// 培训直播标题文本

	@BindView(R.id.fast_login_exit_mode_btn)
	TextView mExitModeBtn;// 退出APP按钮

	@BindView(R.id.fast_login_exam_icon_iv)
	ImageView mExamIconIv;// 考试系统图标
	@BindView(R.id.fast_login_live_icon_iv)
	ImageView mLiveIconIv;// 培训直播图标

	/**
	 * Resolved once in initData and read again on every icon click.
	 */
	private String mExamModelName;// 考试系统真实模块名
	private String mLiveModelName;// 培训直播真实模块名

	private PopupWindow mMsgPromptWindow;
	private View mPopView;

	@Override
	protected FastModeIndexPresenter initPresenter() {
		return new FastModeIndexPresenter(this);
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fast_mode_index_activity);

		// initData runs first so both module names are set before any listener can use them.
		initData();
		initComponents();
	}

	private void initData() {
		mExamModelName = MobileAppUtil.getAppName("ems_my_exam");
		mLiveModelName = MobileAppUtil.getAppName("live_user");

		System.out.println("==FastModeIndexActivity.initData==" + mExamModelName
				+ "==" + mLiveModelName);
	}

	private void initComponents() {
		// The popup is built before the tip listener exists, so the first tap always finds a
		// window to show.
		initMsgPromptWindow();

		mTipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Anchors the popup just below the tip button. Because the window is focusable and
				// outside-touchable, a tap elsewhere closes it.
				mMsgPromptWindow.showAsDropDown(mTipBtn);
			}
		});

		mExamIconIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the module by its key "ems_my_exam", with the name getAppDefaultName
				// derives from that key and the name resolved in initData.
				MobileAppUtil.openDefaultApp(FastModeIndexActivity.this,
						"ems_my_exam", MobileAppUtil.getAppDefaultName(
								"ems_my_exam", mExamModelName), null);
			}
		});

		mLiveIconIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobileAppUtil.openDefaultApp(FastModeIndexActivity.this,
						"live_user", MobileAppUtil.getAppDefaultName(
								"live_user", mLiveModelName), null);
			}
		});

		mExitModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 退出快速登录
				AppCommonUtil.logoutApp(FastModeIndexActivity.this);
				// Finishing after logout removes this screen from the back stack.
				finish();
			}
		});
	}

	private void initMsgPromptWindow() {
		mPopView = LayoutInflater.from(this).inflate(
				R.layout.fast_login_index_msg_pop_window, null);

		// The final true makes the window focusable at creation. It spans the screen width and
		// wraps its content height.
		mMsgPromptWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mMsgPromptWindow.setFocusable(true);
		// A background drawable combined with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		mMsgPromptWindow.setBackgroundDrawable(new BitmapDrawable());
		mMsgPromptWindow.setOutsideTouchable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回事件。
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			AppExitDialogUtil.showExitDialog(FastModeIndexActivity.this);
			// Returning true consumes the back press, so the default handling that would finish
			// the activity never runs. Other keys fall through to super.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
