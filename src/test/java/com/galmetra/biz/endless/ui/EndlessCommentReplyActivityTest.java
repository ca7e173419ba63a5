/*
 * Exercises EndlessCommentReplyActivity for comment cm02, which is passed as a CommentListBean in
 * the intent, against the local backend. The test seeds 22 replies, loads them twenty at a time,
 * then adds a reply and a reply to another user's reply through the input popup. It deletes the
 * user's own reply once with a cancel and once with a confirm. The title count and the bean
 * returned as the result must follow each change. actionsOf and deleteTopReply drive each reply's
 * action sheet.
 */
package com.galmetra.biz.endless.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.biz.endless.R;
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean;
import com.galmetra.testutil.Backend;
import com.galmetra.testutil.Rows;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EndlessCommentReplyActivityTest extends EndlessTestBase {

    private EndlessCommentReplyActivity activity;
    private RecyclerView list;

    private int replies() {
        // Counts the adapter's data rows through Rows.of; adapter positions differ from this count
        // because position 0 is the header.
        return Rows.of((BaseQuickAdapter<?, ?>) list.getAdapter()).size();
    }

    /** Taps the reply at this row (0 is the header); its action sheet. */
    private ViewGroup actionsOf(int row) {
        list.scrollToPosition(row);
        idle(300);
        // The row is scrolled into view and the looper run first, so its view holder exists when
        // it is clicked.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return (ViewGroup) popup().getContentView();
    }

    private void deleteTopReply(DialogAction answer) {
        // After the two sends, row 1 holds the reply just sent, so child 1 of its sheet deletes
        // it; the confirm dialog then receives the chosen button.
        actionsOf(1).getChildAt(1).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(answer).performClick();
    }

    private String title() {
        return shown(list.getRootView(), R.id.tvTitle);
    }

    @Test
    public void repliesPageByTwentyAndAreAddedRepliedToAndDeletedAfterConfirming() {
        for (int i = 0; i < 22; i++) {
            // Together with two replies already in the data, the 22 seeded ones make the 24 that
            // the list ends with.
            server.table("videoComments").add(JsonParser.parseString("{commentType:'REPLY',replyId:'y" + i
                    + "',parentId:'cm02',contentId:'v01',createBy:'u1002',createUserName:'李四',comment:'回复" + i
                    + "',createTime:1,replyCommentId:'cm02'}"));
        }
        // The bean's reply list is empty, so the replies shown are fetched from the server; the
        // title shows 24 before all of them are loaded.
        CommentListBean bean = new Gson().fromJson("{commentId:'cm02',contentId:'v01',commentUserId:'u1001',commentUserName:'张三',"
                + "comment:'动作很实用',allReplyList:{replyTotal:24,replyList:[]}}", CommentListBean.class);
        activity = Robolectric.buildActivity(EndlessCommentReplyActivity.class,
                new Intent().putExtra("CommentListBean", bean)).setup().get();
        list = activity.findViewById(R.id.rvEndlessCommentReply);
        // The first page holds twenty replies.
        Backend.await(() -> replies() == 20);
        assertEquals("24条回复", title());

        idle(1000);
        // Scrolling far past the end requests the next page, which brings the last four.
        list.scrollBy(0, 100000);
        Backend.await(() -> replies() == 24);

        // Opens the input popup that send types into.
        activity.findViewById(R.id.flEndlessCommentReplyEdit).performClick();
        send("第一条");
        Backend.await(() -> replies() == 25);
        assertEquals("25条回复", title());

        // Others' replies can only be replied to, and the reply names its target.
        ViewGroup actions = actionsOf(2);
        // Row 2 is another user's reply, and child 0 of its two actions starts a reply to that
        // user.
        assertEquals(2, actions.getChildCount());
        actions.getChildAt(0).performClick();
        send("收到");
        Backend.await(() -> replies() == 26);
        idle(300);
        assertNotNull(text(list, "回复 @李四：收到"));

        // One's own reply is deleted only once confirmed.
        deleteTopReply(DialogAction.NEGATIVE);
        idle(300);
        // Cancelling left the count unchanged.
        assertEquals(26, replies());
        deleteTopReply(DialogAction.POSITIVE);
        Backend.await(() -> replies() == 25);
        assertNull(server.find("videoComments", "comment", "收到"));
        assertEquals("25条回复", title());

        activity.finish();
        // Finishing sets RESULT_OK with the updated bean, and both its total and its reply list
        // reflect the 25 replies left after one deletion.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CommentListBean back = (CommentListBean) shadowOf(activity).getResultIntent().getSerializableExtra("CommentListBean");
        assertEquals(25, back.getAllReplyList().getReplyTotal());
        assertEquals(25, back.getAllReplyList().getReplyList().size());
    }
}
