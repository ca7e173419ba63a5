/*
 * Uses the launching Intent's title extra as both the window title and the screen's only text.
 */
package com.galmetra.android.defaults.task.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 搜索、头条：本应用没有这些界面，只显示打开时给的标题
 */
public class TaskTitleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        TextView textView = new TextView(this);
        textView.setText(title);
        setContentView(textView);
    }
}
