// Stand-in for the view properties the kotlin-android-extensions plugin would generate for layout biz_endless_video_list_activity.
package kotlinx.android.synthetic.main.biz_endless_video_list_activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.galmetra.android.defaults.R

val Activity.ivEndlessVideoClose: ImageView get() = findViewById(R.id.ivEndlessVideoClose)
val Activity.rvEndlessVideoList: RecyclerView get() = findViewById(R.id.rvEndlessVideoList)
