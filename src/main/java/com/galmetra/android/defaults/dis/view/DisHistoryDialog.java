/*
 * Shows a dialog pinned to the bottom of the screen, stretched to the full display width, with a
 * bottom slide-in animation. Its text views are exposed as public fields, but they are assigned in
 * onCreate, which runs when the dialog is first created or shown, so they stay null until then.
 * examineTv is shown only when the shared preference flag SHOWREVIEW is true.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.lib.base.utils.TbcSPUtils;

public class DisHistoryDialog extends Dialog {
	
	private Context mContext;
	
    public TextView deleteTv;
    
    public TextView cancelTv;

	public TextView examineTv;
	
	public DisHistoryDialog(Context context) {
		super(context, R.style.comment_dialog);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_history_dialog);
		initWindowParams();
		initView();
	}
	
	private void initWindowParams() {
		final Window window = getWindow();
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		// 设置Dialog宽度
		params.width = display.getWidth();
		window.setGravity(Gravity.BOTTOM);	// 弹出框底部弹出
		window.setAttributes(params);
		window.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}
	
	private void initView() {
	    deleteTv = findViewById(R.id.dis_history_xx);
	    cancelTv = findViewById(R.id.dis_history_cancel);
		examineTv = this.findViewById(R.id.dis_examine_xx);
		// Read each time the dialog is created, so a change to the SHOWREVIEW flag takes effect
		// the next time the dialog is built.
		if (TbcSPUtils.INSTANCE.getSP().getBoolean("SHOWREVIEW")){
			examineTv.setVisibility(View.VISIBLE);
		}else{
			examineTv.setVisibility(View.GONE);
		}
	}
}
