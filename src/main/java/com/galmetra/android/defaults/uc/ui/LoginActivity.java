/*
 * Collects the company code, login name and password, sends them to the login service, and on
 * success stores the returned session data in the shared preferences before replacing the task
 * with the index screen. The request is composed with RxJavaUtil's scheduler and error handling;
 * any failure is turned into an app error message and shown as a toast.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 登录：公司代码、用户名、密码
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mCorpCodeEt;
    private EditText mLoginNameEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_login_activity);
        mCorpCodeEt = findViewById(R.id.login_corp_code_et);
        mLoginNameEt = findViewById(R.id.login_name_et);
        mPasswordEt = findViewById(R.id.login_password_et);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        // Company code and login name are trimmed, but the password is passed untrimmed so leading
        // or trailing spaces stay part of it.
        ServiceManager.getService(UcService.class)
                .login(mCorpCodeEt.getText().toString().trim(), mLoginNameEt.getText().toString().trim(),
                        mPasswordEt.getText().toString())
                .compose(RxJavaUtil.<JsonObject>applySchedulersAndHandleError())
                .subscribe(this::loginSuccess,
                        e -> ActivityUtils.showShortToast(this, ThrowableUtil.throwableToAppErrorInfo(e).getErrorMsg()));
    }

    /**
     * 保存用户、会话、密钥和公司的设置，进入首页
     */
    private void loginSuccess(JsonObject result) {
        SPUtils sp = TbcSPUtils.INSTANCE.getSP();
        // The user object is kept as JSON text. A missing key makes result.get return null and the
        // call throw, after the earlier puts have already been written.
        sp.put(TbcSPUtils.Constant.currentUser, result.get("user").toString());
        sp.put(TbcSPUtils.Constant.sessionId, result.get("sessionId").getAsString());
        sp.put(TbcSPUtils.Constant.secretKey, result.get("secretKey").getAsString());
        // Every entry of both groups is stored under its own key, so the two groups share one key
        // space and a name in screenSwitches overwrites the same name from settings. A value that
        // is not a JSON primitive makes getAsBoolean throw.
        for (String group : new String[]{"settings", "screenSwitches"}) {
            for (Map.Entry<String, JsonElement> e : result.getAsJsonObject(group).entrySet()) {
                sp.put(e.getKey(), e.getValue().getAsBoolean());
            }
        }
        // Raw JSON text that WelcomeLocalDataSource.getCloudSetting parses back.
        sp.put(TbcSPUtils.Constant.CLOUD_SETTING, result.get("cloudSetting").toString());
        sp.put(TbcSPUtils.Constant.MOBILE_APP_LIST, result.get("mobileApps").toString());
        Intent intent = new Intent(this, IndexActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so Back from the index
        // screen does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
