// Stand-in for the view properties the kotlin-android-extensions plugin would generate for layout biz_home_index_fragment.
package kotlinx.android.synthetic.main.biz_home_index_fragment

import android.support.v4.app.Fragment

import com.galmetra.android.defaults.R
import com.galmetra.lib.jsbridge.BridgeWebView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.refreshHomeWebLayout: SmartRefreshLayout get() = view!!.findViewById(R.id.refreshHomeWebLayout)
val Fragment.wvHome: BridgeWebView get() = view!!.findViewById(R.id.wvHome)
