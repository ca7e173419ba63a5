/*
 * Shows each extra of the launching Intent as a "key: value" line in a single TextView, with no
 * other layout.
 */
package com.galmetra.android.defaults.tam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * 活动详情：显示传入的参数（activityId 等）
 */
public class TamActivityDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        // getExtras is null when the Intent has no extras, which leaves the text empty.
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Bundle.get returns an Object that is appended through its string form, so a null
                // value appears as "null".
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
