package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * 课程、专题网页：在应用内网页中打开 url，标题为 title
 */
public class ElsMainActivity extends AppWebViewActivity {

    /**
     * 来源（extra 键），如 "HomeBanner"
     */
    public static final String FROM = "from";
}
