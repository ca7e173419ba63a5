// Stand-in for the view properties the kotlin-android-extensions plugin would generate for layout biz_community_self_feed.
package kotlinx.android.synthetic.main.biz_community_self_feed

import android.app.Activity

import com.galmetra.android.defaults.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView

val Activity.smart_refresh_layout: SmartRefreshLayout get() = findViewById(R.id.smart_refresh_layout)
val Activity.cycle_self_feed: SwipeRecyclerView get() = findViewById(R.id.cycle_self_feed)
