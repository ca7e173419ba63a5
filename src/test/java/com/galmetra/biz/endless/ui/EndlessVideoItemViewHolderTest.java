/*
 * Robolectric tests that drive the first item of the endless video list against the local backend.
 * Each test calls open for a resource id, clicks views inside holder 0's itemView, then checks
 * both the counts on screen and the video and comment records the backend stored. open must run
 * before view or actionsOf, because it sets controller and holder. The Events subscriber captures
 * the EventEndlessData posted while the activity is torn down.
 */
package com.galmetra.biz.endless.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.galmetra.biz.endless.R;
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter;
import com.galmetra.lib.base.bean.EventEndlessData;
import com.galmetra.testutil.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EndlessVideoItemViewHolderTest extends EndlessTestBase {

    /**
     * Set by open. Each test replaces controller and holder, so nothing carries over between
     * tests.
     */
    private ActivityController<EndlessVideoActivity> controller;
    private EndlessVideoItemViewHolder holder;

    /**
     * Builds the activity through setup with the id as the ResourceId extra. It waits for the
     * adapter to load, idles once more, and only then takes holder 0.
     */
    private void open(String resourceId) {
        controller = Robolectric.buildActivity(EndlessVideoActivity.class, new Intent().putExtra("ResourceId", resourceId)).setup();
        EndlessVideoAdapter adapter = (EndlessVideoAdapter) ((RecyclerView) controller.get().findViewById(R.id.rvEndlessVideoList)).getAdapter();
        // Runs the main looper until the list has been filled from the backend, failing after 5 s.
        Backend.await(() -> adapter.getItemCount() > 0);
        idle(100);
        holder = adapter.getViewHolder(0);
    }

    private View view(int id) {
        return holder.itemView.findViewById(id);
    }

    private boolean has(String videoId, String users) {
        // Takes the named user-id array of the stored video and looks for u1001 in it. The id is
        // parsed from a quoted JSON string so it equals the array's string elements.
        return video(videoId).getAsJsonArray(users).contains(JsonParser.parseString("\"u1001\""));
    }

    public static class Events {
        EventEndlessData last;

        @Subscribe
        public void on(EventEndlessData event) {
            last = event;
        }
    }

    @Test
    public void playsPausesTogglesPraiseAndCollectAndPostsTheChangesOnDestroy() throws Exception {
        open("v01");
        // The play icon starts hidden. The first click on the player shows it, and the second
        // hides it again.
        assertEquals(View.GONE, view(R.id.ivEndlessVideoPlay).getVisibility());
        view(R.id.cvvEndlessVideoPlayer).performClick();
        assertEquals(View.VISIBLE, view(R.id.ivEndlessVideoPlay).getVisibility());
        view(R.id.cvvEndlessVideoPlayer).performClick();
        assertEquals(View.GONE, view(R.id.ivEndlessVideoPlay).getVisibility());

        // zhangsan already likes v01: a tap takes it back, the next gives it again.
        tap(view(R.id.tvEndlessVideoPraise));
        // The count goes from 12 to 11 here, and back to 12 with the second tap.
        assertEquals("11", shown(holder.itemView, R.id.tvEndlessVideoPraise));
        Backend.await(() -> !has("v01", "agreeUsers") && video("v01").get("likeCount").getAsInt() == 11);
        tap(view(R.id.tvEndlessVideoPraise));
        Backend.await(() -> has("v01", "agreeUsers") && video("v01").get("likeCount").getAsInt() == 12);

        // Collecting raises the count from 3 to 4 and adds the user to collectUsers.
        tap(view(R.id.tvEndlessVideoCollection));
        assertEquals("4", shown(holder.itemView, R.id.tvEndlessVideoCollection));
        Backend.await(() -> has("v01", "collectUsers") && video("v01").get("collectCount").getAsInt() == 4);

        // The share screen: praise taken back there, then shared; the share counts and the praise follows.
        tap(view(R.id.tvEndlessVideoShare));
        // The share screen is started for a result, so its result is fed back by hand through
        // receiveResult below.
        ShadowActivity.IntentForResult share = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(EndlessVideoActivity.REQUEST_CODE_SHARE, share.requestCode);
        EndlessShareActivity screen = Robolectric.buildActivity(EndlessShareActivity.class, share.intent).setup().get();
        // The collection switch opens already on, matching the collect made just before.
        assertTrue(((CompoundButton) screen.findViewById(R.id.swEndlessShareCollection)).isChecked());
        screen.findViewById(R.id.swEndlessSharePraise).performClick();
        screen.findViewById(R.id.btnEndlessShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        // Passes the share screen's result code back to the video activity. The idle lets the item
        // rebind its counts.
        shadowOf(controller.get()).receiveResult(share.intent, shadowOf(screen).getResultCode(), null);
        idle(200);
        assertEquals("2", shown(holder.itemView, R.id.tvEndlessVideoShare));
        // Praise drops from the 12 reached earlier to 11, because the switch on the share screen
        // took it back.
        assertEquals("11", shown(holder.itemView, R.id.tvEndlessVideoPraise));
        Backend.await(() -> !has("v01", "agreeUsers") && video("v01").get("shareCount").getAsInt() == 2);

        // The avatar of a user's video opens the author's page.
        view(R.id.ivEndlessVideoAbout).performClick();
        Intent userPage = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EndlessUserActivity.class.getName(), userPage.getComponent().getClassName());
        assertEquals("u1002", userPage.getStringExtra("userId"));

        // The subscriber is registered only around the teardown, so it sees just the events posted
        // by pause, stop and destroy. The last event holds likes 11, collects 4, collected and not
        // agreed.
        Events events = new Events();
        EventBus.getDefault().register(events);
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(events);
        assertEquals("v01", events.last.getVideoId());
        assertEquals(11, events.last.getLikeCount());
        assertEquals(4, events.last.getCollectCount());
        assertTrue(events.last.isCollection() && !events.last.isAgree());
    }

    @Test
    public void courseVideosAskForTheCourseAuth() {
        open("v05");
        // hasAuth stays null until the auth check answers, so the test waits for it to become
        // non-null before expecting FALSE.
        Backend.await(() -> hasAuth() != null);
        assertEquals(Boolean.FALSE, hasAuth());

        // Its icon opens course c1003 through the task module, which checks it: zhangsan may not study it.
        view(R.id.ivEndlessVideoAbout).performClick();
        Backend.await(() -> "您不在该课程的学习范围内".equals(ShadowToast.getTextOfLatestToast()));
    }

    private Boolean hasAuth() {
        // Reads the holder's private field by reflection. A Boolean is returned so that null can
        // mean "not answered yet".
        return ReflectionHelpers.getField(holder, "hasAuth");
    }

    /** The action sheet opened by tapping the comment with this text. */
    private ViewGroup actionsOf(PopupWindow comments, String comment) {
        ((View) text(comments.getContentView(), comment).getParent().getParent()).performClick();
        // The comment text's grandparent is the clickable row. The sheet it opens is then read
        // through popup().
        return (ViewGroup) popup().getContentView();
    }

    @Test
    public void theCommentsPopupPagesSavesRepliesAndDeletes() throws Exception {
        // Adds 11 comments by another user before opening. Together with the seeded ones there are
        // 13, and the first page shows 10.
        for (int i = 0; i < 11; i++) {
            server.table("videoComments").add(JsonParser.parseString("{commentType:'COMMENT',commentId:'x" + i
                    + "',contentId:'v01',commentUserId:'u1002',commentUserName:'李四',comment:'评论" + i + "',createTime:1}"));
        }
        open("v01");
        tap(view(R.id.tvEndlessVideoComment));
        Backend.await(() -> popup() != null && popup().isShowing());
        PopupWindow comments = popup();
        RecyclerView list = comments.getContentView().findViewById(R.id.rvEndlessComment);
        assertEquals("13条评论", shown(comments.getContentView(), R.id.tvEndlessCommentCount));
        assertEquals("13", shown(holder.itemView, R.id.tvEndlessVideoComment));
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling past the end loads page 2, which makes 10 + 3 = 13 items.
        list.scrollBy(0, 100000);
        Backend.await(() -> list.getAdapter().getItemCount() == 13);
        // Closed and opened again: page 1 anew.
        comments.dismiss();
        tap(view(R.id.tvEndlessVideoComment));
        // Reopening the popup resets the list to page 1, and a pull refresh also leaves 10 items.
        Backend.await(() -> comments.isShowing() && list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) comments.getContentView().findViewById(R.id.refreshEndlessComment)).autoRefresh();
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);

        comments.getContentView().findViewById(R.id.tvEndlessCommentInput).performClick();
        send("好视频");
        // The new comment adds one row (10 → 11) and raises the total from 13 to 14.
        Backend.await(() -> list.getAdapter().getItemCount() == 11);
        idle(200);
        assertEquals("14条评论", shown(comments.getContentView(), R.id.tvEndlessCommentCount));
        JsonObject saved = server.find("videoComments", "comment", "好视频");
        assertEquals("u1001", saved.get("commentUserId").getAsString());

        // Others' comments can only be replied to; one's own can be deleted too.
        assertEquals(2, actionsOf(comments, "评论10").getChildCount());
        ViewGroup actions = actionsOf(comments, "好视频");
        assertEquals(3, actions.getChildCount());
        actions.getChildAt(0).performClick();
        send("同意");
        Backend.await(() -> text(comments.getContentView(), "张三：同意") != null);
        // The reply's parentId is the commentId of the comment it answers.
        assertEquals(saved.get("commentId").getAsString(), server.find("videoComments", "comment", "同意").get("parentId").getAsString());

        // Deleting the comment removes its reply from the backend too. The list returns to 10 rows
        // and the total to 13.
        actionsOf(comments, "好视频").getChildAt(1).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        assertNull(server.find("videoComments", "comment", "好视频"));
        assertNull(server.find("videoComments", "comment", "同意"));
        assertNotNull(text(comments.getContentView(), "13条评论"));
    }
}
