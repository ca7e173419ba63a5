/*
 * Screen for shared links: before the base web screen starts, the shareUrl extra is copied into
 * the url extra.
 */
package com.galmetra.android.defaults.index.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * 打开分享进来的链接(shareUrl)，标题为 title
 */
public class ShareWebViewActivity extends AppWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the url extra is already in place when the base class
        // starts.
        getIntent().putExtra("url", getIntent().getStringExtra("shareUrl"));
        super.onCreate(savedInstanceState);
    }
}
