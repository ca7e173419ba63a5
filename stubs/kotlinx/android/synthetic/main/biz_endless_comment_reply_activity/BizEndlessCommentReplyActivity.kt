// Stand-in for the view properties the kotlin-android-extensions plugin would generate for layout biz_endless_comment_reply_activity.
package kotlinx.android.synthetic.main.biz_endless_comment_reply_activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout

import com.galmetra.android.defaults.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each access searches the view tree; plugin-generated properties cache the result.
 */
val Activity.rvEndlessCommentReply: RecyclerView get() = findViewById(R.id.rvEndlessCommentReply)
val Activity.flEndlessCommentReplyEdit: FrameLayout get() = findViewById(R.id.flEndlessCommentReplyEdit)
val Activity.refreshEndlessCommentReply: SmartRefreshLayout get() = findViewById(R.id.refreshEndlessCommentReply)
