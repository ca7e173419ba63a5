// Stand-in for the view properties the kotlin-android-extensions plugin would generate for layout biz_community_activity.
package kotlinx.android.synthetic.main.biz_community_activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.ImageView

import com.galmetra.android.defaults.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each read calls findViewById anew, whereas the plugin caches found views.
 */
val Activity.ivCommunityBgParallax: ImageView get() = findViewById(R.id.ivCommunityBgParallax)
val Activity.rvCommunity: RecyclerView get() = findViewById(R.id.rvCommunity)
val Activity.refreshCommunity: SmartRefreshLayout get() = findViewById(R.id.refreshCommunity)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
