package com.galmetra.android.defaults.me.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * "我的"功能网页（商城等）：在应用内网页中打开 url，标题为 title
 */
public class MeFunctionWebViewActivity extends AppWebViewActivity {
}
