/*
 * Lets the user type QR code text and sends it to the biz_login component's QR result action
 * through CC, the same way a scan result is sent. The screen closes when that call replies.
 */
package com.galmetra.android.defaults.task.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;

/**
 * 扫码：这里没有相机，此界面代替相机，输入二维码内容后像扫到一样交给登录模块
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_scan_activity);
        EditText code = findViewById(R.id.etScanCode);
        findViewById(R.id.btnScanDone).setOnClickListener(v -> {
            Bundle data = new Bundle();
            // The text goes into a Bundle under login_intent_qrcode_key, and that Bundle is sent
            // as the login_intent_pwd_data parameter.
            data.putString("login_intent_qrcode_key", code.getText().toString());
            CC.obtainBuilder("biz_login").setActionName("action_login_intent_qrcode_result").setContext(this)
                    .addParam("login_intent_pwd_data", data).build()
                    .callAsyncCallbackOnMainThread((cc, result) -> {
                        // A failed call shows the component's error message. finish runs on both
                        // outcomes, so the screen closes after any reply.
                        if (!result.isSuccess()) {
                            ActivityUtils.showShortToast(this, result.getErrorMessage());
                        }
                        finish();
                    });
        });
    }
}
