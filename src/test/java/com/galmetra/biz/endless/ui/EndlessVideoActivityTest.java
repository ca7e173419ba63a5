/*
 * Drives EndlessVideoActivity's video feed against the local backend. open starts the activity
 * with a ResourceId extra and waits until the adapter holds a given count; an empty id loads the
 * paged feed, and a given id loads only that video. swipeTo smooth-scrolls and runs the looper
 * long enough for the scroll to settle. The tests cover paging ahead of the end, the single-video
 * mode, saving watch time when a video is left, and updates that come from EventBus events and
 * from reply and share results.
 */
package com.galmetra.biz.endless.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galmetra.biz.endless.R;
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean;
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter;
import com.galmetra.lib.base.bean.EventEndlessData;
import com.galmetra.testutil.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EndlessVideoActivityTest extends EndlessTestBase {

    private EndlessVideoActivity activity;
    private RecyclerView list;
    private EndlessVideoAdapter adapter;

    private void open(String resourceId, int items) {
        activity = Robolectric.buildActivity(EndlessVideoActivity.class,
                new Intent().putExtra("ResourceId", resourceId)).setup().get();
        list = activity.findViewById(R.id.rvEndlessVideoList);
        adapter = (EndlessVideoAdapter) list.getAdapter();
        Backend.await(() -> adapter.getItemCount() == items);
        // A short idle after the count is reached lets the rows bind before their view holders are
        // read.
        idle(100);
    }

    private void swipeTo(int position) {
        list.smoothScrollToPosition(position);
        // 1.5 s of looper time lets the smooth scroll settle on the target.
        idle(1500);
    }

    @Test
    public void feedPagesAheadOfTheEndAndToastsOnTheLastVideo() {
        addVideos(6, "u1002");
        // With six videos added, the first page holds 10.
        open("", 10);

        // 4 videos left (< 5): the next page is asked for.
        swipeTo(6);
        // The second page brings the last 2 of 12 videos.
        Backend.await(() -> adapter.getItemCount() == 12);
        assertNotEquals("已经是最后一个视频了", ShadowToast.getTextOfLatestToast());

        swipeTo(8);
        // The empty page asked for at 8 has to be back before the last video is reached.
        Backend.await(() -> !ReflectionHelpers.<Boolean>getField(activity, "isLoadingData"));
        swipeTo(11);
        // At index 11, the last of the 12, the end toast appears.
        assertEquals("已经是最后一个视频了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResourceIdShowsThatVideoOnly() {
        open("v03", 1);
        assertEquals("安全生产第一课", shown(adapter.getViewHolder(0).itemView, R.id.ivEndlessVideoTitle));
        // A null holder at position 1 shows that only one item is in the list.
        assertNull(adapter.getViewHolder(1));
    }

    @Test
    public void watchTimeOverFiveSecondsIsSavedWhenThePageIsLeft() {
        open("", 6);
        // 7 s on v01 passes the five-second threshold.
        idle(7000);
        swipeTo(1);
        // viewCount appears on the video's row once the watch record is saved.
        Backend.await(() -> video("v01").has("viewCount"));
        // A delta of 1 accepts 6, 7 or 8 seconds.
        assertEquals(7, video("v01").get("watchSeconds").getAsInt(), 1);

        idle(1000);
        swipeTo(2);
        idle(500);
        // v02 is current for about 2.5 s of looper time, which is under five seconds, so nothing
        // is saved.
        assertFalse(video("v02").has("viewCount"));
    }

    @Test
    public void eventsAndResultsReachTheCurrentVideo() throws Exception {
        open("", 6);
        // Posting to the default EventBus reaches the activity, and the 99 in the event becomes
        // v01's praise count.
        EventBus.getDefault().post(new EventEndlessData("v01", 2, 9, 99, 1, true, true));
        idle(1000);
        assertEquals("99", shown(adapter.getViewHolder(0).itemView, R.id.tvEndlessVideoPraise));

        // The reply page's result updates the comment in the open comments popup.
        tap(adapter.getViewHolder(0).itemView.findViewById(R.id.tvEndlessVideoComment));
        // tap waits out the fast-click guard; the comments popup is ready once a comment shows its
        // link to all 2 replies.
        Backend.await(() -> popup() != null && text(popup().getContentView(), "查看全部2条回复") != null);
        text(popup().getContentView(), "查看全部2条回复").performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EndlessCommentReplyActivity.class.getName(), started.intent.getComponent().getClassName());
        CommentInfoBean.CommentListBean bean = (CommentInfoBean.CommentListBean) started.intent.getSerializableExtra("CommentListBean");
        bean.getAllReplyList().setReplyTotal(5);
        // receiveResult delivers the bean, with replyTotal raised to 5, as the reply screen's
        // result, and the popup's text follows it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("CommentListBean", bean));
        idle(500);
        assertNotNull(text(popup().getContentView(), "查看全部5条回复"));

        // A finished share counts on the current video.
        activity.onActivityResult(EndlessVideoActivity.REQUEST_CODE_SHARE, Activity.RESULT_OK, null);
        // Calling onActivityResult directly with the share request code and no data raises v01's
        // share count on the server to 2.
        Backend.await(() -> video("v01").get("shareCount").getAsInt() == 2);
        assertEquals("2", shown(adapter.getViewHolder(0).itemView, R.id.tvEndlessVideoShare));
    }
}
