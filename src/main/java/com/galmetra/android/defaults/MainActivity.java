/*
 * Launch screen that starts IndexActivity unless the exit extra is true, and finishes itself
 * either way, so it never stays in the back stack.
 */
package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.index.ui.IndexActivity;

/**
 * 启动页：打开首页；带 exit 启动时直接结束，应用退出
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra("exit", false)) {
            startActivity(new Intent(this, IndexActivity.class));
        }
        finish();
    }
}
