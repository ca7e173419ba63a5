// Stand-in for the Umeng share SDK's WeChat module (com.umeng.socialize.weixin.view), which no
// registry serves: the base of the app's WeChat callback activity. Sharing through WeChat can't be
// had here, so it adds nothing to Activity's onCreate(Bundle) and onNewIntent(Intent).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
