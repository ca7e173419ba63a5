/*
 * Drives SelfFeedsActivity end to end under Robolectric against a local backend with a signed-in
 * user, and covers one mode per test: the unread notification list, the history list and the
 * system message list. setUp starts the server and records the requests sent to the self-feed,
 * system-feed and detail endpoints, so tests can check the flags and page that each request
 * carried. open builds the activity from an intent, waits until the list holds the expected row
 * count, then lets the UI settle. The row, rows and unread helpers read back what the screen shows
 * and what the server's messages table holds.
 */
package com.galmetra.biz.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.biz.community.R;
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment;
import com.galmetra.testutil.Backend;
import com.galmetra.testutil.Rows;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static com.galmetra.biz.community.ui.CommunityActivityTest.settle;
import static com.galmetra.biz.community.ui.CommunityActivityTest.spy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfFeedsActivityTest {

    private BackendServer server;
    private List<JsonObject> selfFeed;
    private List<JsonObject> systemFeed;
    private List<JsonObject> details;
    private SelfFeedsActivity activity;
    private SwipeRecyclerView rv;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        // The tests read these recorded calls by index, where index 0 is the load made when the
        // activity opens and later indexes are the page loads that follow.
        selfFeed = spy(server, "/biz-oim/colleague/listSelfFeed.do");
        systemFeed = spy(server, "/biz-oim/colleague/listSystemFeed.do");
        details = spy(server, "/biz-oim/colleague/getWorkmateCircleDetail.do");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(Intent intent, int count) {
        // setClass is applied to the caller's own intent, so the extras each test puts in
        // (SystemCount, ActivityName) reach the activity.
        activity = Robolectric.buildActivity(SelfFeedsActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), SelfFeedsActivity.class)).setup().get();
        rv = activity.findViewById(R.id.cycle_self_feed);
        // The adapter check comes first because rows() dereferences the adapter, and the
        // short-circuiting && skips rows() while the adapter is still null.
        Backend.await(() -> rv.getAdapter() != null && rows().size() == count);
        settle();
    }

    @SuppressWarnings("unchecked")
    private List<ColleagueComment> rows() {
        // getOriginAdapter is the adapter the activity set, not the swipe list's wrapper that
        // holds header and footer, so these indexes are data indexes, while row() and
        // findViewHolderForAdapterPosition use wrapped positions.
        return Rows.of((BaseQuickAdapter<ColleagueComment, ?>) rv.getOriginAdapter());
    }

    /** The row's content (inside the swipe layout) at a position of the wrapped list. */
    private View row(int position) {
        // Each row's content sits inside the swipe layout, so the avatar's parent is taken as the
        // content; when a header is shown, the first data row is at position 1.
        return (View) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivUserImage).getParent();
    }

    private static String flags(List<JsonObject> calls, int i) {
        // Joins the JSON of the request's colleagueComment flags with its page object, so a single
        // assertEquals checks both, e.g. {"read":false,...} followed by {"pageNo":1,...}.
        return calls.get(i).get("colleagueComment").toString() + calls.get(i).get("page");
    }

    private int unread(String userId) {
        int n = 0;
        for (JsonElement m : server.table("messages")) {
            JsonObject o = m.getAsJsonObject();
            // A message counts only when it is addressed to userId and its read flag is false; the
            // ternary adds 1 for each such row.
            n += o.get("toUserId").getAsString().equals(userId) && !o.get("read").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void notificationShowsTheUnreadWithHeaderAndFooter() throws Exception {
        // Ten copies of message c3, given the ids n1 to n10, push the unread list past one page of
        // 10, so a second page has to be requested.
        for (int i = 1; i <= 10; i++) {
            JsonObject m = server.find("messages", "commentId", "c3").deepCopy();
            m.addProperty("commentId", "n" + i);
            server.table("messages").add(m);
        }
        // SystemCount 3 with no ActivityName opens notification mode, and the header checked
        // further down shows this count.
        open(new Intent().putExtra("SystemCount", 3), 10);
        // The first request asks for unread items and for them to be marked read, using page 1
        // with a page size of 10.
        assertEquals("{\"read\":false,\"needUpdateRead\":true,\"showOtherInfo\":false}{\"pageNo\":1,\"pageSize\":10,\"total\":0}", flags(selfFeed, 0));
        assertEquals("消息通知", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("c1", rows().get(0).getCommentId());
        // Page 2 of the same unread list, though page 1 is read now.
        rv.scrollBy(0, 100000);
        // c1, c2 and c3 plus the ten copies make 13 unread rows: 10 come on page 1 and 3 on page
        // 2, ending with n10.
        Backend.await(() -> rows().size() == 13);
        assertEquals("n10", rows().get(12).getCommentId());
        assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
        // The thirteen are read now; the system messages are not.
        assertEquals(3, unread("u1001"));
        // Scrolling back to the top brings the header and the first rows back into view, so their
        // view holders exist for the swipe delete.
        rv.scrollBy(0, -100000);
        settle();
        // A swipe delete under the header takes the first row; the header stays.
        ((ViewGroup) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right)).getChildAt(0).performClick();
        Backend.await(() -> rows().size() == 12);
        settle();
        assertEquals("c2", rows().get(0).getCommentId());

        // The header shows the SystemCount of 3 from the intent. Clicking the card's parent then
        // starts an activity whose ActivityName is systemActivity and removes the header.
        assertEquals("3条新消息", ((TextView) activity.findViewById(R.id.biz_community_appcompattextview)).getText().toString());
        ((View) activity.findViewById(R.id.cardNotification).getParent()).performClick();
        assertEquals("systemActivity", shadowOf(activity).getNextStartedActivity().getStringExtra("ActivityName"));
        settle();
        // With the header gone, a swipe delete takes the first row.
        ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right)).getChildAt(0).performClick();
        Backend.await(() -> rows().size() == 11);
        assertEquals("c3", rows().get(0).getCommentId());
        // Waits past the 500 ms fast-click guard, which would otherwise drop the footer click.
        Thread.sleep(600);
        // Scrolling to the end lays out the footer, so its history button exists to be clicked.
        rv.scrollBy(0, 100000);
        settle();
        activity.findViewById(R.id.footerHistory).performClick();
        assertEquals("historyActivity", shadowOf(activity).getNextStartedActivity().getStringExtra("ActivityName"));
    }

    @Test
    public void historyPagesToTheTotalDeletesAndOpensTheDetail() throws Exception {
        // ActivityName historyActivity selects history mode, which asks for items shown in history
        // instead of only unread ones.
        open(new Intent().putExtra("ActivityName", "historyActivity"), 10);
        assertEquals("{\"needUpdateRead\":true,\"showInHistory\":true,\"showOtherInfo\":false}{\"pageNo\":1,\"pageSize\":10,\"total\":0}", flags(selfFeed, 0));
        assertEquals("同事圈消息", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        rv.scrollBy(0, 100000);
        // The second request asks for page 2, which adds two rows; the list stops at 12 and the
        // end-of-list toast appears.
        Backend.await(() -> rows().size() == 12);
        assertEquals(2, selfFeed.get(1).getAsJsonObject("page").get("pageNo").getAsInt());
        assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
        rv.scrollBy(0, -100000);
        settle();

        // Waits out the fast-click guard before tapping a row.
        Thread.sleep(600);
        row(0).performClick();
        Backend.await(() -> details.size() == 1);
        // Tapping the first row fetches its post's detail, and the request names that post, p2, by
        // messageId.
        assertEquals("p2", details.get(0).get("messageId").getAsString());

        // Swipe delete of the first row.
        ViewGroup menu = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right);
        // The class check confirms that the view found is the library's swipe menu, so child 0 is
        // its first menu button.
        assertEquals(SwipeMenuView.class, menu.getClass());
        menu.getChildAt(0).performClick();
        Backend.await(() -> rows().size() == 11);
        assertEquals("c2", rows().get(0).getCommentId());
        // The deleted row's message is gone from the server table as well as from the list.
        assertNull(server.find("messages", "commentId", "c1"));

        // Delete all through the bottom sheet.
        activity.findViewById(R.id.ivTitleRight).performClick();
        settle();
        // The title's right icon opens a bottom sheet, which is the latest dialog, and its button
        // deletes every row in the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelfFeedDetailList).performClick();
        Backend.await(() -> rows().isEmpty());
        assertEquals(4, server.table("messages").size());
    }

    @Test
    public void systemMessagesTakeTheirStatusBranches() throws Exception {
        // Gives message s3 a picture, so the third system row takes the text-and-pictures branch.
        server.find("messages", "commentId", "s3").add("pictures", JsonParser.parseString("[\"/img/a.jpg\"]"));
        // Three system messages are expected, one for each status branch checked below.
        open(new Intent().putExtra("ActivityName", "systemActivity"), 3);
        // System mode calls the system-feed endpoint with the unread and mark-read flags and
        // without showOtherInfo.
        assertEquals("{\"read\":false,\"needUpdateRead\":true}{\"pageNo\":1,\"pageSize\":10,\"total\":0}", flags(systemFeed, 0));
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The delete-all icon is hidden in system mode.
        assertEquals(View.GONE, activity.findViewById(R.id.ivTitleRight).getVisibility());
        assertEquals("审核未通过。 图片不合规 (封面 )",
                ((TextView) row(1).findViewById(R.id.tvUserContent)).getText().toString());

        // 2: the post's detail (FastClickUtil drops a click within 500 ms of the last one, another test's too).
        Thread.sleep(600);
        row(0).performClick();
        Backend.await(() -> details.size() == 1);
        assertEquals("p1", details.get(0).get("messageId").getAsString());
        // The test waits for the started intent, then builds SelfFeedDetailActivity from it so
        // that the detail's content can be read.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SelfFeedDetailActivity detail = Robolectric.buildActivity(SelfFeedDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The content's first child is a single text view that holds the author, the post text and
        // the comments, separated by blank lines.
        assertEquals("张三\n\n今天完成了#安全生产#专题的学习\n\n评论\n李四：厉害！",
                ((TextView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        // 3 with a video: the publish screen with the video.
        Thread.sleep(600);
        row(1).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunitySendActivity.class.getName(), send.getComponent().getClassName());
        Bundle data = send.getBundleExtra("COMMUNITY_SEND_INTENT_DATA");
        // The video path is AppEnvConstants.host joined with the video's relative path; p20 and
        // r20 pass to the publish screen as the message and reference ids.
        assertEquals("http://" + AppEnvConstants.host + "/video/v20.mp4", data.getString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH"));
        assertEquals("p20", data.getString("COMMUNITY_SEND_MESSAGE_ID"));
        assertEquals("r20", data.getString("COMMUNITY_SEND_REFER_ID"));

        // 3 with text and pictures: the publish screen through CC.
        Thread.sleep(600);
        row(2).performClick();
        data = shadowOf(activity).getNextStartedActivity().getBundleExtra("COMMUNITY_SEND_INTENT_DATA");
        assertEquals("p21 加微信领资料 [/img/a.jpg]", data.getString("COMMUNITY_SEND_MESSAGE_ID") + " "
                + data.getString("COMMUNITY_SEND_INTENT_DATA_STRING") + " " + data.getStringArrayList("COMMUNITY_SEND_PICTURES"));
        // Only the first tap fetched a detail; the two status-3 rows opened the publish screen
        // without a detail request.
        assertFalse(details.size() > 1);
    }
}
