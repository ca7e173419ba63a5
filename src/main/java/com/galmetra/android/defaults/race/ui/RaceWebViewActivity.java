package com.galmetra.android.defaults.race.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * 竞赛详情网页：在应用内网页中打开 url
 */
public class RaceWebViewActivity extends AppWebViewActivity {
}
